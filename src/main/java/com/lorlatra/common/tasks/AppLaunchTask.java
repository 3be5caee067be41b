/*
 * Performs the first application-level setup. It stamps the app_open start time, binds each
 * manager interface to the name of its implementation class in DBTClient, and hooks the activity
 * stack into the activity lifecycle. It then loads the sensitive-word filter, reports two startup
 * events and starts the statistics agent. Other tasks look up BuglyManager, DoConfigManager and
 * the Firebase managers through DBTClient.getManager, using the same interface classes registered
 * here. The welcome-page tasks read the top activity from ActivityStack.
 */
package com.lorlatra.common.tasks;

import app.device.Logger2;
import dbt.performance.ReportScheduler;
import com.common.common.UserApp;
import com.weltaria.common.managers.AppsFlyerManager;
import com.weltaria.common.managers.BuglyManager;
import com.weltaria.common.managers.CancelAccountManager;
import com.weltaria.common.managers.CertificationManager;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.DBTEnterGameManager;
import com.weltaria.common.managers.DBTLocationManager;
import com.weltaria.common.managers.DBTMiitManager;
import com.weltaria.common.managers.DoConfigManager;
import com.weltaria.common.managers.ExchangeCodeManager;
import com.weltaria.common.managers.FCMManager;
import com.weltaria.common.managers.FIAMManager;
import com.weltaria.common.managers.FacebookLoginManager;
import com.weltaria.common.managers.FireCrashManager;
import com.weltaria.common.managers.FirePerformanceManager;
import com.weltaria.common.managers.FirebaseDynamicLinksManager;
import com.weltaria.common.managers.FirebaseManager;
import com.weltaria.common.managers.FireconfigManager;
import com.weltaria.common.managers.GoogleAssetDeliveryManager;
import com.weltaria.common.managers.GoogleGameServiceManager;
import com.weltaria.common.managers.HWAnalyticManager;
import com.weltaria.common.managers.HWCMManager;
import com.weltaria.common.managers.HWIAMManager;
import com.weltaria.common.managers.HWRemoteConfigManager;
import com.weltaria.common.managers.HongBaoManager;
import com.weltaria.common.managers.LogcatManager;
import com.weltaria.common.managers.PermissionRequestManager;
import com.weltaria.common.managers.PrivacyRecallManager;
import com.weltaria.common.managers.QRCodeManager;
import com.weltaria.common.managers.RanklistManager;
import com.weltaria.common.managers.RedeemManager;
import com.weltaria.common.managers.SentryManager;
import com.weltaria.common.managers.SetupManager;
import com.weltaria.common.managers.ShortcutManager;
import com.weltaria.common.managers.ToutiaoAnalyticsManager;
import com.weltaria.common.managers.UmengAnalyticManager;
import com.weltaria.common.managers.WifiAnalyticManager;
import app.provider.bridge.SensitiveWordBridge;
import app.device.PerformanceReporter;
import app.device.ActivityStack;
import com.common.tasker.TaskerBaseTask;
import com.tallara.common.statistic.StatisticAgent;

public class AppLaunchTask extends TaskerBaseTask {

    /**
     * Same tag value as AnrMonitorTask, so both log under one tag.
     */
    public static final String TAG = "DBT-UserApp";

    @Override
    public void run() {
        // 0.记录启动时间
        PerformanceReporter.getInstance().setStartTime("app_open", System.currentTimeMillis());

        // 1.注册各模块接口和实现
        Logger2.log(TAG, "registerManager");
        // Each call pairs an interface class with a fully qualified implementation class name held
        // as a string. The compiler therefore does not check that the named class exists or
        // implements the interface. The implementations sit in several packages, such as
        // third.manager, hongbao, ranklist, shortcut and gameservice.
        DBTClient.registerManager(FirebaseManager.class, "com.weltaria.third.manager.FirebaseManagerImp");
        // FireconfigManager here, FirePerformanceManager and FireCrashManager are the three
        // managers that FirebaseInitTask initializes in turn.
        DBTClient.registerManager(FireconfigManager.class, "com.weltaria.third.manager.FireconfigManagerImp");
        DBTClient.registerManager(CertificationManager.class, "com.weltaria.third.manager.CertificationManagerImp");
        DBTClient.registerManager(FirePerformanceManager.class, "com.weltaria.third.manager.FirePerformanceManagerImp");
        DBTClient.registerManager(FacebookLoginManager.class, "com.weltaria.third.manager.FacebookLoginManagerImp");
        DBTClient.registerManager(FireCrashManager.class, "com.weltaria.third.manager.FireCrashManagerImp");
        DBTClient.registerManager(FCMManager.class, "com.weltaria.third.manager.FCMManagerImp");
        DBTClient.registerManager(FIAMManager.class, "com.weltaria.third.manager.FIAMManagerImp");
        DBTClient.registerManager(AppsFlyerManager.class, "com.weltaria.third.manager.AppsFlyerManagerImp");
        DBTClient.registerManager(ToutiaoAnalyticsManager.class, "com.weltaria.third.manager.ToutiaoAnalyticsManagerImp");
        DBTClient.registerManager(HongBaoManager.class, "com.weltaria.hongbao.HongBaoManagerImp");
        DBTClient.registerManager(DBTMiitManager.class, "com.weltaria.third.manager.DBTMiitManagerImp");
        DBTClient.registerManager(RanklistManager.class, "com.weltaria.ranklist.RanklistManagerImp");
        DBTClient.registerManager(HWAnalyticManager.class, "com.weltaria.third.manager.HWAnalyticManagerImp");
        DBTClient.registerManager(HWRemoteConfigManager.class, "com.weltaria.third.manager.HWRemoteConfigManagerImp");
        DBTClient.registerManager(HWCMManager.class, "com.weltaria.third.manager.HWCMManagerImp");
        DBTClient.registerManager(HWIAMManager.class, "com.weltaria.third.manager.HWIAMManagerImp");
        DBTClient.registerManager(UmengAnalyticManager.class, "com.weltaria.third.manager.UmengAnalyticManagerImp");
        // AnrMonitorTask looks up this binding to post ANR errors.
        DBTClient.registerManager(BuglyManager.class, "com.weltaria.third.manager.BuglyManagerImp");
        // Unlike most bindings, this implementation sits in the same common.managers package as
        // the interfaces. ExchangeCodeManager, DBTEnterGameManager and RedeemManager do the same.
        DBTClient.registerManager(QRCodeManager.class, "com.weltaria.common.managers.QRCodeManagerImp");
        DBTClient.registerManager(WifiAnalyticManager.class, "com.weltaria.third.manager.WifiAnalyticManagerImp");
        DBTClient.registerManager(CancelAccountManager.class, "com.weltaria.cancelaccount.CancelAccountManagerImp");
        DBTClient.registerManager(ShortcutManager.class, "com.weltaria.shortcut.ShortcutManagerImp");
        DBTClient.registerManager(DBTLocationManager.class, "com.weltaria.third.manager.DBTLocationManagerImp");
        // DoConfigTask looks up this binding for its update check on the welcome page.
        DBTClient.registerManager(DoConfigManager.class, "com.weltaria.third.manager.DoConfigManagerImp");
        DBTClient.registerManager(LogcatManager.class, "com.weltaria.third.manager.LogcatManagerImp");
        DBTClient.registerManager(FirebaseDynamicLinksManager.class, "com.weltaria.third.manager.FirebaseDynamicLinksManagerImp");
        DBTClient.registerManager(GoogleAssetDeliveryManager.class, "com.weltaria.assetdelivery.GoogleAssetDeliveryManagerImp");
        DBTClient.registerManager(GoogleGameServiceManager.class, "com.weltaria.gameservice.GoogleGameServiceManagerImp");
        DBTClient.registerManager(ExchangeCodeManager.class, "com.weltaria.common.managers.ExchangeCodeManagerImp");
        DBTClient.registerManager(SentryManager.class, "com.weltaria.third.manager.SentryManagerImp");
        DBTClient.registerManager(DBTEnterGameManager.class, "com.weltaria.common.managers.DBTEnterGameManagerImp");
        DBTClient.registerManager(PermissionRequestManager.class, "com.weltaria.third.manager.PermissionRequestManagerImp");
        // The two registrations after this one follow the same pattern and need no other setup.
        DBTClient.registerManager(SetupManager.class, "com.weltaria.third.manager.SetupManagerImp");
        // 注册兑换码接口
        DBTClient.registerManager(RedeemManager.class, "com.weltaria.common.managers.RedeemManagerImp");
        // 召回管理类
        DBTClient.registerManager(PrivacyRecallManager.class, "com.weltaria.third.manager.PrivacyRecallManagerImp");

        // 2.注册ActivityLifecycle回调
        UserApp.curApp().registerActivityLifecycleCallbacks(ActivityStack.getInstance(UserApp.curApp()).getLifecycleCallbacks());

        // 3.敏感词汇过滤文件初始化
        SensitiveWordBridge.init();

        // 4.启动耗时标记
        ReportScheduler.reportApplicationEvent("dbt_start_total");
        // Reported after the registrations and the sensitive-word setup, right after
        // dbt_start_total.
        ReportScheduler.reportApplicationEvent("dbt_appliction");

        // 5.初始化后台统计SDK
        StatisticAgent.init(UserApp.curApp());
    }
}
