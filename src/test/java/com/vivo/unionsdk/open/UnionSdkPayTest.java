/*
 * This test logs in with a token and then makes three payV2 calls that share one callback. An
 * order with an empty cpOrderNo is answered at once with code -1. The first "order-7" gives no
 * callback; it starts TransparentActivity, and the test opens that page, checks for its WebView
 * and closes it. The same order sent again reaches the service as a JumpCommand and comes back
 * with -1 and transNo "order-7".
 */
package com.vivo.unionsdk.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.vivo.plugin.service.GameServiceStandIn;
import com.vivo.unionsdk.trampoline.TransparentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.vivo.unionsdk.open.pay")
public class UnionSdkPayTest {
    /**
     * codes and results grow together, one entry per callback, so the same index in each refers to
     * the same answer.
     */
    private final List<Integer> codes = new ArrayList<>();
    private final List<OrderResultInfo> results = new ArrayList<>();

    private final VivoPayCallback callback = new VivoPayCallback() {
        @Override
        public void onVivoPayResult(int resultCode, OrderResultInfo info) {
            codes.add(resultCode);
            results.add(info);
        }
    };

    /**
     * Only the game's order number varies between calls. The other fields are fixed and non-empty,
     * so the empty-number case is refused for that field alone.
     */
    private static VivoPayInfo order(String cpOrderNo) {
        return new VivoPayInfo.Builder().setAppId(UnionSdkHarness.APP_ID).setCpOrderNo(cpOrderNo).setOrderAmount("600")
                .setProductName("gems").setProductDesc("gems").setVivoSignature("sign").setExtUid("ext").build();
    }

    @Test
    public void anOrderIsCheckedShownSentAndComesBackUnpaid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GameServiceStandIn service = UnionSdkHarness.installServiceApp(app);
        service.signIn("open-1", "player", "token-1");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VivoUnionSDK.onPrivacyAgreed(app);
        UnionSdkHarness.startClient(app);
        VivoUnionSDK.login(activity);
        UnionSdkHarness.settle();

        // an order without the game's order number is refused at once
        VivoUnionSDK.payV2(activity, order(""), callback);
        UnionSdkHarness.settle();
        assertEquals("[-1]", codes.toString());

        // an old game-service app takes no order of the game's yet: the SDK's page opens instead
        VivoUnionSDK.payV2(activity, order("order-7"), callback);
        UnionSdkHarness.settle();
        // The size is still 1, so opening the page produced no callback.
        assertEquals(1, codes.size());
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(TransparentActivity.class.getName(), page.getComponent().getClassName());
        // setup takes the page through create, start and resume. The pause, stop and destroy below
        // close it before the order is retried.
        ActivityController<TransparentActivity> shown = Robolectric.buildActivity(TransparentActivity.class, page).setup();
        assertNotNull(UnionSdkHarness.findWebView(shown.get()));
        shown.pause().stop().destroy();

        // the order tried again goes to the service, which answers unpaid
        VivoUnionSDK.payV2(activity, order("order-7"), callback);
        UnionSdkHarness.settle();
        // The second code is -1 as well, which is the service's unpaid answer.
        assertEquals("[-1, -1]", codes.toString());
        // The second result belongs to the retried order.
        assertEquals("order-7", results.get(1).getTransNo());
        assertTrue(service.getCommands().contains("JumpCommand"));
    }
}
