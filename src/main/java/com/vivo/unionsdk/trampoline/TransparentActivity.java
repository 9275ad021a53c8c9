/*
 * Copies every intent extra into a string map, picks the page class from the union.page extra and
 * creates it, then forwards resume, back, permission-result and destroy callbacks to that one
 * page. Every branch in onCreate sets the page, so the later callbacks rely on onCreate having
 * run. A missing or unknown page name falls through to WebPageDialog.
 */
package com.vivo.unionsdk.trampoline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.sdkplugin.dialog.ErrorTipPage;
import com.vivo.sdkplugin.dialog.PayDialogPage;
import com.vivo.unionsdk.cookie.WebPageDialog;
import com.vivo.unionsdk.ui.BasePage;

import java.util.HashMap;
import java.util.Map;

/** The SDK's host activity: shows the page named in its intent (a web page unless told otherwise) and hands it the lifecycle. */
public class TransparentActivity extends Activity {
    public static final String EXTRA_PAGE = "union.page";
    public static final String PAGE_PAY_DIALOG = "pay_dialog";
    public static final String PAGE_ERROR_TIP = "error_tip";

    private BasePage page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Map<String, String> params = new HashMap<>();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                // Each value becomes text through String.valueOf, so an int extra 3 arrives as
                // "3". A null value is kept as a null entry rather than dropped, and the page-name
                // extra itself also lands in the map.
                params.put(key, value == null ? null : String.valueOf(value));
            }
        }
        String name = intent.getStringExtra(EXTRA_PAGE);
        if (PAGE_PAY_DIALOG.equals(name)) {
            page = new PayDialogPage(this, params);
        } else if (PAGE_ERROR_TIP.equals(name)) {
            page = new ErrorTipPage(this, params);
        } else {
            page = new WebPageDialog(this, params);
        }
        page.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        page.onResume();
    }

    @Override
    public void onBackPressed() {
        // The page gets the back press first; only when it returns false does the activity's
        // default run, which finishes it.
        if (!page.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        page.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        page.onDestroy();
        super.onDestroy();
    }
}
