// Stand-in for the main activity of another app (com.yyxx.buin), which ads.AdController was written against:
// only its static video mark, which here logs that a video ad was asked for.
package com.yyxx.buin.activity;

import android.app.Activity;
import android.util.Log;

public class MyMainActivity extends Activity {
    public static void showVideoMark() {
        Log.i("MyMainActivity", "showVideoMark");
    }
}
