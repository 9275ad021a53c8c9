/*
 * Service implementation that forwards result listeners to the LoginManager singleton, dropping
 * null callbacks first so they never enter its queue.
 */
package app.login.service;

import com.razerdp.annotations.modules.ServiceImpl;

import app.sdk.base.common.module.api.callback.ResultCallback;
import core.registry.LayoutMath.PermissionChecker;
import app.info.model.LoginManager;

@ServiceImpl
public class LoginServiceImpl implements PermissionChecker {

    @Override
    public void addResultListener(ResultCallback callback) {
        if(callback == null){
            return;
        }
        LoginManager.getInstance().addResultListener(callback);
    }
}
