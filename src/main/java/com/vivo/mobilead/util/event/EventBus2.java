/*
 * Routes in-app broadcasts to listeners grouped under string keys. addListener fills a key-to-list
 * map, and register(key) installs one not-exported receiver once that key has listeners. The
 * receiver then calls the listeners whose key equals the event's message. While PageCache reports
 * paused, events are held per key and replayed on resume, expanded by type. Removing the last
 * listener of the last key calls release, which unregisters the receiver, clears both maps and
 * drops the singleton, so the next getInstance builds a fresh bus.
 */
package com.vivo.mobilead.util.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import app.text.decode.StringDecoder;
import com.vivo.mobilead.lifecycle.PageCache;
import com.vivo.mobilead.manager.AdManager2;

public class EventBus2 {


    private static volatile EventBus2 instance = null;
    /**
     * Keyed by event message; each value is a copy-on-write list, so the dispatch loops can
     * iterate while listeners are added or removed.
     */
    private Map<String,List<EventListener>> listeners;
    /**
     * Created lazily by the first paused delivery; it holds only the latest event per key, so a
     * second event for the same key while paused replaces the first.
     */
    private Map<String,BroadcastEvent> pendingEvents;
    /**
     * Counts receiver registrations. registerReceiver3 raises it only from a value other than 1,
     * and release lowers it only from a nonzero value, which ties unregistering to an earlier
     * registration.
     */
    private final AtomicInteger refCount = new AtomicInteger(0);
    private EventReceiver receiver;

    private EventBus2(){

    }

    {
        listeners = new ConcurrentHashMap<String,List<EventListener>>();
    }

    /**
     * Double-checked locking on the volatile field, so concurrent first calls build only one
     * instance.
     */
    public static EventBus2 getInstance(){

        if(instance == null){
            synchronized (EventBus2.class){
                if(instance == null){
                    instance = new EventBus2();
                }
            }
        }

        return instance;
    }

    /**
     * Does nothing unless a registration was counted. Otherwise it unregisters the receiver from
     * AdManager2's context, empties pending events and listeners, and nulls the singleton, so
     * callers holding the old reference keep a bus with an empty map.
     */
    private void release(){
        if(refCount.get() == 0){
            return;
        }

        refCount.decrementAndGet();
        if(receiver != null && AdManager2.getInstance().getContext()!=null){
            AdManager2.getInstance().getContext().unregisterReceiver(receiver);
        }

        if(pendingEvents != null){
            pendingEvents.clear();
        }
        instance = null;

        if(listeners != null){
            listeners.clear();
        }
    }

    public void addListener(String key, EventListener listener){
        if(TextUtils.isEmpty(key) || listener == null){
            return;
        }

        if(listeners == null){
            return;
        }

        // The first listener for a key creates its list and later ones append; the same listener
        // can be added twice.
        if(!listeners.containsKey(key)){
            List<EventListener> listenerList = new CopyOnWriteArrayList<EventListener>();
            listenerList.add(listener);
            listeners.put(key,listenerList);
        }else{
            List<EventListener> listenerList = listeners.get(key);
            if(listenerList != null){
                listenerList.add(listener);
            }

        }

    }

    public boolean hasListener(String key, EventListener listener){
        if(TextUtils.isEmpty(key) || listener == null){
            return false;
        }

        if(listeners == null){
            return false;
        }

        List<EventListener> listenerList = listeners.get(key);
        if(listenerList != null && listenerList.size() > 0){
            for(EventListener l : listenerList){
                // Identity comparison, so an equal but distinct listener object does not count.
                if(l == listener){
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Removes the listener from every key's list; a list left empty drops its key, and the map
     * becoming empty triggers release.
     */
    public void removeListener(EventListener listener){
        if(listener == null){
            return;
        }

        if(listeners != null && listeners.size() > 0){
            for(Map.Entry<String,List<EventListener>> entry : listeners.entrySet()){
                if(entry != null){
                    List<EventListener> listenerList = entry.getValue();
                    if(listenerList != null && listenerList.size() > 0){
                        if(listenerList.contains(listener)){
                            listenerList.remove(listener);
                            if(listenerList.size() == 0){
                                listeners.remove(entry.getKey());
                                if(listeners.size() == 0){
                                    release();
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Drops all listeners of one key at once; if that was the last key, release runs.
     */
    public void removeListeners(String key){
        if(TextUtils.isEmpty(key)){
            return;
        }

        if(listeners == null){
            return;
        }

        if(listeners.containsKey(key)){
            listeners.remove(key);
            if(listeners.size() == 0){
                release();
            }
        }

    }

    /**
     * Registers the receiver only for a key that already has listeners, so addListener must come
     * first.
     */
    public void register(String key){
        if(TextUtils.isEmpty(key)){
            return;
        }

        if(listeners == null){
            return;
        }

        if(listeners.containsKey(key)){
            registerReceiver3();
        }
    }

    /**
     * Installs the broadcast receiver and a PageCache listener; the refCount guard stops a second
     * registration while one is counted.
     */
    private void registerReceiver3(){
        if(refCount.get() == 1){
            return;
        }
        refCount.incrementAndGet();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decodeString(new byte[]{},4));

        if(receiver == null){
            receiver = new EventReceiver(new EventListener() {
                @Override
                public void onEvent(BroadcastEvent message) {
                    if(listeners == null){
                        return;
                    }

                    if(message == null){
                        return;
                    }

                    if(TextUtils.isEmpty(message.getMessage())){
                        return;
                    }

                    for(Map.Entry<String,List<EventListener>> entry : listeners.entrySet()){
                        if(entry != null && message.getMessage().equals(entry.getKey())){
                            // While paused, the event is parked under its message instead of being
                            // delivered.
                            if(PageCache.getInstance().isPaused()){
                                if(pendingEvents == null){
                                    pendingEvents = new ConcurrentHashMap<String,BroadcastEvent>();
                                }

                                pendingEvents.put(message.getMessage(),message);
                                continue;
                            }

                            if(entry.getValue() != null && entry.getValue().size() > 0){
                                for(EventListener listener : entry.getValue()){
                                    if(listener != null){
                                        listener.onEvent(message);
                                    }
                                }
                            }
                        }
                    }

                }
            });
        }

        if(AdManager2.getInstance().getContext() != null){
            // Registered as not exported, so broadcasts from other apps do not reach it; it is
            // skipped when AdManager2 has no context, though refCount was already raised.
            ContextCompat.registerReceiver(AdManager2.getInstance().getContext(), receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }

        PageCache.getInstance().setListener(new PageCache.Listener() {
            @Override
            public void onResumed() {

                // Replays parked events whose key still has listeners; events for keys without
                // listeners stay parked.
                if(pendingEvents != null){
                    Iterator<Map.Entry<String, BroadcastEvent>> iterator = pendingEvents.entrySet().iterator();

                    while (iterator.hasNext()){
                        Map.Entry<String,BroadcastEvent> entry = iterator.next();
                        if(entry != null){
                            if(!TextUtils.isEmpty(entry.getKey()) && listeners != null && listeners.get(entry.getKey()) != null && listeners.get(entry.getKey()).size() > 0){
                                for(EventListener listener : listeners.get(entry.getKey())){
                                    BroadcastEvent event = entry.getValue();
                                    String key = entry.getKey();
                                    if(listener != null && event != null && !TextUtils.isEmpty(key)){
                                        // Each type is replayed with the lower types before it:
                                        // type 3 gives three calls with types 1, 2 and 3, type 2
                                        // gives 1 then 2, and type 1 gives one call. Any other
                                        // type gives no call but is still removed below.
                                        switch (event.getType()){

                                            case 1:
                                                listener.onEvent(event);
                                                break;
                                            case 2:
                                                listener.onEvent(new BroadcastEvent(1,event.getMessage()));
                                                listener.onEvent(event);
                                                break;
                                            case 3:
                                                listener.onEvent(new BroadcastEvent(1,event.getMessage()));
                                                listener.onEvent(new BroadcastEvent(2,event.getMessage()));
                                                listener.onEvent(event);
                                                break;
                                            default:
                                                break;
                                        }

                                        // Removed inside the listener loop, but the event was
                                        // already read from the iterated entry, so later listeners
                                        // of the same key still receive it.
                                        if(pendingEvents != null){
                                            pendingEvents.remove(key);
                                        }

                                    }
                                }
                            }
                        }
                    }

                }

            }

            @Override
            public void onPaused() {

            }
        });
    }

    public static class EventReceiver extends BroadcastReceiver {

        private EventListener listener;

        public EventReceiver(EventListener listener){
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            if(intent == null){
                return;
            }

            String action = intent.getAction();

            // Ignores intents whose action differs from the expected decoded action.
            if(!StringDecoder.decodeString(new byte[]{},42).equals(action)){
                return;
            }

            if(listener == null){
                return;
            }

            // Type and message are read from the intent's extras.
            BroadcastEvent broadcastEvent = new BroadcastEvent(intent);
            listener.onEvent(broadcastEvent);
        }
    }
}
