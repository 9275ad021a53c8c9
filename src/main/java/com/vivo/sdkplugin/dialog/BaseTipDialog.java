/*
 * Builds a dialog holding a title, a body text and two buttons inside a DialogLayout, which
 * subclasses fill in. The constructor runs initContent, which installs the layout and stores it in
 * contentLayout, and then bindViews, which copies the four text views out of it. An override of
 * initContent must therefore still assign contentLayout. The public clicked flag is left for
 * subclasses to guard clicks, and resetClicked clears it.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.text.decode.StringDecoder;

public class BaseTipDialog extends Dialog {
    public DialogLayout contentLayout;
    public boolean clicked = false;
    public Context hostContext;
    private TextView leftButton;
    private TextView rightButton;
    private TextView titleView;
    private TextView contentView;

    public BaseTipDialog(Context hostContext) {
        super(hostContext);
        this.hostContext = hostContext;
        setCanceledOnTouchOutside(false);
        // initContent runs from this constructor, before any subclass field initializers or
        // constructor body, so an override cannot read the subclass's own fields yet.
        initContent();
        bindViews();

        clearTitleBackground();
    }

    private void bindViews() {
        if (contentLayout != null) {
            this.titleView = contentLayout.getTitleTextView();
            this.contentView = contentLayout.getContentView();
            this.leftButton = contentLayout.getLeftButton();
            this.rightButton = contentLayout.getRightButton();
        }

    }

    /**
     * Has no null check, unlike setTitleText and setContent, so it needs bindViews to have found a
     * left button.
     */
    public TextView setLeftButton(String left) {
        leftButton.setText(left);
        return leftButton;
    }

    private void clearTitleBackground() {
        try {
            // Any failure in this lookup, such as a missing resource or a null view, is caught and
            // ignored so the dialog still opens.
            this.findViewById(this.getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 143), null, null)).setBackgroundColor(0);
        } catch (Exception e) { /* ignore */ }
    }

    public void initContent() {
        Window window = getWindow();
        // A transparent window background leaves only the DialogLayout visible.
        window.setBackgroundDrawable(new ColorDrawable(0));
        DialogLayout dialogLayout = new DialogLayout(hostContext);
        setContentView(dialogLayout, dialogLayout.getDefaultLayoutParams());
        contentLayout = dialogLayout;
    }

    public View getContentView() {
        return contentView;
    }

    public Context getHostContext() {
        return hostContext;
    }

    public TextView setRightButton(String right) {
        rightButton.setText(right);

        return rightButton;
    }

    public void resetClicked() {
        clicked = false;
    }

    public void setContent(String content) {
        if (contentView != null) {
            contentView.setText(Html.fromHtml(content));
        }
    }

    public void setTitleText(String title) {
        if (titleView != null) {
            titleView.setText(Html.fromHtml(title));
        }

    }

}
