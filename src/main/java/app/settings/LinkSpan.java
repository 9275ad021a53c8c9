/*
 * Clickable text span that draws its text underlined in a given colour and opens its URL when
 * tapped. A tap logs the URL with the current activity and opens the link through SplashHelper. If
 * no activity is current at that moment, it posts a LinkOpenRetryTask to try again 500 ms later.
 * The retry reads the activity afresh when it runs.
 */
package app.settings;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import app.assets.loader.HandlerUtils;
import app.assets.loader.Logger;
import app.sdk.launcher.SdkManager;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class LinkSpan extends ClickableSpan {

    public final int color;
    public final String url;

    public LinkSpan(SplashHelper splashHelper, String url, int color) {
        this.url = url;
        this.color = color;
    }

    @Override
    public void onClick(View widget) {
        // The activity is read at click time, not at construction, so a span built earlier still
        // targets whichever activity is current now.
        Activity activity = SdkManager.shared().getCurrentActivity();
        String msg = StringDecoder.decodeString(new byte[0], 249) + url + StringDecoder2.decode(new byte[0], 92) + activity;
        Logger.debugWithStack(StringDecoder.decodeString(new byte[0], 30), msg);
        if (activity != null) {
            SplashHelper.openUrl(activity, url);
        } else {
            // With no current activity the open is deferred rather than dropped; the retry task
            // looks up the activity again when it runs.
            HandlerUtils.postDelayed3(new LinkOpenRetryTask(this), 500L);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // The superclass applies the default link styling first; the two calls below then replace
        // its colour and force the underline.
        super.updateDrawState(ds);
        ds.setColor(color);//设置文字颜色
        ds.setUnderlineText(true);//设置下划线
    }
}
