/*
 * Shows a short text message from the launching intent in a window pinned to the top of the
 * screen. The window closes when its root view is tapped or when a touch lands outside it.
 * onCreate sets the window flags and layout attributes before super.onCreate and setContentView.
 * In portrait it uses getStatusBarHeight to push the window below the status bar; in landscape it
 * stretches the window across the full width and shrinks the text instead. After the text is set,
 * a true flag is written to preferences.
 */
package com.milelia;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zf.gwxqc.vivo.R;

import app.settings.SplashHelper;
import app.assets.loader.Logger;
import app.assets.loader.PrefsHelper;
import core.ui.DensityUtil2;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class PopupActivity extends Activity {
    public String message; //需要显示的pop通知
    public TextView messageView;
    /**
     * Looks up a dimension resource by name at runtime. A non-positive id means the resource was
     * not found, so the result stays 0. Any exception falls back to 30dp converted to pixels.
     */
    public int getStatusBarHeight() {
        int result = 0;
        try {
            int resourceId = getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 13), StringDecoder.decodeString(new byte[]{}, 91), StringDecoder2.decode(new byte[]{}, 103));
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
            return result;
        } catch (Exception e) {
            return DensityUtil2.dp2px(this, 30f);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        int targetSdk   = getApplicationInfo().targetSdkVersion;
        int statusType  = SplashHelper.getInstance().getIconType();
        int androidVerCode = Build.VERSION.SDK_INT;
        // When the app targets API 28 or later but runs on API 26 or 27, only a log line is
        // written and no orientation is requested. In every other case the orientation value from
        // SplashHelper is applied.
        if (targetSdk >= 28 && androidVerCode >= 26 && androidVerCode < 28) {
            Logger.log(StringDecoder.decodeString(new byte[]{}, 133), StringDecoder.decodeString(new byte[]{}, 183));
        } else {
            setRequestedOrientation(statusType);
        }
        // 窗口外的触摸事件交给下层窗口，并接收窗口外的触摸事件
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        // This flag is what makes onTouchEvent receive ACTION_OUTSIDE. FLAG_NOT_TOUCH_MODAL above
        // lets the window behind still get those touches.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        //获取Window
        Window win = this.getWindow();
        //获取decorView，它是Window中的顶层容器，它叫做decorView，实际上它是一个ViewGoup。
        //通过setPadding(0,0,0,0)让内容顶到屏幕边缘！
        win.getDecorView().setPadding(0, 0, 0, 0);
        //获取Window的LayoutParams属性值
        WindowManager.LayoutParams wl = win.getAttributes();
        //将Gravity设置为顶部显示
        wl.gravity = Gravity.TOP;
        //设置x，y坐标，以gravity的顶点为原点，如上gravity = Gravity.TOP，即以屏幕的左上角为坐标原点。
        //假设点(x1,y1),如果gravity = Gravity.TOP，则在屏幕顶部，向右为x正方向，向下为y正方向
        //x坐标不需要调整
        wl.horizontalMargin = 0;
        //横屏时窗口宽度铺满屏幕，否则y坐标向下调整一个状态栏高度值
        if(statusType==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            // Landscape: the window spans the full screen width and sits at y 0, so it overlaps
            // the status bar area.
            wl.width=WindowManager.LayoutParams.MATCH_PARENT;
            wl.verticalMargin=0;
            wl.y=0;
        } else {
            // Portrait: the window is shifted down by the status bar height, for example 72px on a
            // device whose status bar is 72px tall.
            wl.y = getStatusBarHeight();
        }
        // The attributes are applied before super.onCreate and setContentView, so the content is
        // laid out in the already positioned window.
        win.setAttributes(wl);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zqb);
        findViewById(R.id.rl0).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The extra may be absent, which leaves message null. TextView.setText shows null as empty
        // text.
        message = getIntent().getStringExtra(StringDecoder.decodeString(new byte[]{}, 186));
        messageView     = findViewById(R.id.hc6);
        if(statusType==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            Logger.debug(StringDecoder2.decode(new byte[]{}, 16),StringDecoder2.decode(new byte[]{}, 129));
            // Landscape gets 10sp left-aligned text with 10dp side margins and a 2dp top margin.
            // These params replace the ones from the layout XML.
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);// 通知字体大小
            messageView.setGravity(Gravity.LEFT);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = DensityUtil2.dp2px(this, 10f);
            params.rightMargin = DensityUtil2.dp2px(this, 10f);
            params.topMargin = DensityUtil2.dp2px(this, 2f);
            messageView.setLayoutParams(params);
        }
        messageView.setText(message);
        // The flag is written on every onCreate, whether or not a message was present.
        PrefsHelper.putBooleanKeyed(StringDecoder2.decode(new byte[]{}, 141),StringDecoder.decodeString(new byte[]{}, 150),true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) { // 点击窗口外关闭
        // ACTION_OUTSIDE only arrives because of FLAG_WATCH_OUTSIDE_TOUCH. It closes the popup and
        // the event is consumed; all other events get default handling.
        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            finish();
            return true;
        }
        return super.onTouchEvent(event);
    }

}
