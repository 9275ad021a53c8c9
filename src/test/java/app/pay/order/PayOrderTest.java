/*
 * Starts PaySdk as the app does: SdkManager first, then applicationAttachBaseContext and
 * activityOnCreate, with the VivoPaySdk class name added to payClassNames in between. Setting the
 * listener reports the one ready channel. An order passed to ymvmrn.YknlzRGSjkshnLMQZrQ then comes
 * back through onOrder once the main looper is idled, unpaid but still carrying the game's order
 * id.
 */
package app.pay.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import app.sdk.launcher.SdkManager;

import com.o.vivo.pay.VivoPaySdk;
import com.zaltatec.ymvmrn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

/** The pay core started as the app starts it, and an order from the game's native bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.pay.order.start")
public class PayOrderTest {
    private final RecordingPayListener listener = new RecordingPayListener();

    @Test
    public void payStartsItsChannelAndAnOrderOfTheGameComesBackUnpaidWithItsId() {
        Application app = RuntimeEnvironment.getApplication();
        SdkManager.shared(); // the app's start: from here on it knows the activity in front
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PaySdk sdk = PaySdk.sharedInstance();
        // The application is passed as both arguments.
        sdk.applicationAttachBaseContext(app, app);
        // the asset's channel list is read, but the element names the code looks for are hidden strings ("" here):
        // the test names the vivo agent as that list would
        PaySdk.payClassNames.add(VivoPaySdk.class.getName());
        sdk.activityOnCreate(activity);
        assertNotNull("the monthly quota is ready before the first pay result", sdk.sdkBridge.prefs);

        sdk.setPayListener(listener);
        // setPayListener reports the channel that is already ready, so the listener holds exactly
        // one, and findChannel(107) must return that same object.
        assertEquals(1, listener.channels.size());
        assertSame(sdk.findChannel(107), listener.channels.get(0));

        // the game's keys are its own; the order's fields are read under hidden keys, so no price is set
        HashMap<String, String> order = new HashMap<>();
        order.put("orderId", "game-7");
        order.put("price", "600");
        ymvmrn.YknlzRGSjkshnLMQZrQ(order);
        // The result reaches the listener through the main looper; idling it runs the callback
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, listener.results.size());
        PayRequest result = listener.results.get(0);
        // Status 1 together with a nonzero error code is what the test takes as an unpaid order.
        assertEquals(1, result.getStatus());
        assertNotEquals("not paid", 0, result.getErrorCode());
        // toSignMap must still carry the game's own orderId, so the result can be matched back to
        // game-7.
        assertEquals("game-7", PayRequest.toSignMap(result).get("orderId"));
    }
}
