package core.registry;

import core.registry.services.ActionDispatcher;
import core.registry.services.ActivityHooks;
import core.registry.services.Analytics;
import core.registry.services.ApiRouter;
import core.registry.services.ApproveDialog;
import core.registry.services.AppCacheManager;
import core.registry.services.Base64Helper;
import core.registry.services.BitmapCache;
import core.registry.services.CacheLoader;
import core.registry.services.ConfigLoader;
import core.registry.services.ConfigService;
import core.registry.services.DataStore;
import core.registry.services.DialogHelper;
import core.registry.services.EventBus2;
import core.registry.services.FileStorage;
import core.registry.services.InitListener;
import core.registry.services.InitTask;
import core.registry.services.JsonSerializer;
import core.registry.services.LifecycleHelper;
import core.registry.services.LifecycleService;
import core.registry.services.MetricsTracker;
import core.registry.services.ModuleLifecycle;
import core.registry.services.NavigationHelper;
import core.registry.services.PermissionChecker;
import core.registry.services.PreferenceStore;
import core.registry.services.ScreenAdapter;
import core.registry.services.ServiceFactory;
import core.registry.services.StringCodec;
import core.registry.services.ThreadPool;
import core.registry.services.TimeFormatter;
import core.registry.services.ToastHelper;

public class ModuleRegistry {
    public static ThreadPool threadPool =
            ActivityStack.sdkInitialized.getService(ThreadPool.class);
    public static EventBus2 eventBus =
            ActivityStack.sdkInitialized.getService(EventBus2.class);
    public static MetricsTracker metricsTracker =
            ActivityStack.sdkInitialized.getService(MetricsTracker.class);
    public static LifecycleHelper lifecycleHelper =
            ActivityStack.sdkInitialized.getService(LifecycleHelper.class);
    public static TimeFormatter timeFormatter =
            ActivityStack.sdkInitialized.getService(TimeFormatter.class);
    public static CacheLoader cacheLoader =
            ActivityStack.sdkInitialized.getService(CacheLoader.class);
    public static DataStore dataStore =
            ActivityStack.sdkInitialized.getService(DataStore.class);
    public static BitmapCache bitmapCache =
            ActivityStack.sdkInitialized.getService(BitmapCache.class);
    public static FileStorage fileStorage =
            ActivityStack.sdkInitialized.getService(FileStorage.class);
    public static PreferenceStore preferenceStore =
            ActivityStack.sdkInitialized.getService(PreferenceStore.class);
    public static ServiceFactory serviceFactory =
            ActivityStack.sdkInitialized.getService(ServiceFactory.class);
    public static JsonSerializer jsonSerializer =
            ActivityStack.sdkInitialized.getService(JsonSerializer.class);
    public static Base64Helper base64Helper =
            ActivityStack.sdkInitialized.getService(Base64Helper.class);
    public static StringCodec stringCodec =
            ActivityStack.sdkInitialized.getService(StringCodec.class);
    public static DialogHelper dialogHelper =
            ActivityStack.sdkInitialized.getService(DialogHelper.class);
    public static ToastHelper toastHelper =
            ActivityStack.sdkInitialized.getService(ToastHelper.class);
    public static NavigationHelper navigationHelper =
            ActivityStack.sdkInitialized.getService(NavigationHelper.class);
    public static ActionDispatcher actionDispatcher =
            ActivityStack.sdkInitialized.getService(ActionDispatcher.class);
    public static ConfigLoader configLoader =
            ActivityStack.sdkInitialized.getService(ConfigLoader.class);
    public static ApproveDialog encryptor =
            ActivityStack.sdkInitialized.getService(ApproveDialog.class);
    public static Analytics viewBinder =
            ActivityStack.sdkInitialized.getService(Analytics.class);
    public static LifecycleService resultParser =
            ActivityStack.sdkInitialized.getService(LifecycleService.class);
    public static ActivityHooks imageLoader =
            ActivityStack.sdkInitialized.getService(ActivityHooks.class);
    public static InitTask networkClient =
            ActivityStack.sdkInitialized.getService(InitTask.class);
    public static ApiRouter apiRouter =
            ActivityStack.sdkInitialized.getService(ApiRouter.class);
    public static ConfigService networkMonitor =
            ActivityStack.sdkInitialized.getService(ConfigService.class);
    public static InitListener resourceResolver =
            ActivityStack.sdkInitialized.getService(InitListener.class);
    public static ScreenAdapter screenAdapter =
            ActivityStack.sdkInitialized.getService(ScreenAdapter.class);
    public static PermissionChecker permissionChecker =
            ActivityStack.sdkInitialized.getService(PermissionChecker.class);
    public static ModuleLifecycle proxyCreator =
            ActivityStack.sdkInitialized.getService(ModuleLifecycle.class);
    public static AppCacheManager appCacheManager =
            ActivityStack.sdkInitialized.getService(AppCacheManager.class);
}
