/*
 * Runnable posted by SocialManager.updateUserInfo(int, int) that picks the agent of agentType on
 * the shared instance. Mode 0 calls updateUserInfo with an UpdateUserInfoCallback; any other mode
 * passes the mode along with an UpdateUserInfoRetryCallback. A missing agent is ignored.
 */
package com.alnevio.bridge.manager;

import com.socialplugin.api.agent.Agent;

public class UpdateUserInfoTask implements Runnable
{
    public final int agentType;
    public final int mode;
    
    public UpdateUserInfoTask(final SocialManager socialManager, final int agentType, final int mode) {
        this.agentType = agentType;
        this.mode = mode;
    }
    
    @Override
    public void run() {
        final Agent agent = SocialManager.getInstance().getAgent(this.agentType);
        if (agent != null) {
            if (this.mode == 0) {
                agent.updateUserInfo(new UpdateUserInfoCallback(this));
            }
            else {
                agent.updateUserInfo(new UpdateUserInfoRetryCallback(this), this.mode);
            }
        }
    }
}
