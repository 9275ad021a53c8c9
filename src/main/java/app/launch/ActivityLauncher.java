package app.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.webview.WebViewActivity;
import com.selnobex.WebPageActivity;

import app.assets.loader.HandlerUtils;
import app.assets.loader.Logger;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import core.instance.InstanceProvider;

/**
 * 应用启动器
 */
public class ActivityLauncher extends InstanceProvider {
	public static ActivityLauncher get() {
		return (ActivityLauncher) InstanceProvider.getInstance(ActivityLauncher.class);
	}

	public void openWebView(final Context context, final String url, final String tag) {
		HandlerUtils.post5(new Runnable(){
				@Override
				public void run() {
					Intent intent=new Intent(context, WebViewActivity.class);
					ContentInfo i=new ContentInfo();
					i. url = url;
					i.tag = tag;
					intent.putExtra(StringDecoder.decodeString(new byte[] {
								}, 138), i);
					context.startActivity(intent);
				}
			});
	}

	public void openWebPage(Context context, String title, String text, String url) {
		if (context instanceof Activity) {
			Intent intent=new Intent(context, WebPageActivity.class);
			intent.putExtra(StringDecoder.decodeString(new byte[] {
						}, 227), title);
			intent.putExtra(StringDecoder.decodeString(new byte[] {
						}, 7), text);
			intent.putExtra(StringDecoder.decodeString(new byte[] {
						}, 93), url);
			context.startActivity(intent);
		}
		else {
			Logger.log(StringDecoder2.decode(new byte[] {
						}, 85), StringDecoder.decodeString(new byte[] {
								}, 43) + title);
		}
	}

	public void openUrl(Context context, String url) {
		openWebView(context, url, null);
	}
}
