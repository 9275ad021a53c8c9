/*
 * Holds static references to framework services, each looked up by its type through
 * ActivityStack.sdkInitialized.getService when this class is first initialized. Callers read the
 * fields directly instead of repeating the lookup. Initializers run top to bottom in declaration
 * order, so sdkInitialized must be ready before any code touches ModuleRegistry; if it were null,
 * the first initializer would throw and the class would fail to initialize.
 */
package core.registry;

import core.registry.LayoutMath.ActionDispatcher;
import core.registry.LayoutMath.ActivityHooks;
import core.registry.LayoutMath.Analytics;
import core.registry.LayoutMath.ApiRouter;
import core.registry.LayoutMath.ApproveDialog;
import core.registry.LayoutMath.AppCacheManager;
import core.registry.LayoutMath.Base64Helper;
import core.registry.LayoutMath.BitmapCache;
import core.registry.LayoutMath.CacheLoader;
import core.registry.LayoutMath.ConfigLoader;
import core.registry.LayoutMath.ConfigService;
import core.registry.LayoutMath.DataStore;
import core.registry.LayoutMath.DialogHelper;
import core.registry.LayoutMath.EventBus2;
import core.registry.LayoutMath.FileStorage;
import core.registry.LayoutMath.InitListener;
import core.registry.LayoutMath.InitTask;
import core.registry.LayoutMath.JsonSerializer;
import core.registry.LayoutMath.LifecycleHelper;
import core.registry.LayoutMath.LifecycleService;
import core.registry.LayoutMath.MetricsTracker;
import core.registry.LayoutMath.ModuleLifecycle;
import core.registry.LayoutMath.NavigationHelper;
import core.registry.LayoutMath.PermissionChecker;
import core.registry.LayoutMath.PreferenceStore;
import core.registry.LayoutMath.ScreenAdapter;
import core.registry.LayoutMath.ServiceFactory;
import core.registry.LayoutMath.StringCodec;
import core.registry.LayoutMath.ThreadPool;
import core.registry.LayoutMath.TimeFormatter;
import core.registry.LayoutMath.ToastHelper;

/**
 * The fields are neither final nor refreshed, so each keeps whatever getService returned at
 * initialization unless some code reassigns it.
 */
public class ModuleRegistry {
    /**
     * Each result is assigned without a cast, so the field's declared type must accept what
     * getService returns for the class passed in.
     */
    public static ThreadPool threadPool =
            ActivityStack.sdkInitialized.getService(ThreadPool.class);
    /**
     * The lookups are independent of each other; their order decides only which failure surfaces
     * first.
     */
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
    /**
     * The field name and the looked-up type differ here; the value is the ApproveDialog service,
     * so go by the type when tracing its uses.
     */
    public static ApproveDialog encryptor =
            ActivityStack.sdkInitialized.getService(ApproveDialog.class);
    /**
     * Likewise, this field holds the Analytics service despite its name.
     */
    public static Analytics viewBinder =
            ActivityStack.sdkInitialized.getService(Analytics.class);
    /**
     * Holds the LifecycleService service.
     */
    public static LifecycleService resultParser =
            ActivityStack.sdkInitialized.getService(LifecycleService.class);
    /**
     * Holds the ActivityHooks service.
     */
    public static ActivityHooks imageLoader =
            ActivityStack.sdkInitialized.getService(ActivityHooks.class);
    /**
     * Holds the InitTask service.
     */
    public static InitTask networkClient =
            ActivityStack.sdkInitialized.getService(InitTask.class);
    public static ApiRouter apiRouter =
            ActivityStack.sdkInitialized.getService(ApiRouter.class);
    /**
     * Holds the ConfigService service.
     */
    public static ConfigService networkMonitor =
            ActivityStack.sdkInitialized.getService(ConfigService.class);
    /**
     * Holds the InitListener service.
     */
    public static InitListener resourceResolver =
            ActivityStack.sdkInitialized.getService(InitListener.class);
    public static ScreenAdapter screenAdapter =
            ActivityStack.sdkInitialized.getService(ScreenAdapter.class);
    public static PermissionChecker permissionChecker =
            ActivityStack.sdkInitialized.getService(PermissionChecker.class);
    /**
     * Holds the ModuleLifecycle service.
     */
    public static ModuleLifecycle proxyCreator =
            ActivityStack.sdkInitialized.getService(ModuleLifecycle.class);
    /**
     * Last lookup in the initialization sequence; if any earlier getService call throws, this
     * field is never set.
     */
    public static AppCacheManager appCacheManager =
            ActivityStack.sdkInitialized.getService(AppCacheManager.class);
}
