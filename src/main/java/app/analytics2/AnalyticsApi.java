/*
 * Declares the contract for an analytics and ad-reporting component. It covers event, metric and
 * report calls that take ints, floats, doubles, strings and string maps. It also covers setters
 * and getters for session, device, network, item and grid values, six lifecycle callbacks that
 * take a LifecycleOwner, and listener registration through types nested in AdManager2. No member
 * has a default body, so the interface holds no state and fixes no call order. Any order the calls
 * need, and any state they share, lives in the implementing class.
 */
package app.analytics2;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import ads.nativead.AdItem;

import java.io.BufferedInputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Interface methods are implicitly public and abstract, so an implementing class must declare
 * every one of them public. Adding a member here breaks each implementation until it supplies a
 * body for that member.
 */
public interface AnalyticsApi {
    boolean isEnabled();
    /**
     * The timestamp is an int, so it only holds values up to 2147483647. A long narrowed to int
     * keeps just its low 32 bits; for example, (int) 4294967296L becomes 0. Callers must pass a
     * unit that fits.
     */
    void recordEvent(int eventType, String context, int timestamp);

    void setUserTag(String param1, int param2);

    void setMetric(String param1, int param2, float param3);

    void clearCache();

    void flush();

    void setUserId(String param1);

    void setSessionTimeout(int param1);

    String getSessionId();

    void putPair(String param1, String param2);

    void setLevel(int param1);

    String getDeviceId();

    void setChannelName(String param1);

    void onErrorReport(String param1);

    /**
     * The map parameter is declared as the concrete HashMap type rather than Map. A caller holding
     * a TreeMap or an unmodifiable view must copy it into a HashMap before calling. The same holds
     * for the other HashMap parameters below.
     */
    void trackWithParams(int param1, HashMap<String, String> param2);

    /**
     * All five arguments are Strings, so the compiler cannot catch two of them being swapped.
     * Callers must keep the declared order.
     */
    void reportFive(String param1, String param2, String param3, String param4, String param5);

    void setRatio(double param1, int param2);

    void setRange(int param1, int param2);

    String getNameForId(int param1);

    void setMode(int param1);

    void addScore(String param1, String param2, float param3);

    void reportDetail(String param1, String param2, String param3, String param4, String param5, int param6);

    void sendQuad(String param1, String param2, String param3, String param4);

    void resetState();

    boolean isReady();

    String lookupValue(String param1);

    int getCount();

    int getCountFor(String param1);

    void pause();

    void logThree(String param1, String param2, String param3);

    void setRegion(String param1, int param2, int param3, int param4);

    String getRegion();

    void setRegionCode(String param1);

    int getRegionCount();

    HashMap<String, String> getAllParams();

    String buildKey(String param1, String param2);

    String getLabel();

    void setLabel(String param1);

    void onAlert(String param1);

    void onWarn(String param1);

    void start();

    /**
     * Returns a long, while recordEvent takes an int timestamp. A value read here must be narrowed
     * before it can be passed there, and narrowing keeps only the low 32 bits.
     */
    long getStartTime();

    void stop();

    boolean isTagged(String param1);

    void setTagValue(int param1, String param2);

    String getTagName(int param1);

    void setAttr(String param1, String param2);

    String getAttr();

    void reload();

    void setWindow(String param1, int param2, int param3, int param4);

    void setFilter(String param1);

    void setSlot(int param1, String param2);

    void setSlotName(int param1, String param2);

    void setFlag(int param1);

    void clearFlags();

    void commit();

    /**
     * The eight parameters include runs of the same type: param3 and param4 are Strings, and
     * param6 through param8 are Strings. Arguments swapped within a run compile without error, so
     * the meaning rests entirely on position.
     */
    void reportFull(int param1, int param2, String param3, String param4, int param5, String param6, String param7, String param8);

    int getStatus();

    void sendBatch(String param1, HashMap<String,String> param2, int param3);

    void dispatch();

    void setEndpoint(String param1);

    void setThreshold(String param1, float param2);

    String getVersion();

    void setRetry(int param1);

    void logEntry(String param1, int param2, int param3, String param4);

    String getToken();

    void refresh();

    void open();

    String getHost();

    void close();

    String getPart(int param1, int param2);

    int getPort();

    int indexOf(String param1);

    void setHost(String param1);

    void clearHost();

    String getRoute();

    void resetRoute();

    void init();

    /**
     * The raw List<Map> parameter and the Object result leave the element and payload types
     * unchecked at compile time. A caller must cast the result to whatever the implementation
     * builds. A wrong cast fails only at runtime, with a ClassCastException.
     */
    Object buildPayload(String param1, List<Map> param2);

    void setExtras(HashMap<String, String> param1);

    void setPolicy(String param1);

    void setRect(String param1, int param2, int param3, int param4, int param5);

    void setScale(String param1, int param2, double param3);

    void setPairName(String param1, int param2, String param3);

    void submit();

    void setCategory(String param1);

    void clearCategory();

    void setAction(String param1);

    void setWeight(String param1, int param2, float param3);

    String getUrl();

    void enable();

    void disable();

    /**
     * ResultListener is reached through AdManager2 without an import, so it resolves to a nested
     * type of AdManager2 in this same package. Renaming or moving that class breaks this
     * declaration and every other member that uses AdManager2 types.
     */
    void registerListener(String param1, String param2, AdManager2.ResultListener param3);

    boolean hasData();

    int getSize();

    /**
     * Both reflection exceptions are declared as checked exceptions. Every call site must catch or
     * rethrow IllegalAccessException and InvocationTargetException, even when an implementation
     * never throws them. An implementing method may drop these from its throws clause but may not
     * add new checked exceptions.
     */
    boolean checkAccess() throws IllegalAccessException, InvocationTargetException;

    boolean isOpen();

    void setKeyValue(String param1, String param2);

    void flushAll();

    void setSource(String param1);

    void setAlpha(int param1, float param2);

    void reportComplex(int param1, String param2, int param3, int param4, int param5, HashMap<String,String> param6, String param7, String param8);

    void logQuad(int param1, int param2, int param3, String param4);

    void setEnabledFlag(boolean param1);

    void setBoth(String param1, String param2);

    void clearAll();

    void setOwner(String param1);

    void checkIn();

    void checkOut();

    String getBuildType();

    /**
     * The twelve parameters alternate between String and int, but with runs such as param7 and
     * param8, and param10 and param11, both being Strings. Arguments swapped inside such a run
     * still compile, so callers must follow the declared order exactly.
     */
    void reportLong(String param1, int param2, String param3, int param4, String param5, int param6, String param7, String param8, int param9, String param10, String param11, int param12);

    void rebuild();

    void setParams(String param1, String param2);

    void setNamed(boolean param1, String param2);

    String getDefault();

    void setTwo(String param1, String param2);

    void logInts(int param1, int param2, int param3, String param4);

    void setNote(String param1);

    void setHint(String param1);

    void setTitle(String param1);

    void setDescription(String param1);

    void tick();

    String getKey();

    String getAlias();

    void update();

    void setBrand(String param1);

    void setModel(String param1);

    String getOs();

    void unlock();

    void reportMid(String param1, int param2, String param3, String param4, int param5, String param6, String param7, String param8);

    void setUrlPath(String param1);

    void resume();

    String format(String param1);

    void setName(String param1);

    void setLocale(String param1, String param2);

    void reset();

    String getNamed(int param1, String param2);

    String getInfo();

    void d(String param1, String param2);

    String getAppKey();

    String getAppName();

    String getChannel();

    String getImsi();

    String getIp();

    String getOaid();

    String getSignature();

    String lookup(String param1);

    void setTag(String param1);

    void clearTags();

    void addListener(int param1, AdManager2.ResultListener param2);

    void purge();

    void setHeader(String param1, String param2);

    void setDouble(String param1, int param2, double param3);

    void bindValue(AdManager2.ValueHolder param1);

    String getHeader();

    void setTriple(String param1, int param2, String param3);

    /**
     * param1 and param4 are both doubles, and param3 and param5 are both ints. Exchanging either
     * pair compiles silently, so each value must go in its declared position.
     */
    void reportGeo(double param1, String param2, int param3, double param4, int param5);

    String getGeo();

    void setFlagged(String param1, String param2, boolean param3);

    void setLimit(int param1);

    void reportHuge(int param1, String param2, String param3, String param4, String param5, int param6, int param7, int param8, int param9, HashMap<String,String> param10, String param11, String param12, String param13);

    void setSink(String param1);

    void setDims(int param1, int param2);

    void unbind();

    String getSink();

    void sendMapped(HashMap<String,String> param1, String param2, int param3, String param4, int param5);

    void setLevelFloat(String param1, int param2, float param3);

    void setCode(String param1);

    void setMapping(String param1, String param2);

    boolean isValid(int param1);

    void clearKey(String param1);

    void addListenerAt(int param1, AdManager2.ResultListener param2);

    void setMap(HashMap<String,String> param1);

    boolean isAllowed(String param1);

    void setLocation(String param1);

    void rotate();

    void setPairB(String param1, String param2);

    void setOptions(HashMap<String, String> param1);

    boolean isLoaded();

    void setSize(int param1);

    void setPairC(String param1, String param2);

    void reportWide(int param1, String param2, int param3, int param4, int param5, String param6, String param7, String param8);

    void setVersion(String param1);

    boolean isConnected();

    void setUser(String param1);

    void reportWider(int param1, int param2, String param3, String param4, int param5, String param6, String param7, String param8, String param9);

    int getCode();

    /**
     * Like checkAccess, this method carries the two reflection exceptions as checked exceptions,
     * so its callers must handle them as well. Nothing in the return type rules out a null or
     * empty String.
     */
    String fetchToken() throws IllegalAccessException, InvocationTargetException;

    void sendFour(String param1, String param2, String param3, String param4);

    void setBatch(int param1);

    void clearBatch();

    void syncNow();

    void retry();

    void setComplex(String param1, int param2, double param3, int param4);

    void setCookie(String param1);

    boolean hasCookie(String param1);

    void setTriplet(String param1, String param2, String param3);

    void clearTriplets();

    void setRef(String param1);

    void reportNine(String param1, String param2, int param3, String param4, String param5, String param6, int param7, int param8, String param9);

    String resolve(String param1);

    int getIndex();

    boolean isIndexed();

    void setPairD(String param1, String param2);

    void enableAll();

    void disableAll();

    void setKeyName(String param1);

    void setAlias(String param1);

    void setSeed(String param1);

    void setKeyword(String param1);

    void setPairE(String param1, String param2);

    void setAddress(String param1);

    void setPort(String param1);

    void flushQueue();

    void stopAll();

    boolean hasKey(String param1);

    void sweep();

    int getQueueSize();

    void setQueueName(String param1);


    void reconnect();

    void setPairF(String param1, String param2);

    void logCompact(String param1, int param2, int param3, String param4);

    String combine(String a, String b);

    void setStatus(String param1);

    void clearStatus();

    String lookupStatus(String param1);

    void sendCompact(String param1, String param2, String param3, String param4);

    /**
     * These six callbacks match the method signatures of androidx DefaultLifecycleObserver. This
     * interface does not extend that observer, though. An implementation receives the calls from a
     * Lifecycle only if its class also implements the observer and is added to that Lifecycle;
     * otherwise a caller must invoke each callback directly.
     */
    void onCreate(LifecycleOwner owner);

    void onDestroy(LifecycleOwner owner);

    void onPause(LifecycleOwner owner);

    void onResume(LifecycleOwner owner);

    void onStart(LifecycleOwner owner);

    void onStop(LifecycleOwner owner);

    boolean isBlocked(String param1);

    void setTimed(boolean param1, long param2);

    void clearTimed();

    /**
     * Any Context subtype may be passed here. If an implementation keeps the reference after the
     * call returns, that object stays reachable as long as the implementation does, which for an
     * Activity outlives its screen.
     */
    void attach(Context param1);

    String getStatusText();

    void setActive(boolean param1);

    void activate();

    void setVisible(boolean isVisible);

    /**
     * Takes the same (int, ResultListener) parameters as addListener and addListenerAt. The
     * compiler cannot flag a call routed to the wrong one of the three; only the method name tells
     * them apart.
     */
    void addListenerFor(int adType, AdManager2.ResultListener listener);

    String getPrefix();

    boolean isFinished();

    void setSuffix(String suffix);

    void sendWith(String param1, HashMap<String, String> param2);

    String getSuffix();

    void setTopic(String topic);

    /**
     * The delay is a long, like the second argument of setTimed. The type places no bound on it,
     * so zero or negative values reach the implementation unchanged.
     */
    void setDelay(long delay);

    String getTopic();

    void setLink(String param1);

    String resolveLink(String param1);

    void refreshAll();

    void setAdSlot(AdManager2.AdSlot2 slot);

    void setBounds(int param1, int param2);

    String getBound(String param1);

    int getLength();

    void setKind(String param1);

    boolean isKind(String param1);

    void setPath(String path);

    void setSpan(int param1, int param2);

    void setOffset(int param1, int param2);

    void setWeightFor(String param1, String param2, float param3);

    boolean isPending();

    String getPending();

    void setCount(int param1, int param2, String param3);

    void setPairH(String param1, String param2);

    int countItems();

    void setTarget(String target);

    /**
     * Only a BufferedInputStream is accepted, so a plain InputStream must be wrapped before the
     * call. The declaration does not fix whether the caller or the implementation closes the
     * stream.
     */
    String readBody(BufferedInputStream bis);

    void setPairI(String param1, String param2);

    void clearPending();

    void reportFloat(int param1, String param2, String param3, float param4, int param5);

    /**
     * Takes the same thirteen parameters in the same order as reportHuge, except the tenth. That
     * argument is a String here and a HashMap of string pairs in reportHuge, so the caller picks
     * between the two by the form of that argument.
     */
    void reportHuger(int param1, String param2, String param3, String param4, String param5, int param6, int param7, int param8, int param9, String param10, String param11, String param12, String param13);

    boolean isRunning();

    String getRunningName();

    boolean isOn();
    /**
     * This is the only member that uses the AdItem type imported from ads.nativead. Its boolean
     * result comes entirely from the implementation.
     */
    boolean handleItem(AdItem item);

    String getItem(String key);

    void setItem(String value);

    void setItemIndex(int idx);

    void setItemRange(int start, int end);

    void setItemFlag(boolean active);

    void sendItem(String param1, String param2, String param3, String param4);

    void setItemName(String param1);

    void setItemCode(String param1);

    void setItemKey(String param1);

    void clearItems();

    void setItemTag(String param1);

    void setItemLabel(String param1);

    void setItemValue(String param1);

    void reloadItems();

    void resetItems();

    void reportItem(String param1, int param2, String param3, String param4, int param5, String param6, String param7, String param8, String param9);

    void clearItemCache();

    void finishItems();

    String getItemName();

    void setItemPair(String param1, String param2);

    int getItemCount();

    void recycle();

    /**
     * Latitude and longitude arrive as unconstrained doubles. Values outside -90 to 90 and -180 to
     * 180, or NaN, reach the implementation unchecked by the type.
     */
    void setLatLng(double lat, double lon, int zoom);

    /**
     * This takes the same leading String as setRect, followed by five ints that share one type.
     * Their meaning depends only on position, so reordering them compiles without error.
     */
    void setGrid(String param1, int param2, int param3, int param4, int param5, int param6);

    void setGridName(String gridName);

    String getGridName();

    void setGridKey(String key);

    void clearGrid();

    void nextGrid();

    void syncGrid();

    String getGridKey();

    /**
     * The int parameter is named minSize, but the type does not bar zero or negative values.
     * Whatever lower limit applies, and what happens with a null key, is decided by the
     * implementation.
     */
    boolean isGridValid(String key, int minSize);

    void resetGrid();

    /**
     * Takes a boolean named singleCell together with a mode String. An implementation receives
     * both in one call, so the two values reach it together rather than through separate setters.
     */
    void setGridMode(boolean singleCell, String mode);

}
