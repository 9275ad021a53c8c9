/*
 * Exposes only the registration of a ResultCallback to hear results; the interface offers no way
 * to remove a listener once it is added.
 */
package core.registry.LayoutMath;

import app.sdk.base.common.module.api.callback.ResultCallback;

/** The {@link core.registry.ModuleRegistry#permissionChecker} service, filled by app.login.service.LoginServiceImpl. */
public interface PermissionChecker {
    void addResultListener(ResultCallback callback);
}
