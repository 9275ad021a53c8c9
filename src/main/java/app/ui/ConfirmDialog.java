/*
 * A dialog that builds its view in the constructor and cannot be closed with the back key or an
 * outside tap. When the one wired button is tapped, it saves a keyed boolean preference as true,
 * reports an analytics event and dismisses itself.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.talmetec.Analytics;
import com.zf.gwxqc.vivo.R;

import app.assets.loader.PrefsHelper;
import app.text.decode.StringDecoder2;

public class ConfirmDialog extends Dialog {

    public ConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews();
    }

    /**
     * 初始化页面
     */
    public void initViews() {
        // The layout is inflated with a null parent, so layout params on the root of t47 are not
        // applied by a parent here.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.t47, null);

        view.findViewById(R.id.tez).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference is written and the event sent before dismiss, so both are done by
                // the time the dialog closes.
                PrefsHelper.putBooleanKeyed(StringDecoder2.decode(new byte[]{}, 187), StringDecoder2.decode(new byte[]{}, 24), true);
                Analytics.trackDeviceEvent(StringDecoder2.decode(new byte[]{}, 167));
                ConfirmDialog.this.dismiss();
            }
        });

        //设置弹窗物理返回键、是否点击外部可省
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // The content view is set after the listener and the cancel flags are in place, while
        // still inside the constructor call.
        setContentView(view);
    }
}
