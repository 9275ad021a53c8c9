/*
 * Keeps one shared registry of social agents and routes each app call to the agent whose getType
 * matches a requested type. On the first init, agent class names are taken from XML texts that
 * AssetBundleLoader returns for a ConfigManager value. Each Agent class is then instantiated and
 * joins agents once its own init completes, and a default type is read from an XML asset. Activity
 * lifecycle calls are forwarded to every registered agent. Many actions run inside Runnables
 * passed to HandlerUtils.post5, and their results reach either the caller's callback or the
 * ResultListener through dispatchResult.
 */
package com.alnevio.bridge.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.socialplugin.api.agent.Agent;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.assets.loader.AssetBundleLoader;
import app.assets.loader.HandlerUtils;
import app.assets.loader.Logger;
import app.callback.ResponseData;
import app.callback.ResponseDataCallback;
import app.callback.StringResultCallback;
import app.config3.ConfigManager;
import app.sdk.launcher.SdkManager;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class SocialManager
{
    /**
     * Class names filled by loadAgentClassNames and walked by init. The list is static, so it is
     * shared by every SocialManager instance and is cleared and refilled on each load.
     */
    private static final List<String> agentClassNames = new ArrayList<String>()
    {};
    private static SocialManager instance;
    /**
     * Agents in the order their init callbacks ran. getAgent returns the first entry whose getType
     * matches, so a later agent of the same type is never returned.
     */
    private List<Agent> agents;
    /**
     * 0 until init runs, then 1 by default, or 2, 3 or 4 when the asset names another recognised
     * value; getDefaultAgent reads it.
     */
    private int defaultAgentType;
    /**
     * Set inside init's synchronized block before loading starts, so every later init call returns
     * at once, including a re-entrant one made while loading.
     */
    private boolean inited;
    /**
     * volatile so that registerWxConfigCallback, which reads it without the lock, sees a value
     * written by setWxAppid on another thread.
     */
    private volatile String wxAppid;
    /**
     * Callbacks waiting for wxAppid, created lazily by registerWxConfigCallback.
     * CopyOnWriteArrayList lets notifyWxConfigCallbacks remove entries while iterating without a
     * ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<StringResultCallback> wxConfigCallbacks;
    private ResultListener resultListener;

    /** The kinds of result handed to the {@link ResultListener}. */
    public static final int RESULT_LOGIN = 0;
    public static final int RESULT_USER_INFO = 1;
    public static final int RESULT_SHARE = 2;
    public static final int RESULT_ASK = 3;

    /** Receives the results of the calls that take no callback of their own (login, user info, share, ask). */
    public interface ResultListener {
        /**
         * success is computed in dispatchResult as getCode() == 0, so code 0 gives true and any
         * other code gives false. agentType is the type the call was routed by, or the agent's own
         * getType for shares.
         */
        void onResult(int kind, int agentType, boolean success, HashMap<String, String> result);
    }
    
    static {
        SocialManager.instance = null;
    }
    
    /**
     * Public, yet the task and callback classes and most routing methods look agents up through
     * getInstance(), so a separately built manager's agents are not reached by them.
     */
    public SocialManager() {
        this.agents = new ArrayList<Agent>();
        this.inited = false;
        this.defaultAgentType = 0;
    }
    
    public void setResultListener(final ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /** Hands an agent's answer, as its values, to the result listener. */
    void dispatchResult(final int kind, final int agentType, final ResponseData responseData, final HashMap<String, String> result) {
        if (this.resultListener != null) {
            this.resultListener.onResult(kind, agentType, responseData.getCode() == 0, result);
        }
    }

    /**
     * Returns the field itself rather than a copy; loadAgent's init callback adds agents through
     * this accessor.
     */
    public static List getAgents(final SocialManager socialManager) {
        return socialManager.agents;
    }
    
    /**
     * Runs under the class lock. Each queued callback gets the current wxAppid once and is then
     * removed, so registrations made afterwards are answered directly by registerWxConfigCallback
     * whenever wxAppid is non-empty.
     */
    private void notifyWxConfigCallbacks() {
        synchronized (SocialManager.class) {
            // A null or empty queue only logs; this happens, for example, when setWxAppid runs
            // before any callback was registered.
            if (this.wxConfigCallbacks == null || this.wxConfigCallbacks.size() == 0) {
                Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 190), StringDecoder2.decode(new byte[]{}, 206));
                return;
            }
            // The iterator walks a snapshot, so the remove below does not disturb it, and a
            // callback added during the loop is not called here.
            final Iterator<StringResultCallback> iterator = this.wxConfigCallbacks.iterator();
            while (iterator.hasNext()) {
                final StringResultCallback stringResultCallback = iterator.next();
                stringResultCallback.onResult(this.wxAppid);
                this.wxConfigCallbacks.remove(stringResultCallback);
            }
        }
    }
    
    // Collects agent class names from the XML entries returned by the asset loader
    private void loadAgentClassNames(final Context context) {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 200), StringDecoder.decode(new byte[]{}, 146));
        // With a null context the clear below is skipped, so the names from any previous load stay
        // in agentClassNames.
        if (context == null) {
            return;
        }
        SocialManager.agentClassNames.clear();
        try {
            try {
                // The ConfigManager value, or null when the key is absent, goes straight to
                // AssetBundleLoader.loadTexts.
                final String configValue = ConfigManager.getShared().getString(StringDecoder2.decode(new byte[]{}, 148), null);
                Logger.debug(StringDecoder2.decode(new byte[]{}, 145), StringDecoder2.decode(new byte[]{}, 57) + configValue);
                final List entries = AssetBundleLoader.loadTexts(context, configValue);
                Logger.debug(StringDecoder2.decode(new byte[]{}, 224), StringDecoder2.decode(new byte[]{}, 68) + entries);
                // No texts means no class names, so init registers no agents and getAgent returns
                // null for every type.
                if (entries == null || entries.size() == 0) {
                    Logger.debug(StringDecoder.decode(new byte[]{}, 18), StringDecoder2.decode(new byte[]{}, 250));
                    return;
                }
                final Iterator iterator = entries.iterator();
                while (iterator.hasNext()) {
                    final String entry = (String) iterator.next();
                    // Each entry is parsed as a whole XML document. getBytes uses the platform
                    // default charset, and a non-String entry fails the cast with
                    // ClassCastException, which the outer catch rethrows.
                    final Element documentElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(entry.getBytes())).getDocumentElement();
                    if (documentElement != null) {
                        Logger.debug(StringDecoder2.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 198));
                        // Only the first element with this tag is read: a document without the tag
                        // adds nothing, and one with several adds only the first text.
                        final Element element = (Element) documentElement.getElementsByTagName(StringDecoder.decode(new byte[]{}, 233)).item(0);
                        if (element != null) {
                            SocialManager.agentClassNames.add(element.getTextContent());
                            Logger.debug(StringDecoder2.decode(new byte[]{}, 24), StringDecoder.decode(new byte[]{}, 81) + element.getTextContent());
                        }
                    }
                }
            }
            catch (IOException ex) {
                // Because the try encloses the whole loop, a read or parse failure on any entry
                // ends the loop; names collected before that entry are kept.
                ex.printStackTrace();
            }
            catch (ParserConfigurationException ex) {
                ex.printStackTrace();
            }
            catch (SAXException ex) {
                ex.printStackTrace();
            }
        }
        catch (Throwable t) {
            // Unchecked exceptions and errors are logged and rethrown to init, which has already
            // set inited to true.
            Logger.debug(StringDecoder2.decode(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 154));
            throw t;
        }
        Logger.debug(StringDecoder2.decode(new byte[]{}, 108), StringDecoder2.decode(new byte[]{}, 145));
    }
    
    /**
     * Loads className with SocialManager's class loader and, only if it is an Agent type, creates
     * it through its no-argument constructor and calls init with the SDK context. The agent joins
     * agents only when init runs the completion Runnable, so an agent whose init never completes
     * stays unregistered. Any Exception, such as an unknown class or a failing constructor, is
     * swallowed and the class is skipped.
     */
    private void loadAgent(final String className) {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 58), StringDecoder2.decode(new byte[]{}, 7) + className);
        if (className == null) {
            return;
        }
        final Class<? extends SocialManager> clazz2 = this.getClass();
        final Class<Agent> clazz = Agent.class;
        final ClassLoader classLoader = clazz2.getClassLoader();
        try {
            final Class<?> loadClass = classLoader.loadClass(className);
            if (clazz.isAssignableFrom(loadClass)) {
                final Agent agent = (Agent)loadClass.newInstance();
                Logger.debug(StringDecoder2.decode(new byte[]{}, 163), StringDecoder.decode(new byte[]{}, 69));
                agent.init(SdkManager.shared().getContext(), new Runnable() {
                    @Override
                    public void run() {
                        Logger.debug(StringDecoder.decode(new byte[]{}, 125), StringDecoder2.decode(new byte[]{}, 183) + className);
                        // The order in which these callbacks run fixes the order in which getAgent
                        // searches.
                        SocialManager.getAgents(SocialManager.this).add(agent);
                    }
                });
            }
        }
        catch (Exception ex) {}
    }
    
    public static SocialManager getInstance() {
        if (SocialManager.instance == null) {
            SocialManager.instance = new SocialManager();
        }
        return SocialManager.instance;
    }
    
    /**
     * Passes n, n2 and intent unchanged to each registered agent in list order, whatever the
     * agent's type.
     */
    public void activityOnActivityResult(final Activity activity, final int n, final int n2, final Intent intent) {
        for (final Agent agent : this.agents) {
            agent.onActivityResult(activity, n, n2, intent);
        }
    }
    
    public void activityOnConfigurationChanged(final Activity activity, final Configuration configuration) {
        for (final Agent agent : this.agents) {
            agent.onConfigurationChanged(activity, configuration);
        }
    }
    
    /**
     * init runs first so agents are loaded before onCreate is forwarded. Only agents already added
     * by their init completion Runnable receive this call.
     */
    public void activityOnCreate(final Activity activity) {
        this.init();
        final Iterator<Agent> iterator = this.agents.iterator();
        while (iterator.hasNext()) {
            iterator.next().onCreate(activity);
        }
    }
    
    /**
     * Like the other lifecycle forwards, this only iterates the agents, so they stay registered
     * after onDestroy.
     */
    public void activityOnDestroy(final Activity activity) {
        final Iterator<Agent> iterator = this.agents.iterator();
        while (iterator.hasNext()) {
            iterator.next().onDestroy(activity);
        }
    }
    
    public void activityOnNewIntent(final Activity activity, final Intent intent) {
        for (final Agent agent : this.agents) {
            agent.onNewIntent(activity, intent);
        }
    }
    
    public void activityOnPause(final Activity activity) {
        final Iterator<Agent> iterator = this.agents.iterator();
        while (iterator.hasNext()) {
            iterator.next().onPause(activity);
        }
    }
    
    public void activityOnRestart(final Activity activity) {
        final Iterator<Agent> iterator = this.agents.iterator();
        while (iterator.hasNext()) {
            iterator.next().onRestart(activity);
        }
    }
    
    public void activityOnResume(final Activity activity) {
        final Iterator<Agent> iterator = this.agents.iterator();
        while (iterator.hasNext()) {
            iterator.next().onResume(activity);
        }
    }
    
    public void activityOnSaveInstanceState(final Activity activity, final Bundle bundle) {
        final Iterator<Agent> iterator = this.agents.iterator();
        while (iterator.hasNext()) {
            iterator.next().onSaveInstanceState(activity, bundle);
        }
    }
    
    public void activityOnStop(final Activity activity) {
        final Iterator<Agent> iterator = this.agents.iterator();
        while (iterator.hasNext()) {
            iterator.next().onStop(activity);
        }
    }
    
    public void activityonStart(final Activity activity) {
        final Iterator<Agent> iterator = this.agents.iterator();
        while (iterator.hasNext()) {
            iterator.next().onStart(activity);
        }
    }
    
    /**
     * n2 selects the agent, while n, array, s and s2 go to it unchanged. The answer reaches the
     * ResultListener as RESULT_ASK tagged with n2. This call runs on the caller's thread instead
     * of being posted.
     */
    public void askPeopleForSomething(final int n, final String[] array, final String s, final String s2, final int n2) {
        final Agent agent = getInstance().getAgent(n2);
        if (agent != null) {
            agent.askPeopleForSomething(n, array, s, s2, new ResponseDataCallback() {
                @Override
                public void onResult(final ResponseData responseData) {
                    final HashMap<String, String> result = new HashMap<String, String>();
                    responseData.setHeaders(result);
                    SocialManager.this.dispatchResult(RESULT_ASK, n2, responseData, result);
                }
            });
        }
    }
    
    /**
     * Linear search in list order. Example: with agent types [1, 3] and n = 3, it checks type 1
     * and then returns the second agent. With n = 2 the iterator runs out, the loop breaks with
     * agent null, and null is returned.
     */
    public Agent getAgent(final int n) {
        final Iterator<Agent> iterator = this.agents.iterator();
        Agent agent;
        do {
            // Reset on each pass so that an exhausted iterator leaves null for the break to
            // return, rather than the last agent checked.
            agent = null;
            if (iterator.hasNext()) {
                agent = iterator.next();
            }
            else {
                break;
            }
        } while (agent.getType() != n);
        return agent;
    }
    
    /**
     * Before init this looks up type 0; after init it uses the type read from the asset, which is
     * 1 by default.
     */
    public Agent getDefaultAgent() {
        return this.getAgent(this.defaultAgentType);
    }
    
    /**
     * Returns a fresh map passed to ResponseData.setHeaders. It returns null when no agent has
     * type n or when the agent's getLoginResult is null.
     */
    public HashMap<String, String> getLoginResult(final int n) {
        final Agent agent = getInstance().getAgent(n);
        if (agent != null) {
            final ResponseData loginResult = agent.getLoginResult();
            if (loginResult != null) {
                final HashMap<String, String> result = new HashMap<String, String>();
                loginResult.setHeaders(result);
                return result;
            }
        }
        return null;
    }
    
    /**
     * Same shape as getLoginResult but built from getUserInfo; null means no matching agent or a
     * null answer, not an empty map.
     */
    public HashMap<String, String> getUserInfo(final int n) {
        final Agent agent = getInstance().getAgent(n);
        if (agent != null) {
            final ResponseData userInfo = agent.getUserInfo();
            if (userInfo != null) {
                final HashMap<String, String> result = new HashMap<String, String>();
                userInfo.setHeaders(result);
                return result;
            }
        }
        return null;
    }
    
    /**
     * Runs once per manager under this object's lock. It gathers class names, loads each agent in
     * list order, and then reads the default agent type. An exception escaping loadAgentClassNames
     * propagates to the caller with inited already true.
     */
    public void init() {
        synchronized (this) {
            if (this.inited) {
                return;
            }
            this.inited = true;
            this.loadAgentClassNames(SdkManager.shared().getContext());
            final Iterator<String> iterator = SocialManager.agentClassNames.iterator();
            while (iterator.hasNext()) {
                this.loadAgent(iterator.next());
            }
            // Set before the asset is read so that any failure in the try below, or an
            // unrecognised value, still leaves 1.
            this.defaultAgentType = 1;
            try {
                // The default agent type comes from an XML file in the assets
                final InputStream stream = SdkManager.shared().getContext().getAssets().open(StringDecoder2.decode(new byte[]{}, 84));
                final Element documentElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream).getDocumentElement();
                if (documentElement != null) {
                    // Only the first matching element counts. Its text is compared, ignoring case,
                    // against four names mapped to types 1 to 4, and the first match wins.
                    final Element element = (Element) documentElement.getElementsByTagName(StringDecoder.decode(new byte[]{}, 240)).item(0);
                    if (element != null) {
                        final String textContent = element.getTextContent();
                        if (textContent.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 241))) {
                            this.defaultAgentType = 1;
                        }
                        else if (textContent.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 181))) {
                            this.defaultAgentType = 2;
                        }
                        else if (textContent.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 203))) {
                            this.defaultAgentType = 3;
                        }
                        else if (textContent.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 248))) {
                            this.defaultAgentType = 4;
                        }
                    }
                }
            }
            catch (Exception ex) {}
        }
    }
    
    /**
     * Runs inside a Runnable passed to HandlerUtils.post5. The map needs a non-null entry under
     * the checked key; the agent type is then parsed with parseInt, and a missing or non-numeric
     * value throws NumberFormatException inside the Runnable. The callback given to the agent does
     * nothing with the answer.
     */
    public void invite(final HashMap<String, String> hashMap) {
        HandlerUtils.post5(new Runnable() {
            @Override
            public void run() {
                if (hashMap != null && hashMap.get(StringDecoder.decode(new byte[]{}, 161)) != null) {
                    final Agent agent = SocialManager.getInstance().getAgent(Integer.parseInt(hashMap.get(StringDecoder2.decode(new byte[]{}, 15))));
                    if (agent != null) {
                        agent.invite(hashMap, new ResponseDataCallback() {
                            @Override
                            public void onResult(final ResponseData responseData) {}
                        });
                    }
                }
            }
        });
    }
    
    /**
     * Runs on the caller's thread and returns false when the map is null, lacks the checked entry,
     * or names no registered agent; otherwise it returns the agent's inviteEnable answer. A
     * non-numeric type value throws NumberFormatException to the caller.
     */
    public Boolean inviteEnable(final HashMap<String, String> hashMap) {
        final Boolean value = false;
        if (hashMap == null) {
            return Boolean.valueOf(value);
        }
        if (hashMap.get(StringDecoder.decode(new byte[]{}, 197)) == null) {
            return Boolean.valueOf(value);
        }
        final Agent agent = getInstance().getAgent(Integer.parseInt(hashMap.get(StringDecoder.decode(new byte[]{}, 56))));
        if (agent == null) {
            return Boolean.valueOf(value);
        }
        return agent.inviteEnable();
    }
    
    /**
     * isInited, isLogined and isSupportSocialAgent all return false both when no agent has type n
     * and when the agent answers false, so false alone does not show which case applied.
     */
    public boolean isInited(final int n) {
        final Agent agent = getInstance().getAgent(n);
        return agent != null && agent.isInited();
    }
    
    public boolean isLogined(final int n) {
        final Agent agent = getInstance().getAgent(n);
        return agent != null && agent.isLogined();
    }
    
    public boolean isSupportSocialAgent(final int n) {
        final Agent agent = getInstance().getAgent(n);
        return agent != null && agent.isSupport();
    }
    
    public void launchMiniProgram(final int n, final String s, final String s2) {
        final Agent agent = getInstance().getAgent(n);
        if (agent != null) {
            agent.launchMiniProgram(s, s2);
        }
    }
    
    /**
     * Handles only n == 3; any other n does nothing. It first probes that a package is installed,
     * which throws when the package is absent, then starts an activity for a URI built from s. If
     * the probe or that start throws, it starts a second activity with a URI built from s2
     * instead. Both starts use the SDK context.
     */
    public void launchPage(final int n, final String s, final String s2) {
        if (n == 3) {
            try {
                SdkManager.shared().getContext().getPackageManager().getPackageInfo(StringDecoder.decode(new byte[]{}, 61), 0);
                final Context context = SdkManager.shared().getContext();
                context.startActivity(new Intent(StringDecoder2.decode(new byte[]{}, 133), Uri.parse(StringDecoder2.decode(new byte[]{}, 37) + s)));
                // Returning here skips the fallback, so only one activity is started when the
                // first start succeeds.
                return;
            }
            catch (Exception ex) {}
            // Fallback when the package is missing or the first page could not be opened
            final Context context = SdkManager.shared().getContext();
            final Uri uri = Uri.parse(StringDecoder2.decode(new byte[]{}, 223) + s2);
            context.startActivity(new Intent(StringDecoder.decode(new byte[]{}, 184), uri));
        }
    }
    
    /**
     * The result arrives only through the ResultListener as RESULT_LOGIN; nothing is reported when
     * no agent has type n.
     */
    public void login(final int n) {
        HandlerUtils.post5(new LoginTask(this, n));
    }
    
    /**
     * Like login(int), but n2 is passed to the agent as its login type; results also reach the
     * ResultListener as RESULT_LOGIN.
     */
    public void login(final int n, final int n2) {
        HandlerUtils.post5(new LoginWithTypeTask(this, n, n2));
    }
    
    /**
     * Bypasses the ResultListener: the caller's callback gets the agent's answer, or null when no
     * agent has type n, so it must accept a null ResponseData.
     */
    public void login(final int n, final ResponseDataCallback responseDataCallback) {
        HandlerUtils.post5(new Runnable() {
            @Override
            public void run() {
                final Agent agent = SocialManager.getInstance().getAgent(n);
                if (agent != null) {
                    agent.login(responseDataCallback);
                }
                else {
                    responseDataCallback.onResult(null);
                }
            }
        });
    }
    
    public void logout(final int n) {
        HandlerUtils.post5(new Runnable() {
            @Override
            public void run() {
                final Agent agent = SocialManager.getInstance().getAgent(n);
                if (agent != null) {
                    agent.logout();
                }
            }
        });
    }
    
    public void openApplication(final int n) {
        HandlerUtils.post5(new Runnable() {
            @Override
            public void run() {
                final Agent agent = SocialManager.getInstance().getAgent(n);
                if (agent != null) {
                    agent.openApplication();
                }
            }
        });
    }
    
    /**
     * Always routes to agent type 1, whatever defaultAgentType holds; without such an agent the
     * callback receives null.
     */
    public void openWxCustomer(final String s, final String s2, final ResponseDataCallback responseDataCallback) {
        HandlerUtils.post5(new Runnable() {
            @Override
            public void run() {
                final Agent agent = SocialManager.getInstance().getAgent(1);
                if (agent != null) {
                    agent.openWxCustomer(s, s2, responseDataCallback);
                }
                else {
                    responseDataCallback.onResult(null);
                }
            }
        });
    }
    
    /**
     * Creates the queue even when callback is null, then ignores a null callback. With a non-empty
     * wxAppid the callback is answered at once on the caller's thread and is not queued; otherwise
     * it waits for setWxAppid.
     */
    public void registerWxConfigCallback(final StringResultCallback callback) {
        if (this.wxConfigCallbacks == null) {
            this.wxConfigCallbacks = new CopyOnWriteArrayList<StringResultCallback>();
        }
        if (callback == null) {
            return;
        }
        if (!TextUtils.isEmpty(this.wxAppid)) {
            callback.onResult(this.wxAppid);
            return;
        }
        this.wxConfigCallbacks.add(callback);
    }
    
    /**
     * Runs on the caller's thread and hands the map reference to the agent; a missing agent is
     * ignored.
     */
    public void setUserInfo(final int n, final HashMap<String, String> hashMap) {
        final Agent agent = getInstance().getAgent(n);
        if (agent != null) {
            agent.setUserInfo(hashMap);
        }
    }
    
    /**
     * Stores the value first so the notified callbacks read it. Setting null or an empty string
     * still hands that value to every queued callback.
     */
    public void setWxAppid(final String wxAppid) {
        this.wxAppid = wxAppid;
        this.notifyWxConfigCallbacks();
    }
    
    /**
     * Posted. The map must hold a non-null entry under the checked key, and the agent type is
     * parsed from the map. The answer goes to the ResultListener as RESULT_SHARE with the agent's
     * own getType, and a null ResponseData notifies nobody.
     */
    public void share(final HashMap<String, String> hashMap) {
        HandlerUtils.post5(new Runnable() {
            @Override
            public void run() {
                if (hashMap != null && hashMap.get(StringDecoder2.decode(new byte[]{}, 186)) != null) {
                    final Agent agent = SocialManager.getInstance().getAgent(Integer.parseInt(hashMap.get(StringDecoder2.decode(new byte[]{}, 139))));
                    if (agent != null) {
                        agent.share(hashMap, new ResponseDataCallback() {
                            @Override
                            public void onResult(final ResponseData responseData) {
                                if (responseData != null) {
                                    new StringBuilder().append(StringDecoder2.decode(new byte[]{}, 205));
                                    responseData.getMessage();
                                    final HashMap<String, String> result = new HashMap<String, String>();
                                    responseData.setHeaders(result);
                                    SocialManager.this.dispatchResult(RESULT_SHARE, agent.getType(), responseData, result);
                                }
                            }
                        });
                    }
                }
            }
        });
    }
    
    /**
     * Same routing as share(HashMap), but the caller's callback receives the agent's answer
     * directly. When the entry is missing or no agent matches, the callback is never called.
     */
    public void share(final HashMap<String, String> hashMap, final ResponseDataCallback responseDataCallback) {
        HandlerUtils.post5(new Runnable() {
            @Override
            public void run() {
                if (hashMap != null && hashMap.get(StringDecoder.decode(new byte[]{}, 132)) != null) {
                    final Agent agent = SocialManager.getInstance().getAgent(Integer.parseInt(hashMap.get(StringDecoder.decode(new byte[]{}, 177))));
                    if (agent != null) {
                        agent.share(hashMap, responseDataCallback);
                    }
                }
            }
        });
    }
    
    /**
     * Dialog form of share(HashMap): it makes the same map checks and the same RESULT_SHARE
     * dispatch, but calls shareWithDialog on the agent.
     */
    public void shareWithDialog(final HashMap<String, String> hashMap) {
        HandlerUtils.post5(new Runnable() {
            @Override
            public void run() {
                if (hashMap != null && hashMap.get(StringDecoder.decode(new byte[]{}, 13)) != null) {
                    final Agent agent = SocialManager.getInstance().getAgent(Integer.parseInt(hashMap.get(StringDecoder2.decode(new byte[]{}, 25))));
                    if (agent != null) {
                        agent.shareWithDialog(hashMap, new ResponseDataCallback() {
                            @Override
                            public void onResult(final ResponseData responseData) {
                                if (responseData != null) {
                                    new StringBuilder().append(StringDecoder.decode(new byte[]{}, 105));
                                    responseData.getMessage();
                                    final HashMap<String, String> result = new HashMap<String, String>();
                                    responseData.setHeaders(result);
                                    SocialManager.this.dispatchResult(RESULT_SHARE, agent.getType(), responseData, result);
                                }
                            }
                        });
                    }
                }
            }
        });
    }
    
    /**
     * Dialog form of share(HashMap, callback); the callback is not called when the map check fails
     * or no agent matches.
     */
    public void shareWithDialog(final HashMap<String, String> hashMap, final ResponseDataCallback responseDataCallback) {
        HandlerUtils.post5(new Runnable() {
            @Override
            public void run() {
                if (hashMap != null && hashMap.get(StringDecoder.decode(new byte[]{}, 109)) != null) {
                    final Agent agent = SocialManager.getInstance().getAgent(Integer.parseInt(hashMap.get(StringDecoder2.decode(new byte[]{}, 86))));
                    if (agent != null) {
                        agent.shareWithDialog(hashMap, responseDataCallback);
                    }
                }
            }
        });
    }
    
    /**
     * n2 becomes UpdateUserInfoTask's mode: 0 calls the agent's updateUserInfo without a mode, and
     * any other value passes the mode along. Results reach the ResultListener as RESULT_USER_INFO.
     */
    public void updateUserInfo(final int n, final int n2) {
        HandlerUtils.post5(new UpdateUserInfoTask(this, n, n2));
    }
    
    /**
     * Direct-callback form; the callback receives null when no agent has type n.
     */
    public void updateUserInfo(final int n, final ResponseDataCallback responseDataCallback) {
        HandlerUtils.post5(new Runnable() {
            @Override
            public void run() {
                final Agent agent = SocialManager.getInstance().getAgent(n);
                if (agent != null) {
                    agent.updateUserInfo(responseDataCallback);
                }
                else {
                    responseDataCallback.onResult(null);
                }
            }
        });
    }
}
