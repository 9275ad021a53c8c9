package app.config3;

import core.instance.InstanceProvider;

import app.sdk.launcher.SdkManager;

/**
 * 对底层配置实例的单例包装；底层实例为空时各方法返回空串。
 */
public class ConfigManager extends InstanceProvider {

    public app.assets.loader.ConfigManager delegate = null;

    public static ConfigManager getShared() {
        return (ConfigManager) InstanceProvider.getInstance(ConfigManager.class);
    }

    public ConfigManager() {
        super();
        delegate = app.assets.loader.ConfigManager.getInstance(SdkManager.shared().getContext());
    }

    public String getString(String key, String defaultValue) {
        if (delegate == null) return "";
        return delegate.getValue(key, defaultValue);
    }

    public String getText(String aliasId) {
        if (delegate == null) return "";
        return delegate.resolveAlias(aliasId);
    }

    public String getStringWithFlag(String key, boolean isSystemText) {
        if (delegate == null) return "";
        return delegate.resolveKey(key, isSystemText);
    }

}
