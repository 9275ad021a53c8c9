/*
 * Runnable posted by SocialManager.login(int) that looks up the agent of agentType on the shared
 * instance and starts its login with a LoginCallback; when no agent matches, nothing happens.
 */
package com.alnevio.bridge.manager;

import com.socialplugin.api.agent.Agent;

public class LoginTask implements Runnable
{
    public final int agentType;
    
    /**
     * The socialManager argument is not stored; run always resolves the manager through
     * getInstance().
     */
    public LoginTask(final SocialManager socialManager, final int agentType) {
        this.agentType = agentType;
    }
    
    @Override
    public void run() {
        final Agent agent = SocialManager.getInstance().getAgent(this.agentType);
        if (agent != null) {
            agent.login(new LoginCallback(this));
        }
    }
}
