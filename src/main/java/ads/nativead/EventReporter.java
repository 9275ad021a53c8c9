/*
 * Counts ad events in one shared singleton and turns patterns in them into analytics events.
 * track() bumps event and stage counters, watches a nine-reading burst window, fires milestone
 * events through reportStage(), then, for valid ids, writes a mark into a 16-slot ring that
 * recordResult() also writes; six unmatched marks trigger onThrottled(). countRequest() keeps a
 * separate fixed window of at most 100 valid requests per 60000 clock units. Every outgoing event
 * passes through send(), which writes to both EventLog and Analytics. Only the ring work runs
 * under a lock on slots; the other counters are updated outside it.
 */
package ads.nativead;

import android.text.TextUtils;

import app.assets.core.ReporterBase;
import app.assets.loader.Logger;
import app.assets.stats.EventLog;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import com.talmetec.Analytics;
import com.rentatec.agh.xxy.wqe.xxx.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EventReporter extends ReporterBase {
    public static final EventReporter INSTANCE = new EventReporter();
    
    // Ring of the last 16 results: track() marks a slot 2, recordResult() marks it 1
    public final int[] slots = new int[16];
    /**
     * Total writes into slots since the last reset; the slot written is ringIndex % 16.
     */
    public int ringIndex = 0;
    public int errorCount = 0;
    public int eventCount = 0;
    public int requestCount = 0;
    public long windowStart = 0;
    public int stage = 0;
    /**
     * Holds at most nine elapsed-realtime readings, oldest first.
     */
    public ArrayList<Long> timestamps = new ArrayList<>();
    
    public static EventReporter getInstance() {
        return INSTANCE;
    }
    
    public void track(String eventId) {
        eventCount++;
        if (eventId.equals(StringDecoder.decodeString(new byte[]{}, 28))) {
            stage++;
        }
        // Once nine readings are held, the next call compares now with the oldest. Within 180
        // units the list is cleared and a burst event is sent; otherwise the window slides by one.
        // Because the slide keeps nine entries, the size never passes nine.
        if (timestamps.size() >= 9) {
            if (timestamps.size() == 9) {
                long delta = Utils.getElapsedRealtime() - timestamps.get(0);
                if (delta <= 180L) {
                    timestamps.clear();
                    sendEvent(StringDecoder2.decode(new byte[]{}, 17));
                } else {
                    timestamps.remove(0);
                    timestamps.add(Utils.getElapsedRealtime());
                }
            }
        } else {
            timestamps.add(Utils.getElapsedRealtime());
        }
        
        // Runs before the isValid check, so milestones count every event, valid or not.
        reportStage();
        
        if (!isValid(eventId)) {
            return;
        }
        
        synchronized (slots) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 136), 
                StringDecoder2.decode(new byte[]{}, 203) + ringIndex + StringDecoder2.decode(new byte[]{}, 151) + errorCount);
            // Before the ring wraps, every check reads slot 0; after it, the check reads the slot
            // just past the one about to be written. For example, the first call finds slots[0] at
            // 0, so errorCount becomes 1; later calls before the wrap find slots[0] at 2 and add
            // nothing. At ringIndex 16 the check reads slot 1 and the write goes to slot 0.
            int slot = ringIndex >= 16 ? (ringIndex + 1) % 16 : 0;
            if (slots[slot] != 2) {
                errorCount++;
            }
            slots[ringIndex % 16] = 2;
            ringIndex++;
            Logger.debug(StringDecoder2.decode(new byte[]{}, 33), 
                StringDecoder2.decode(new byte[]{}, 151) + ringIndex + StringDecoder.decodeString(new byte[]{}, 138) + errorCount);
            // Clearing the ring, index and count here makes counting restart from empty after each
            // throttle report.
            if (errorCount >= 6) {
                onThrottled();
                ringIndex = 0;
                errorCount = 0;
                System.arraycopy(new int[16], 0, slots, 0, 16);
            }
        }
    }
    
    public void flush(Map<String, String> params) {
        send(StringDecoder2.decode(new byte[]{}, 35), params);
        Logger.log(StringDecoder.decodeString(new byte[]{}, 27), StringDecoder2.decode(new byte[]{}, 48));
    }
    
    public void send(String eventName, Map<String, String> params) {
        if (params != null) {
            EventLog.logWithParams(eventName, params);
        } else {
            EventLog.log(eventName);
        }
        
        // Analytics gets a copy typed with Object values, and a null map becomes empty. Any
        // exception is swallowed, so the EventLog entry already written stands and callers never
        // see the failure.
        try {
            Map<String, Object> objectParams = new HashMap<>();
            if (params != null) {
                objectParams.putAll(params);
            }
            Analytics.trackEvent(eventName, objectParams);
        } catch (Exception e) {
            // Ignore analytics errors
        }
    }
    
    public void sendEvent(String eventName) {
        send(eventName, null);
    }
    
    public void reportStage() {
        // These are exact-match switches, so each milestone fires only on the call that reaches
        // it. For example, eventCount 20 sends once, and counts past 50, or stages past 30, send
        // nothing more.
        switch (eventCount) {
            case 20:
                sendEvent(StringDecoder2.decode(new byte[]{}, 208));
                break;
            case 30:
                sendEvent(StringDecoder2.decode(new byte[]{}, 91));
                break;
            case 40:
                sendEvent(StringDecoder.decodeString(new byte[]{}, 60));
                break;
            case 50:
                sendEvent(StringDecoder.decodeString(new byte[]{}, 104));
                break;
        }
        
        switch (stage) {
            case 10:
                sendEvent(StringDecoder2.decode(new byte[]{}, 229));
                break;
            case 20:
                sendEvent(StringDecoder.decodeString(new byte[]{}, 165));
                break;
            case 30:
                sendEvent(StringDecoder2.decode(new byte[]{}, 227));
                break;
        }
    }
    
    /**
     * False for null or empty ids, and for ids whose lowercase form contains any of three decoded
     * substrings.
     */
    public final boolean isValid(String eventId) {
        if (TextUtils.isEmpty(eventId)) {
            return false;
        }
        String lower = eventId.toLowerCase();
        return !lower.contains(StringDecoder.decodeString(new byte[]{}, 92)) 
            && !lower.contains(StringDecoder.decodeString(new byte[]{}, 115)) 
            && !lower.contains(StringDecoder.decodeString(new byte[]{}, 205));
    }
    
    public final void onThrottled() {
        sendEvent(StringDecoder.decodeString(new byte[]{}, 75));
        Logger.log(StringDecoder.decodeString(new byte[]{}, 58), StringDecoder.decodeString(new byte[]{}, 157));
    }
    
    public void recordResult(String eventId) {
        if (!isValid(eventId)) {
            return;
        }
        
        synchronized (slots) {
            Logger.debug(StringDecoder.decodeString(new byte[]{}, 33), 
                StringDecoder.decodeString(new byte[]{112, 99, 113, 107, 122, 98, 110, 87, 112, 80, 101, 102, 56, 73, 101, 110, 104, 54, 102, 69, 113, 77, 71, 105, 121, 89, 106, 109, 103, 116, 71, 53, 49, 113, 72, 105, 106, 102, 105, 87, 52, 112, 71, 120, 106, 75, 119, 61, 10}, 200) + ringIndex + StringDecoder.decodeString(new byte[]{}, 159) + errorCount);
            int slot = ringIndex >= 16 ? (ringIndex + 1) % 16 : 0;
            // Mirrors track(): a 2 in the checked slot cancels one counted mark, and the written
            // slot gets 1. errorCount has no floor; for example, two calls at ringIndex 1 and 2
            // that both find slots[0] at 2 take it from 1 to -1.
            if (slots[slot] == 2) {
                errorCount--;
            }
            slots[ringIndex % 16] = 1;
            ringIndex++;
        }
    }
    
    public void countRequest(String eventId) {
        if (isValid(eventId)) {
            String debugMsg = StringDecoder2.decode(new byte[]{}, 207) + requestCount + 
                StringDecoder2.decode(new byte[]{}, 153) + windowStart;
            Logger.debug(StringDecoder2.decode(new byte[]{}, 2), debugMsg);
            
            // A negative gap is treated like an expired window, so a clock reading behind
            // windowStart still restarts counting.
            long elapsed = Utils.getElapsedRealtime() - windowStart;
            if (elapsed > 60000L || elapsed < 0L) {
                windowStart = Utils.getElapsedRealtime();
                requestCount = 0;
            }
            
            requestCount++;
            // The 101st valid request inside one window resets the window to now and reports
            // overflow. The count restarts at zero rather than one.
            if (requestCount > 100) {
                windowStart = Utils.getElapsedRealtime();
                requestCount = 0;
                onOverflow();
            }
        }
    }
    
    public final void onOverflow() {
        sendEvent(StringDecoder.decodeString(new byte[]{}, 208));
        Logger.log(StringDecoder.decodeString(new byte[]{}, 139), StringDecoder2.decode(new byte[]{}, 171));
    }
}
