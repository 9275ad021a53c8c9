package app.pay.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import app.sdk.launcher.SdkManager;

/** An order that no channel can take is answered at once, unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.pay.order.nochannel")
public class PayOrderNoChannelTest {
    private final RecordingPayListener listener = new RecordingPayListener();

    @Test
    public void aPricedOrderOfAPayTypeWithoutChannelComesBackUnpaid() {
        SdkManager.shared();
        PaySdk sdk = PaySdk.sharedInstance();
        sdk.activityOnCreate(Robolectric.buildActivity(Activity.class).setup().get());
        sdk.setPayListener(listener);

        // as the app's facade builds an order: price in cents and a pay type no channel serves
        PayRequest order = new PayRequest();
        order.setChannel(600);
        order.setPayType(5);
        order.setOrderId("game-8");
        sdk.processOrder(order);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, listener.results.size());
        assertSame(order, listener.results.get(0));
        assertEquals(1, order.getStatus());
        assertNotEquals(0, order.getErrorCode());
        assertEquals(5, sdk.getLastPayType());
    }
}
