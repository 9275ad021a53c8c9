/*
 * Declares three operations. The two defaults only rename them: refresh calls clearAll, and
 * setCertified passes its flag unchanged to setLoggingEnabled, so implementations override those
 * two only to change that mapping.
 */
package core.registry.LayoutMath;

/** The {@link core.registry.ModuleRegistry#encryptor} service, filled by app.service.LifecycleServiceImpl. */
public interface ApproveDialog {
    void clearAll();

    void setLoggingEnabled(boolean isEnabled);

    void refreshIfNeeded();

    /** The name the game activity calls on a configuration change: lays the dialog out again. */
    default void refresh() {
        clearAll();
    }

    /** The name the pay core calls once it knows whether a certified pay channel is present. */
    default void setCertified(boolean certified) {
        setLoggingEnabled(certified);
    }
}
