/*
 * Shows a dialog where the user types a code and either submits it to a registered listener or
 * closes the dialog. onCreate builds the view from a layout and wires both image buttons to one
 * click handler. It then sizes the window to a fraction of the screen width. A click first fades
 * the tapped view in; empty input then shows a toast, and otherwise the text goes to the listener
 * if one is set.
 */
package app.analytics2;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.zf.gwxqc.vivo.R;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class CdkeyDialog extends Dialog implements View.OnClickListener {

    /**
     * Receives the entered text, and is only called when that text is not empty.
     */
    public interface CdkeyListener{
        public void startUseCDKey(String cdkey);
    }

    public ImageView closeButton;
    public EditText codeInput;
    public ImageView confirmButton;
    public LayoutInflater inflater;

    public CdkeyListener listener;



    public CdkeyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }



    /**
     * onCreate calls this, so codeInput and both buttons stay null until the dialog is created.
     */
    public void initView(){
        Context context = this.getContext();
        context.getPackageName();
        // The service name comes from the decoder at runtime. The layout is inflated with no
        // parent, so its root layout params are not applied by a container.
        inflater = (LayoutInflater) getContext().getSystemService(StringDecoder.decodeString(new byte[]{}, 28));
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.mwo, null);
        closeButton = (ImageView) viewGroup.findViewById(R.id.yph);
        codeInput = (EditText) viewGroup.findViewById(R.id.qmj);
        confirmButton = (ImageView) viewGroup.findViewById(R.id.lrc);

        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        this.setContentView(viewGroup);
        // A transparent window background lets only the inflated layout's own drawing show.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }


    public void setListener(CdkeyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Every click, close included, restarts the tapped view's alpha from 0 to 1 over 300 ms
        // before anything else.
        ObjectAnimator anim = ObjectAnimator.ofFloat(v, View.ALPHA, 0.0f, 1.0f);
        anim.setDuration(300);
        anim.start();
        if(v.getId() == R.id.lrc){
            String cdkey = codeInput.getText().toString();
            // Null or empty text shows a short toast and returns, so the listener is not called.
            if(TextUtils.isEmpty(cdkey)){
                Toast.makeText(getContext(), StringDecoder2.decode(new byte[]{}, 125), Toast.LENGTH_SHORT).show();
                return;
            }
            // Submitting never dismisses the dialog, and without a listener the code is dropped
            // and the dialog stays open.
            if(listener != null){
                listener.startUseCDKey(cdkey);
            }
        }else if (v.getId() == R.id.yph){
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Width becomes 90% of the screen. This runs after initView has set the content view.
        setWidthRatio(0.9f);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Sets the window width to screen width times the ratio, truncated to int: 1080 px × 0.9 gives
     * 972. Height wraps content. The ratio is not checked, so values above 1 make the window wider
     * than the screen.
     */
    public void setWidthRatio(float rato) {
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        Context context = getContext();
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        double width = displayMetrics.widthPixels;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = (int) (width * rato);

        window.setAttributes(params);
    }
}
