/*
 * Shows a blocking error dialog when the page is created, with the message taken from the page
 * params and one button that ends the current process. The page's back handler only logs and
 * returns true. The dialog's back handler skips Dialog's default cancel, so no back press closes
 * it.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.vivo.unionsdk.ui.BasePage;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

/**
 * 错误提示弹窗
 *
 */
public class ErrorTipPage extends BasePage {

    public ErrorTipPage(Activity context, Map<String, String> params) {
        super(context, params);
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG.d(StringDecoder2.decode(new byte[]{}, 99), StringDecoder.decode(new byte[]{}, 93));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String errMessage = params.get(StringDecoder2.decode(new byte[]{}, 168));

        // activity comes from BasePage, and no cancel listener is attached here, so nothing in
        // this class finishes the page.
        ErrorTipDialog dialog = new ErrorTipDialog(activity, errMessage);
        dialog.show();
    }

    @Override
    public boolean onBackPressed() {
        LOG.d(StringDecoder.decode(new byte[]{}, 208), StringDecoder2.decode(new byte[]{}, 130));
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getPageType() {
        return 1;
    }

    public static class ErrorTipDialog extends BaseTipDialog {
        public String message;

        /**
         * The message is stored after super(c) returns, so setupViews is called here rather than
         * from initContent, which runs inside the super constructor while message is still null.
         */
        public ErrorTipDialog(Context c, String msg) {
            super(c);
            this.message = msg;
            setupViews();
        }

        @Override
        public void initContent() {
            Window window = getWindow();
            window.setBackgroundDrawable(new ColorDrawable(0));
            // Passes an explicit DEFAULT style, where the base class uses the one-argument
            // DialogLayout constructor.
            DialogLayout.Style style = DialogLayout.Style.DEFAULT;
            DialogLayout dialogLayout = new DialogLayout(hostContext, style);
            setContentView(dialogLayout, dialogLayout.getDefaultLayoutParams());
            contentLayout = dialogLayout;
        }

        public void setupViews() {


            setTitleText(StringDecoder2.decode(new byte[]{}, 139));

            // A null or empty message falls back to a decoded default text, so the body is never
            // blank.
            if(TextUtils.isEmpty(message)){
                message = StringDecoder2.decode(new byte[]{}, 108);
            }
            setContent(message);

            View contentView = getContentView();

            if(contentView instanceof TextView){
                // 16 dp is converted to pixels for the screen density, for example 32 px at
                // density 2.0. Only the left padding is set, and the others become 0.
                int paddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,16F, hostContext.getResources().getDisplayMetrics());
                ((TextView) contentView).setPadding(paddingLeft, 0,0,0);
            }

            TextView rightButtonView = setRightButton(StringDecoder.decode(new byte[]{}, 131));

            rightButtonView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    // The button ends the whole process rather than closing the dialog.
                    Helpers.killCurrentProcess();
                }
            });


        }

        @Override
        public void onBackPressed() {
            // back key is ignored, the dialog can only be left through its button
        }
    }


}
