/*
 * Starts UnityGameActivity through Robolectric with System.out redirected into a buffer. The tests
 * then call its game-facing methods and look for lines marked [UnitySendMessage], which is how
 * results sent back to the game show up. Each test begins after the start's own output is cleared,
 * so only the call under test can match. unityMessages polls for up to 10 s while idling the main
 * looper, because some results arrive only after queued or background work has run. System.out is
 * restored after each test.
 */
package com.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ads.nativead.AdController;
import ads.nativead.AdItem;
import app.analytics2.AdManager2;
import app.pay.order.PaySdk;
import com.zf.gwxqc.vivo.R;

/**
 * The game activity started as the launcher (the app's start runs first), and each group of calls
 * the game makes on it by name; a result the code sends back must reach UnitySendMessage.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameActivityTest {
    /**
     * Holds everything printed during a test; the [UnitySendMessage] lines in it are the game's
     * messages.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream console;
    private UnityGameActivity game;
    private org.robolectric.android.controller.ActivityController<UnityGameActivity> controller;

    @Before
    public void start() {
        console = System.out;
        // Autoflush is on, so a message printed from any thread is in the buffer when it is
        // polled.
        System.setOut(new PrintStream(out, true));
        controller = Robolectric.buildActivity(UnityGameActivity.class).setup();
        game = controller.get();
        // Runs whatever the start posted, then clears the buffer so the start's messages cannot
        // satisfy a test's wait.
        shadowOf(Looper.getMainLooper()).idle();
        out.reset();
    }

    @After
    public void restore() {
        System.setOut(console);
    }

    /** Waits (up to 10 s) until the game got a message, running the main thread meanwhile. */
    private String unityMessages() throws InterruptedException {
        // 100 rounds of 100 ms give the 10 s limit; the loop stops at the first marker, so a test
        // that needs a particular message must check the returned text itself.
        for (int i = 0; i < 100 && !out.toString().contains("[UnitySendMessage]"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return out.toString();
    }

    @Test
    public void launcherIsTheGameActivityAndTheAppStartRan() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first launcher activity for the app's package must be UnityGameActivity.
        assertEquals(UnityGameActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0).activityInfo.name);
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        // applicationInited being true shows the application's start set up PaySdk before the
        // activity ran.
        assertTrue(PaySdk.sharedInstance().applicationInited);
        Intent consent = shadowOf(game).getNextStartedActivity();
        assertEquals("the consent screen opens on the first start", "com.selnovio.ProtocolDialogActivity",
                consent.getComponent().getClassName());
    }

    @Test
    public void adsClickAndOpenResultReachTheGame() throws Exception {
        // No banner is shown yet, so its height is 0; isAdReady's answer is not checked.
        assertEquals(0, game.getBannerHeight("banner"));
        game.isAdReady("banner");
        HashMap<String, String> map = new HashMap<>();
        map.put(AdItem.KEY_NAME, "banner");
        map.put(AdItem.KEY_AD_ID, "7");
        AdItem ad = new AdItem(map);
        AdController.instance().onAdClicked(ad);
        shadowOf(Looper.getMainLooper()).idle();
        // The click reaches the game as a message with the ad's name in parentheses.
        assertTrue(out.toString(), unityMessages().contains("[UnitySendMessage] .(banner)"));
        out.reset();
        game.closeAd("banner");
        shadowOf(Looper.getMainLooper()).idle();
        AdController.instance().onAdClosed(ad);
        // The close message is matched exactly: name, 3, 1, CLOSE and ad id 7, followed by empty
        // fields, null and false.
        assertTrue(out.toString(), unityMessages().contains("[UnitySendMessage] .(banner,3,1,CLOSE,7,,,,null,false)"));
    }

    @Test
    public void orderWithNoPayChannelComesBackUnpaid() throws Exception {
        game.orderPay(1);
        String messages = unityMessages();
        // the pay result's status texts are hidden strings: the game gets only the order's number
        assertTrue(messages, messages.matches("(?s).*\\[UnitySendMessage] \\.\\([0-9a-f]{32}\\).*"));
        // payList stays empty, so the unpaid order is not counted.
        assertTrue("no order is counted as paid", game.payList.isEmpty());
        out.reset();
        game.getLostOrderData();
        // With no lost orders the game gets "lost" followed by an empty list.
        assertTrue(out.toString(), unityMessages().contains("[UnitySendMessage] .(lost[])"));
        assertEquals("", game.getDefaultFeeInfo());
    }

    @Test
    public void orderCheckAnswersLikeThePayResult() throws Exception {
        game.orderPay(1);
        String paid = unityMessages().trim();
        out.reset();
        // The order number is cut from between the last '(' and the final ')' of the pay message,
        // and checking it must print the very same message.
        game.checkOrderId(paid.substring(paid.lastIndexOf('(') + 1, paid.length() - 1));
        assertEquals(paid, unityMessages().trim());
    }

    @Test
    public void payFailDialogTellsTheFailure() {
        game.showPayFailDialog();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Title, message and button text come from the app's string resources and the platform's
        // OK.
        assertEquals(game.getString(R.string.paylogin_pay_failed), shadowOf(dialog).getTitle().toString());
        assertEquals(game.getString(R.string.paylogin_pay_failed_message), shadowOf(dialog).getMessage().toString());
        assertEquals(game.getString(android.R.string.ok), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void realNameCheckDigitAndCertifyResult() throws Exception {
        // The last of the 18 characters is a check character: the number ending in X passes, the
        // same number ending in 1 fails, and an empty string fails.
        assertTrue(game.identityCardVerification("11010519491231002X"));
        assertFalse(game.identityCardVerification("110105194912310021"));
        assertFalse(game.identityCardVerification(""));
        game.certification("name", "11010519491231002X");
        assertTrue(unityMessages().contains("[UnitySendMessage]"));
    }

    @Test
    public void loginWithoutAgentsAsksTheAccountAndTellsTheGame() throws Exception {
        // No social agent of type 1 is present, yet getUserInfo still sends the game a message.
        assertFalse(game.isSupportSocialAgent(1));
        game.getUserInfo(0);
        assertTrue(unityMessages().contains("[UnitySendMessage]"));
    }

    @Test
    public void analyticsCallsAndAccountLevel() throws Exception {
        // The analytics calls are only checked not to throw; the message carrying user-1 shows
        // that the account id set here reached the game.
        game.TJCustomEvent("event");
        game.startLevel("1");
        game.finishLevel("1", "10");
        game.onPageStart("main");
        game.onPageEnd("main");
        game.setAccountId("user-1");
        game.getAccountLevel();
        String messages = unityMessages();
        assertTrue(messages, messages.contains("[UnitySendMessage] .(user-1)"));
    }

    @Test
    public void configAndSwitches() throws Exception {
        // A missing key gives an empty string, not null, and the audit switch is off by default.
        assertEquals("", game.getConfigValue("missing"));
        assertFalse(game.getAuditSwitch());
        game.initGameConfig(3);
        // initGameConfig answers the game with the number it was given.
        assertTrue(unityMessages().contains("(3)"));
    }

    @Test
    public void versionAndChannelComeFromTheManifest() {
        // Version name and channel come from the manifest the test build uses.
        assertEquals("1.0", game.getVerName());
        assertEquals("vivo", game.getChannel());
    }

    @Test
    public void webPagesAndDialogs() {
        // Drops the consent screen's start, so the next started activity is the one openUrl opens.
        shadowOf(game).clearNextStartedActivities();
        game.openUrl("http://localhost/page");
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(game).getNextStartedActivity();
        assertNotNull(page);
        // openUrl opens the page in the app's own web activity, not through a browser intent.
        assertEquals("com.webview.WebViewActivity", page.getComponent().getClassName());
        game.showTipDialog("title", "content");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void exitDialogOpensOverTheGame() {
        game.openExitGame();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A non-null window token means the dialog was attached to the game activity's window.
        assertNotNull("shown in the game's window", dialog.getWindow().getAttributes().token);
    }

    @Test
    public void cdKeyWithTheServerUnreachableTellsTheGame() throws Exception {
        game.useCDKey("KEY-1");
        String messages = unityMessages();
        // the call's path, then the failure's status
        assertTrue(messages, messages.contains("[UnitySendMessage] .(cdkey-1"));
    }

    @Test
    public void permissionsAreAskedOfTheSystem() {
        // Robolectric grants nothing by default, so the camera check is false.
        assertFalse(game.grantedPermission(Manifest.permission.CAMERA));
        // The permissions come as one comma-separated string and are requested split in order, so
        // RECORD_AUDIO is second.
        game.requestPermissions(Manifest.permission.CAMERA + "," + Manifest.permission.RECORD_AUDIO);
        shadowOf(Looper.getMainLooper()).idle();
        String[] asked = shadowOf(game).getLastRequestedPermission().requestedPermissions;
        assertEquals(2, asked.length);
        assertEquals(Manifest.permission.RECORD_AUDIO, asked[1]);
    }

    @Test
    public void sceneNameAndKeys() throws Exception {
        // setSceneName also sends a message to the game.
        game.setSceneName("level-1");
        assertTrue(unityMessages().contains("[UnitySendMessage]"));
        game.setKeyEnable(false);
        assertFalse(game.getKeyEnable());
        // With keys off, onKeyDown returns false for key code 4, the back key.
        assertFalse(game.onKeyDown(4, null));
        game.setKeyEnable(true);
        // The flag is shared with AdManager2, which reports the same value.
        assertTrue(AdManager2.getInstance().getKeyEnable());
        controller.pause();
        // Pausing turns keys off whatever the game chose; the test then idles 1 s after the resume
        // before checking that the game's choice is back.
        assertFalse("keys are off while paused", game.getKeyEnable());
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue("the game's choice comes back after the resume", game.getKeyEnable());
    }
}
