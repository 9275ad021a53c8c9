/*
 * Shows a queue of notices, parsed once from a JSON string, one dialog at a time in descending
 * order of an integer key, and can also close every app task and end the process. showNextNotice
 * drives the flow: it calls parseNotices to fill mapObj and sortedIds, takes the largest key, puts
 * the matching ItemData in ditem, and uses its count to either show it or skip to the next one.
 * The show-or-skip decision runs on the main thread through HandlerUtils. The dialog's button
 * either calls finishAndExit or calls showNextNotice again with the same string. The queue lives
 * in instance fields shared across these calls, so the whole sequence must go through one
 * instance, such as the one getInstance returns.
 */
package app.loader.state;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zf.gwxqc.vivo.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.assets.loader.HandlerUtils;
import app.assets.loader.Logger;
import app.assets.loader.PrefsHelper;
import app.sdk.launcher.SdkManager;
import app.settings.SplashHelper;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import core.registry.LayoutMath.Analytics;
import core.registry.ModuleRegistry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeDialog {
    /**
     * Also passed as the first argument to each PrefsHelper read and write below, so the stored
     * show history is keyed with it too.
     */
    public static String logTag = StringDecoder.decodeString(new byte[]{}, 170);
    /**
     * Snapshot of iIdLists taken right after parsing, in JSON array order and before any sorting.
     */
    public Object[] arrObjs;
    /**
     * Set by the first parseNotices call even when the string is empty or fails to parse, so later
     * strings are never parsed and only the existing queue is consumed.
     */
    public boolean bParsed;
    /**
     * The notice currently being handled; the main-thread runnables and the button listener read
     * it after showNextNotice has returned.
     */
    public ItemData ditem;
    /**
     * Holds the sort keys in array order while parsing; showNextNotice later rebuilds it from
     * sortedIds and drops its head.
     */
    public List<Integer> iIdLists = new ArrayList<>();
    public Dialog mDialog;
    public Button mOkBtn;
    public TextView mPrivacyTip;
    public TextView mPrivacyTitle;
    /**
     * Notices not yet taken; each is removed once chosen, and a repeated key in the JSON
     * overwrites the earlier item.
     */
    public HashMap<String, ItemData> mapObj = new HashMap<>();
    public static NoticeDialog instance = null;

    /**
     * Does nothing when ModuleRegistry has no Analytics bound.
     */
    public static void trackEvent(Context context, HashMap<String, String> hashMap) {
        Analytics analytics = ModuleRegistry.viewBinder;
        if (analytics != null) {
            analytics.track(context, StringDecoder.decodeString(new byte[]{}, 253), hashMap);
        }
    }

    public static Dialog getDialog(NoticeDialog noticeDialog) {
        return noticeDialog.mDialog;
    }

    public static void exit(NoticeDialog noticeDialog) {
        noticeDialog.finishAndExit();
    }

    public static ItemData getItem(NoticeDialog noticeDialog) {
        return noticeDialog.ditem;
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Created on the first call; every later call returns that same object and its queue state.
     */
    public static NoticeDialog getInstance() {
        if (instance == null) {
            instance = new NoticeDialog();
        }
        return instance;
    }

    /**
     * Tasks are finished first, then the last activity, and System.exit(0) ends the process even
     * if something is still open.
     */
    public final void finishAndExit() {
        Activity lastActivity = SdkManager.shared().getLastActivity();
        ActivityManager activityManager = (ActivityManager) lastActivity.getSystemService(StringDecoder.decodeString(new byte[]{}, 145));
        // getAppTasks and finishAndRemoveTask exist only from API 21; older devices just finish
        // the activity and exit.
        if (Build.VERSION.SDK_INT >= 21) {
            List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
            if (appTasks != null) {
                for (ActivityManager.AppTask appTask : appTasks) {
                    Logger.debug(logTag, StringDecoder2.decode(new byte[]{}, 194) + appTask.getTaskInfo());
                    appTask.finishAndRemoveTask();
                }
            }
        }
        if (!(lastActivity == null || lastActivity.isFinishing())) {
            lastActivity.finish();
        }
        System.exit(0);
    }

    /**
     * Shows the next queued notice. Each call consumes the largest remaining key, whether the
     * notice is then shown or skipped. A skipped notice makes the runnable call this method again,
     * so the chain ends at the first notice shown or when sortedIds is empty.
     */
    public void showNextNotice(final String str) {
        // Dismissing first keeps at most one notice dialog on screen when this is called from the
        // button.
        if (this.mDialog != null) {
            this.mDialog.dismiss();
        }
        parseNotices(str);
        // The length check is what stops the skip recursion once every key has been consumed.
        if (isValidResponse(str) && this.sortedIds.length > 0) {
            // sortedIds is descending, so index 0 is the largest key. For example, [7,5,3] selects
            // the item whose getSortOrder() is 7 and leaves [5,3].
            this.iIdLists = new ArrayList<>(Arrays.asList(this.sortedIds));
            for (Map.Entry<String, ItemData> entry : this.mapObj.entrySet()) {
                if (entry.getValue().getSortOrder() == this.iIdLists.get(0).intValue()) {
                    this.ditem = entry.getValue();
                }
            }
            Logger.debug(logTag, StringDecoder.decodeString(new byte[]{}, 238) + this.iIdLists);
            this.iIdLists.remove(0);
            this.mapObj.remove(this.ditem.getTitle());
            this.sortedIds = toIntegerArray(this.iIdLists.toArray());
            Logger.debug(logTag, StringDecoder2.decode(new byte[]{}, 111) + this.sortedIds);
            if ((this.ditem == null ? 0 : 1) != 0) {
                Logger.debug(logTag, StringDecoder.decodeString(new byte[]{}, 33) + this.ditem.getTitle() + StringDecoder2.decode(new byte[]{}, 204) + this.ditem.getCount());
                HandlerUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // count picks the display rule. Any value other than 1001, 1002 or 1003
                        // shows nothing and does not advance, so the remaining notices wait for
                        // another call.
                        switch (NoticeDialog.this.ditem.getCount()) {
                            case 1001:
                                // shown only once
                                if (PrefsHelper.getBooleanKeyed(NoticeDialog.this.logTag, StringDecoder.decodeString(new byte[]{}, 220) + NoticeDialog.this.ditem.getTitle(), false)) {
                                    NoticeDialog.this.showNextNotice(str);
                                    return;
                                }
                                PrefsHelper.putBooleanKeyed(NoticeDialog.this.logTag, StringDecoder2.decode(new byte[]{}, 93) + NoticeDialog.this.ditem.getTitle(), true);
                                // The flag is stored before the delayed show, so the notice counts
                                // as shown even if the dialog later fails its activity checks.
                                HandlerUtils.postDelayed3(new Runnable() {
                                    @Override
                                    public void run() {
                                        NoticeDialog.this.showDialog(NoticeDialog.getItem(NoticeDialog.this), str);
                                    }
                                }, 1000);
                                return;
                            case 1002:
                                // shown at most once per day of the year
                                int intKeyed = PrefsHelper.getIntKeyed(NoticeDialog.this.logTag, StringDecoder2.decode(new byte[]{}, 134) + NoticeDialog.this.ditem.getTitle(), -1);
                                // Field 6 is Calendar.DAY_OF_YEAR. If the stored day is 45 and
                                // today is 46, the notice shows and 46 is stored, so a second call
                                // on day 46 skips it.
                                final int i = Calendar.getInstance().get(6);
                                if (intKeyed == -1 || intKeyed != i) {
                                    PrefsHelper.putIntKeyed(NoticeDialog.this.logTag, StringDecoder2.decode(new byte[]{}, 195) + NoticeDialog.this.ditem.getTitle(), i);
                                    Logger.debug(NoticeDialog.getLogTag(), StringDecoder.decodeString(new byte[]{}, 216) + PrefsHelper.getIntKeyed(NoticeDialog.this.logTag, StringDecoder2.decode(new byte[]{}, 123), 0));
                                    HandlerUtils.postDelayed3(new Runnable() {
                                        @Override
                                        public void run() {
                                            NoticeDialog.this.showDialog(NoticeDialog.getItem(NoticeDialog.this), str);
                                        }
                                    }, 1000);
                                    return;
                                }
                                NoticeDialog.this.showNextNotice(str);
                                return;
                            case 1003:
                                // shown until the stored counter reaches the item's limit
                                int i3 = PrefsHelper.getIntKeyed(NoticeDialog.this.logTag, StringDecoder.decodeString(new byte[]{}, 149) + NoticeDialog.this.ditem.getTitle(), 0);
                                // A per-title counter starts at 0 and the notice shows while it is
                                // below status. With status 3, it shows at counter values 0, 1 and
                                // 2, then is skipped.
                                if (i3 < NoticeDialog.this.ditem.getStatus()) {
                                    PrefsHelper.putIntKeyed(NoticeDialog.this.logTag, StringDecoder.decodeString(new byte[]{}, 228) + NoticeDialog.this.ditem.getTitle(), i3 + 1);
                                    Logger.debug(NoticeDialog.this.logTag, StringDecoder.decodeString(new byte[]{}, 112) + PrefsHelper.getIntKeyed(NoticeDialog.this.logTag, StringDecoder.decodeString(new byte[]{}, 205) + NoticeDialog.this.ditem.getTitle(), 0));
                                    HandlerUtils.postDelayed3(new Runnable() {
                                        @Override
                                        public void run() {
                                            NoticeDialog.this.showDialog(NoticeDialog.getItem(NoticeDialog.this), str);
                                        }
                                    }, 1000);
                                    return;
                                }
                                NoticeDialog.this.showNextNotice(str);
                                return;
                            default:
                                return;
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns true only for a non-empty string that parses as JSON, contains the decoded marker
     * text, and has produced at least one parsed notice. Invalid JSON is logged and gives false.
     */
    public boolean isValidResponse(String str) {
        boolean z = false;
        if (!TextUtils.isEmpty(str)) {
            try {
                if (new JSONObject(str).toString().contains(StringDecoder2.decode(new byte[]{}, 178))) {
                    if (!this.mapObj.isEmpty()) {
                        z = true;
                    }
                    return z;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Logger.debugWithStack(logTag, StringDecoder.decodeString(new byte[]{}, 101));
        }
        return false;
    }

    /**
     * Each element must be an Integer or the cast throws ClassCastException; an empty input gives
     * an empty array.
     */
    public Integer[] toIntegerArray(Object[] objArr) {
        Integer[] numArr = new Integer[objArr.length];
        for (int i = 0; i < objArr.length; i++) {
            numArr[i] = (Integer) objArr[i];
        }
        return numArr;
    }

    /**
     * The remaining keys in descending order; filled by parseNotices and shortened by one on each
     * showNextNotice pass.
     */
    public Integer[] sortedIds;
    /**
     * Builds and shows a non-cancelable dialog for the item on the last activity. It returns
     * quietly when there is no activity, the activity is finishing or destroyed, or the API is
     * below 17, which is where isDestroyed first exists.
     */
    public void showDialog(final ItemData ditem, final String str) {
        Activity lastActivity = SdkManager.shared().getLastActivity();
        if (lastActivity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 17 && !lastActivity.isFinishing() && !lastActivity.isDestroyed()) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(StringDecoder.decodeString(new byte[]{}, 160), ditem.getTitle());
            hashMap.put(StringDecoder.decodeString(new byte[]{}, 80), StringDecoder.decodeString(new byte[]{}, 73));
            trackEvent(lastActivity, hashMap);
            SplashHelper.getInstance().hideSystemUi(lastActivity);
            this.mDialog = new Dialog(lastActivity, R.style.orh);
            this.mDialog.setCancelable(false);
            this.mDialog.setCanceledOnTouchOutside(false);
            final RelativeLayout relativeLayout;
            // The icon type from SplashHelper selects between two layouts. Both must contain the
            // tip, title, confirm and ll_container ids looked up below.
            if (SplashHelper.getInstance().getIconType() == 0) {
                relativeLayout = (RelativeLayout) lastActivity.getLayoutInflater().inflate(R.layout.c_l, null);
            } else {
                relativeLayout = (RelativeLayout) lastActivity.getLayoutInflater().inflate(R.layout.hxn, null);
            }
            this.mPrivacyTip = (TextView) relativeLayout.findViewById(R.id.login_notice_tip);
            this.mPrivacyTitle = (TextView) relativeLayout.findViewById(R.id.login_notice_title);
            this.mOkBtn = (Button) relativeLayout.findViewById(R.id.login_notice_confirm);
            this.mPrivacyTip.setText(ditem.getUrl());
            this.mPrivacyTitle.setText(ditem.getLabel());
            this.mPrivacyTip.setMovementMethod(ScrollingMovementMethod.getInstance());
            // total sets both the button text and the click action. A value other than 1 or 2
            // keeps the layout's own text, and clicking then only closes the dialog.
            if (ditem.getTotal() == 1) {
                this.mOkBtn.setText(R.string.ryg);
            } else if (ditem.getTotal() == 2) {
                this.mOkBtn.setText(R.string.tjs);
            }
            this.mOkBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 1 quits the app, 2 moves on to the next notice
                    if (ditem.getTotal() == 1) {
                        NoticeDialog.exit(NoticeDialog.this);
                    } else if (ditem.getTotal() == 2) {
                        NoticeDialog.this.showNextNotice(str);
                    }
                    // The next dialog is created only after the 1000 ms delay, so mDialog here is
                    // still the dialog that was clicked.
                    NoticeDialog.getDialog(NoticeDialog.this).cancel();
                }
            });
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. Rule 13 is CENTER_IN_PARENT, so the
            // content box wraps its height and sits centred in the full-screen dialog.
            this.mDialog.setContentView(relativeLayout, new FrameLayout.LayoutParams(-1, -1));
            LinearLayout linearLayout = (LinearLayout) relativeLayout.findViewById(R.id.ll_container);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
            layoutParams.height = -2;
            layoutParams.addRule(13);
            linearLayout.setLayoutParams(layoutParams);
            this.mDialog.show();
        }
    }

    /**
     * Runs once per instance. For each array element it builds an ItemData, stores it in mapObj,
     * and appends its sort key to iIdLists, then sorts those keys into sortedIds.
     */
    public final void parseNotices(String str) {
        if (!this.bParsed) {
            if (!TextUtils.isEmpty(str)) {
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    if (jSONObject.toString().contains(StringDecoder.decodeString(new byte[]{68, 87, 73, 70, 98, 65, 74, 77, 73, 49, 99, 43, 88, 84, 103, 61, 10}, 97))) {
                        JSONArray optJSONArray = jSONObject.optJSONObject(StringDecoder2.decode(new byte[]{}, 77)).optJSONArray(StringDecoder2.decode(new byte[]{}, 193));
                        Logger.debug(logTag, StringDecoder.decodeString(new byte[]{}, 206) + optJSONArray.length());
                        for (int i = 0; i < optJSONArray.length(); i++) {
                            ItemData itemData = new ItemData();
                            JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                            itemData.setTitle(optJSONObject.optString(StringDecoder.decodeString(new byte[]{}, 55), StringDecoder2.decode(new byte[]{}, 127)));
                            itemData.setUrl(optJSONObject.optString(StringDecoder.decodeString(new byte[]{}, 98), ""));
                            itemData.setLabel(optJSONObject.optString(StringDecoder.decodeString(new byte[]{}, 109), StringDecoder.decodeString(new byte[]{}, 60)));
                            // Numeric fields arrive as strings; a non-numeric value throws
                            // NumberFormatException, which the JSONException handler below does
                            // not catch.
                            itemData.setId(Integer.parseInt(optJSONObject.optString(StringDecoder.decodeString(new byte[]{}, 105), StringDecoder.decodeString(new byte[]{}, 138))));
                            int parseInt = Integer.parseInt(optJSONObject.optString(StringDecoder.decodeString(new byte[]{}, 170), StringDecoder2.decode(new byte[]{}, 13)));
                            itemData.setCount(parseInt);
                            // status is read only for count 1003, the only rule that uses it as a
                            // limit.
                            if (parseInt == 1003) {
                                itemData.setStatus(Integer.parseInt(optJSONObject.optString(StringDecoder.decodeString(new byte[]{}, 136), StringDecoder2.decode(new byte[]{}, 43))));
                            }
                            itemData.setTotal(Integer.parseInt(optJSONObject.optString(StringDecoder2.decode(new byte[]{}, 184), StringDecoder2.decode(new byte[]{}, 80))));
                            // Uses a separate JSON field as the map key; showNextNotice later
                            // removes the entry using the item's title.
                            this.mapObj.put(optJSONObject.optString(StringDecoder.decodeString(new byte[]{}, 47), StringDecoder.decodeString(new byte[]{}, 254)), itemData);
                            this.iIdLists.add(Integer.valueOf(Integer.parseInt(optJSONObject.optString(StringDecoder2.decode(new byte[]{}, 121), StringDecoder.decodeString(new byte[]{}, 211)))));
                        }
                        this.arrObjs = this.iIdLists.toArray();
                        this.sortedIds = toIntegerArray(this.arrObjs);
                        Logger.debug(logTag, StringDecoder.decodeString(new byte[]{}, 43) + this.arrObjs.length + StringDecoder.decodeString(new byte[]{}, 44) + this.sortedIds.length);
                        // sort ids in descending order
                        for (int i = 0; i < this.sortedIds.length; i++) {
                            for (int i2 = i + 1; i2 < this.sortedIds.length; i2++) {
                                if (this.sortedIds[i].intValue() < this.sortedIds[i2].intValue()) {
                                    int intValue = this.sortedIds[i].intValue();
                                    this.sortedIds[i] = this.sortedIds[i2];
                                    this.sortedIds[i2] = Integer.valueOf(intValue);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            this.bParsed = true;
        }
    }
}
