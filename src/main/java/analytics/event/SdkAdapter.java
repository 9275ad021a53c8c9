/*
 * Gives every AnalyticsBase call a body that does nothing, so a plug-in built on it overrides only
 * the calls it answers and inherits silent no-ops for the rest. Because the class stays abstract,
 * any abstract member of AnalyticsBase not implemented here must still be written by the subclass.
 */
package analytics.event;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

import sdk.bridge.AnalyticsBase;

/**
 * Base of an analytics plug-in that takes only some of the calls (com.velmetro.AdSdkAdapter):
 * the calls it does not take do nothing.
 */
public abstract class SdkAdapter extends AnalyticsBase {
    /**
     * A subclass overriding any of these calls need not call super, since every base body is
     * empty.
     */
    @Override
    public void applicationAttachBaseContext(Application application) {
    }

    @Override
    public void applicationOnCreate(Application application) {
    }

    @Override
    public void setDebugMode(boolean isDebug) {
    }

    @Override
    public void setOpenGLContext(GL10 context) {
    }

    @Override
    public void profileSignIn(String accountType, String userId) {
    }

    @Override
    public void profileSignIn(String userId) {
    }

    @Override
    public void profileSignOff() {
    }

    @Override
    public void setPlayerLevel(int playerLevel) {
    }

    @Override
    public void startLevel(String levelName) {
    }

    @Override
    public void finishLevel(String levelName, String parameter) {
    }

    @Override
    public void failLevel(String levelName, String reason) {
    }

    @Override
    public void buy(String itemId, int itemCount, double priceAmount) {
    }

    @Override
    public void use(String itemId, int itemCnt, double unitPrice) {
    }

    @Override
    public void bonus(String itemId, int itemCount, double priceAmount, int source) {
    }

    @Override
    public void bonus(double coinAmount, int source) {
    }

    /**
     * Unless overridden, the event and its numeric value are dropped without a trace.
     */
    @Override
    public void eventValue(Context context, String eventId, HashMap<String, String> attributes, int value) {
    }
}
