/*
 * Runnable posted by SocialManager.login(int, int) that finds the agent of agentType on the shared
 * instance and calls its login with loginType and a LoginWithTypeCallback. A missing agent is
 * ignored.
 */
package com.alnevio.bridge.manager;

import com.socialplugin.api.agent.Agent;

public class LoginWithTypeTask implements Runnable
{
    public final int agentType;
    public final int loginType;
    
    public LoginWithTypeTask(final SocialManager socialManager, final int n, final int loginType) {
        this.agentType = n;
        this.loginType = loginType;
    }
    
    @Override
    public void run() {
        final Agent agent = SocialManager.getInstance().getAgent(this.agentType);
        if (agent != null) {
            agent.login(this.loginType, new LoginWithTypeCallback(this));
        }
    }
}
