/*
 * Checks SocialManager, the singleton that routes login, user info, share, ask and logout calls to
 * agents by type. It reports each result to one listener with a result kind, agent type, success
 * flag and data map. setUp clears the agent list and records every listener call in results, so
 * each test counts results from zero. In these tests an agent joins through its init callback.
 * Most results arrive on the main looper, so the tests idle it before reading them.
 */
package com.alnevio.bridge.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.socialplugin.agent.LocalSignInAgent;
import com.socialplugin.api.agent.Agent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.callback.ResponseData;

/** Social login, user info and share through SocialManager, as the game activity's lifecycle starts it. */
@RunWith(RobolectricTestRunner.class)
public class SocialManagerTest {
    /**
     * Each entry is {kind, agentType, success, result}, in the order the listener was called.
     */
    private final List<Object[]> results = new ArrayList<>();
    private SocialManager manager;

    @Before
    public void setUp() {
        // one manager per process: start each test without agents
        manager = SocialManager.getInstance();
        // getAgents exposes the manager's agent list; clearing it removes agents added by an
        // earlier test in the same process.
        SocialManager.getAgents(manager).clear();
        manager.setResultListener((kind, agentType, success, result) ->
                results.add(new Object[]{kind, agentType, success, result}));
        // The manager gets a live activity, as the game activity's onCreate gives it.
        manager.activityOnCreate(Robolectric.buildActivity(Activity.class).setup().get());
    }

    /** The stand-in agent joined as SocialManager joins a plug-in: its init's callback adds it. */
    @SuppressWarnings("unchecked")
    private Agent addAgent() {
        final Agent agent = new LocalSignInAgent();
        // Init calls back before returning, since the very next assertion already sees the agent
        // as supported.
        agent.init(RuntimeEnvironment.getApplication(), () -> SocialManager.getAgents(manager).add(agent));
        return agent;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private HashMap<String, String> result(int index) {
        // The fourth slot holds the result map; the cast is unchecked because results stores
        // Object[].
        return (HashMap<String, String>) results.get(index)[3];
    }

    @Test
    public void loginUserInfoAndShareResultsReachTheListener() {
        // The asset's plug-in is named under a hidden element name (""), so init loads none.
        assertFalse(manager.isSupportSocialAgent(LocalSignInAgent.TYPE));
        addAgent();
        assertTrue(manager.isSupportSocialAgent(LocalSignInAgent.TYPE));

        // Login with login type 2 reports one success whose map carries an openid and the login
        // type as "2"; getLoginResult then returns the same openid.
        manager.login(LocalSignInAgent.TYPE, 2);
        idle();
        assertEquals(1, results.size());
        assertEquals(SocialManager.RESULT_LOGIN, results.get(0)[0]);
        assertEquals(LocalSignInAgent.TYPE, results.get(0)[1]);
        assertEquals(true, results.get(0)[2]);
        String openid = result(0).get(LocalSignInAgent.KEY_OPENID);
        assertNotNull(openid);
        assertEquals("2", result(0).get(LocalSignInAgent.KEY_LOGIN_TYPE));
        assertEquals(openid, manager.getLoginResult(LocalSignInAgent.TYPE).get(LocalSignInAgent.KEY_OPENID));

        HashMap<String, String> info = new HashMap<>();
        info.put("nickname", "Ann");
        // setUserInfo stores the map for the agent, and the update reports it together with the
        // openid from the login.
        manager.setUserInfo(LocalSignInAgent.TYPE, info);
        manager.updateUserInfo(LocalSignInAgent.TYPE, 1);
        idle();
        assertEquals(SocialManager.RESULT_USER_INFO, results.get(1)[0]);
        assertEquals("Ann", result(1).get("nickname"));
        assertEquals(openid, result(1).get(LocalSignInAgent.KEY_OPENID));

        // The share names its agent under a hidden key (""): the type sits there.
        HashMap<String, String> share = new HashMap<>();
        share.put("", String.valueOf(LocalSignInAgent.TYPE));
        share.put("title", "my level");
        manager.share(share);
        idle();
        assertEquals(SocialManager.RESULT_SHARE, results.get(2)[0]);
        assertEquals("my level", result(2).get("title"));
    }

    @Test
    public void callsWithTheirOwnCallbackGetNullWithoutAnAgentAndASignedOutAgentFails() {
        final List<ResponseData> answers = new ArrayList<>();
        // No agent exists in this test, so both callbacks get null rather than a failure result.
        manager.login(LocalSignInAgent.TYPE, answers::add);
        manager.openWxCustomer("corp", "url", answers::add);
        idle();
        assertEquals(2, answers.size());
        assertNull(answers.get(0));
        assertNull(answers.get(1));
        assertNull(manager.getUserInfo(LocalSignInAgent.TYPE));

        addAgent();
        // The ask is reported without an idle, unlike login and update, and as the first result of
        // this test.
        manager.askPeopleForSomething(1, new String[]{"a", "b"}, "t", "m", LocalSignInAgent.TYPE);
        assertEquals(SocialManager.RESULT_ASK, results.get(0)[0]);
        assertEquals(true, results.get(0)[2]);
        // After logout the update fails with success false, and getUserInfo returns an empty map
        // where it returned null before any agent existed.
        manager.logout(LocalSignInAgent.TYPE);
        manager.updateUserInfo(LocalSignInAgent.TYPE, 0);
        idle();
        assertEquals(SocialManager.RESULT_USER_INFO, results.get(1)[0]);
        assertEquals(false, results.get(1)[2]);
        assertTrue(manager.getUserInfo(LocalSignInAgent.TYPE).isEmpty());
    }
}
