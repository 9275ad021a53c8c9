/*
 * Records, in call order, every PayRequest passed to onOrder and every channel passed to
 * onChannelReady, so that PayOrderTest can read both lists after the pay core has called back.
 */
package app.pay.order;

import com.o.pay.PayAgentBase;

import java.util.ArrayList;
import java.util.List;

/** A pay listener as the game's side sets one: it keeps the pay results and the channels that are ready. */
class RecordingPayListener implements PaySdk.PayListener {
    final List<PayRequest> results = new ArrayList<>();
    final List<PayAgentBase> channels = new ArrayList<>();

    @Override
    public void onOrder(PayRequest order) {
        results.add(order);
    }

    @Override
    public void onChannelReady(PayAgentBase channel) {
        channels.add(channel);
    }
}
