/*
 * Modal dialog that shows a login tip with cancel and confirm buttons and reports the user's
 * choice to a LoginTipListener. Back press and outside touches do not close it, so only the
 * buttons act: confirm notifies and then dismisses, while cancel only notifies and leaves closing
 * to the listener.
 */
package app.login.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.zf.gwxqc.vivo.R;

import app.login.common.callback.LoginTipListener;

public class LoginTipDialog extends Dialog implements View.OnClickListener {

    public LoginTipListener listener;

    /**
     * Uses the dialog's default theme resource.
     */
    public LoginTipDialog(@NonNull Context context) {
        this(context, R.style.dsw);

    }

    public LoginTipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        setCanceledOnTouchOutside(false);

        setContentView(R.layout.activity_login_tip);

        View cancel = findViewById(R.id.ht_);
        cancel.setOnClickListener(this);

        View confirm = findViewById(R.id.b9e);
        confirm.setOnClickListener(this);
        getWindow().setGravity(Gravity.CENTER);

    }

    /**
     * Left empty so the back key neither cancels nor dismisses the dialog.
     */
    @Override

    public void onBackPressed() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false skips Dialog's own touch handling, including cancel on outside touch.
        return false;
    }

    public void setListener(LoginTipListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Cancel never dismisses here. Confirm dismisses only when a listener is set, so with no
        // listener the confirm button does nothing.
        if (v.getId() == R.id.ht_) {
            if (listener != null) {
                listener.onCancel();
            }
        } else if (v.getId() == R.id.b9e) {
            if (listener != null) {
                listener.onConfirm();
                if (this.isShowing()) {
                    this.dismiss();
                }
            }
        }
    }
}
