/*
 * Gathers a long list of application, SDK, activity, provider, receiver and interface classes into
 * a single array of class literals, so that all of them are referenced from one place. The class
 * has no methods: its only behaviour is building that array when an instance is created. Each
 * listed class is imported by name, so this file compiles only while every one of those classes
 * exists under the imported package and name. That includes the two classes in this document with
 * static native methods, cmucjy and cuitck.
 */
package com.calnozo;

import com.tracking.AnalyticsAdapter;
import com.adhelper.AdHelper;
import com.velmetro.AdSdkAdapter;
import com.talmetec.Analytics;
import com.android.hgj.api.IBase;
import com.android.hgj.api.IInApp;
import com.android.hgj.api.IOutApp;
import com.android.hgj.api.IStart;
import com.provider.pay.impl.AppInitializer;
import com.auth.AuthDialogActivity;
import com.authprompt.AuthPromptActivity;
import com.cache.CacheManager;
import com.o.pay.PayAgentBase;
import com.o.analytics.AnalyticsAgent;
import com.o.vivo.pay.VivoPaySdk;
import com.components.ComponentManager;
import com.config.ConfigReader;
import com.controller.ViewController;
import com.quatetia.panel.DebugPanelActivity;
import com.dispatch.EventDispatcher;
import com.display.DisplayHelper;
import com.velmetro2.SdkFacade;
import com.norrero.AppFileProvider;
import com.channel.sdk.base.SdkBase;
import com.game.main.UnityGameActivity;
import com.gamesdk.bridge.GameSdkBridge;
import com.handler.MessageHandler;
import com.input.InputHelper;
import com.launcher.AppLauncher;
import com.lifecycle.LifecycleWatcher;
import com.loader.ModuleLoader;
import com.locator.ServiceLocator;
import com.media.MediaHelper;
import com.monitor.StateMonitor;
import com.nativebridge.NativeBridge;
import com.bnyclw.NativeLogger;
import com.notice.NoticeHelper;
import com.payment.bridge.impl.PayBridge;
import com.O.OO.vivo.VivoAdAdapter;
import com.pay.fee.PayChannel;
import com.milelia.PopupActivity;
import com.processor.DataProcessor;
import com.selnovio.ProtocolDialogActivity;
import com.ctrrdo.FileActionReceiver;
import com.record.RecordHelper;
import com.registry.ComponentRegistry;
import com.galrovan.AnalyticsFacade;
import com.resource.ResourceHelper;
import com.router.PageRouter;
import com.scheduler.TaskScheduler;
import com.zaldetia.MaxHeightScrollView;
import com.sdk.bridge.GameSdk;
import com.telvirix.SdkBridge;
import com.services.ServiceRegistry;
import com.session.SessionManager;
import com.alnevio.bridge.manager.SocialManager;
import com.landabex.SplashAdActivity;
import com.talmetec.bridge.AnalyticsManager;
import com.storage.StorageHelper;
import com.survey.SurveyActivity;
import com.rentatec.agh.xxy.wqe.DeviceUtil;
import com.rentatec.agh.xxy.wqe.NetIpCityUtils;
import com.rentatec.agh.xxy.wqe.PermissionUtils;
import com.rentatec.agh.xxy.wqe.RomUtils;
import com.rentatec.agh.xxy.wqe.dddtpClient;
import com.rentatec.agh.xxy.wqe.xxx.Utils;
import com.mivolio.JustifiedTextView;
import com.timer.TimerHelper;
import com.tinywindow.TinyWindowActivity;
import com.stats.event.AnalyticsEventTracker;
import com.tracking.adapter.reyun.ReyunAnalytics;
import com.vivo.unionsdk.trampoline.TransparentActivity;
import com.selnobex.WebPageActivity;
import com.webview.WebViewActivity;
import com.worker.BackgroundWorker;
import com.welderix.cmucjy;
import com.belvivex.cuitck;

/**
 * Referencing a class here makes it reachable from KeepClasses. A code shrinker that keeps
 * KeepClasses therefore also keeps every listed class, even when nothing else in the app names it
 * directly. To remove a class from the project, delete both its entry in the array and its import,
 * or this file stops compiling. To add one, add both an import and an entry.
 */
public class KeepClasses {
    /**
     * This is an instance field, so each new KeepClasses builds its own array. Building it loads
     * each listed class, but a class literal does not trigger class initialization, so no static
     * initializer runs. The field is public and not final: any holder can replace the array or
     * overwrite its entries. Interfaces such as IBase and IStart are listed the same way as
     * concrete classes.
     */
    public Class[] clzz = new Class[]{
            DebugPanelActivity.class,
            VivoPaySdk.class,
            AppInitializer.class,
            VivoAdAdapter.class,
            ReyunAnalytics.class,
            AnalyticsManager.class,
            AnalyticsAgent.class,
            PayBridge.class,
            SocialManager.class,
            PayChannel.class,
            PayAgentBase.class,
            SdkBase.class,
            ModuleLoader.class,
            EventDispatcher.class,
            AppLauncher.class,
            JustifiedTextView.class,
            StateMonitor.class,
            TaskScheduler.class,
            PageRouter.class,
            MaxHeightScrollView.class,
            MessageHandler.class,
            ProtocolDialogActivity.class,
            WebPageActivity.class,
            WebViewActivity.class,
            PopupActivity.class,
            TransparentActivity.class,
            TinyWindowActivity.class,
            SurveyActivity.class,
            SplashAdActivity.class,
            UnityGameActivity.class,
            AuthDialogActivity.class,
            AuthPromptActivity.class,
            BackgroundWorker.class,
            AppFileProvider.class,
            FileActionReceiver.class,
            AnalyticsAdapter.class,
            AnalyticsEventTracker.class,
            DataProcessor.class,
            ComponentRegistry.class,
            ViewController.class,
            CacheManager.class,
            AdSdkAdapter.class,
            SessionManager.class,
            StorageHelper.class,
            TimerHelper.class,
            GameSdkBridge.class,
            LifecycleWatcher.class,
            SdkFacade.class,
            NoticeHelper.class,
            cmucjy.class,
            DisplayHelper.class,
            cuitck.class,
            InputHelper.class,
            Analytics.class,
            SdkBridge.class,
            NativeLogger.class,
            MediaHelper.class,
            NativeBridge.class,
            AdHelper.class,
            ConfigReader.class,
            GameSdk.class,
            AnalyticsFacade.class,
            ResourceHelper.class,
            Utils.class,
            ServiceLocator.class,
            RecordHelper.class,
            ServiceRegistry.class,
            ComponentManager.class,
            DeviceUtil.class,
            PermissionUtils.class,
            IInApp.class,
            IOutApp.class,
            RomUtils.class,
            IBase.class,
            IStart.class,
            NetIpCityUtils.class,
            dddtpClient.class
    };
}
