package app.pay.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.o.pay.PayAgentBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.sdk.launcher.SdkManager;

/** An order that no channel can take is answered at once, unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.pay.order.nochannel")
public class PayOrderNoChannelTest {
    private final List<PayRequest> results = new ArrayList<>();

    @Test
    public void aPricedOrderOfAPayTypeWithoutChannelComesBackUnpaid() {
        SdkManager.shared();
        PaySdk sdk = PaySdk.sharedInstance();
        sdk.activityOnCreate(Robolectric.buildActivity(Activity.class).setup().get());
        sdk.setPayListener(new PaySdk.PayListener() {
            @Override
            public void onOrder(PayRequest order) {
                results.add(order);
            }

            @Override
            public void onChannelReady(PayAgentBase channel) {
            }
        });

        // as the app's facade builds an order: price in cents and a pay type no channel serves
        PayRequest order = new PayRequest();
        order.setChannel(600);
        order.setPayType(5);
        order.setOrderId("game-8");
        sdk.processOrder(order);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        assertSame(order, results.get(0));
        assertEquals(1, order.getStatus());
        assertNotEquals(0, order.getErrorCode());
        assertEquals(5, sdk.getLastPayType());
    }
}
