/*
 * Registers the core service implementations with the Router: ads, install referrer,
 * announcements, analytics, device info, advertising id, gifts, logging, redeem codes, local
 * notifications and push each go under a single route keyed by their interface. The Facebook login
 * adapter and the Bugly provider are added through addMultiRoute instead, and LoginRegistrar adds
 * a second adapter under the same LoginAdapter2 key. Every implementation is constructed here, so
 * their constructors run when register is called.
 */
package app.register;

import com.renralin.core.AdsManagerImp;
import com.common.account.adapter.LoginFaceBookAdapter;
import com.common.route.ads.AdsManagerProvider;
import com.common.route.announcement.AnnouncementProvider;
import com.common.route.deviceinfo.DeviceInfoProvider;
import com.common.route.gaid.GaidProvider;
import com.common.route.givengift.GivenGiftProvider;
import com.common.route.installreferrer.InstallReferrerProvider;
import com.common.route.log.LogRecordProvider;
import com.common.route.logcat.LogcatProvider;
import com.common.route.statistic.af.AppsFlyerProvider;
import com.common.route.statistic.bugly.BuglyProvider;
import com.common.route.statistic.firebase.FirebaseProvider;
import com.common.route.notification.NotificationProvider;
import com.common.route.redeem.RedeemProvider;
import com.common.route.onesignal.OneSignalProvider;
import com.lorlatra.common.third.OneSignalHelper;
import com.common.common.UserAppHelper;
import com.weltaria.common.managers.RedeemManagerImp;
import notify.LocalNotifyManager;

import app.analytics.AnnouncementProviderImp;
import app.analytics.AppsFlyerProviderImpl;
import app.analytics.BuglyProviderImpl;
import app.analytics.DeviceInfoProviderImpl;
import app.analytics.FirebaseProviderImpl;
import app.analytics.GaidFetcher;
import app.analytics.GivenGiftProviderImp;
import app.analytics.LogRecordStarter;
import app.analytics.LogcatProviderImpl;
import app.install.InstallReferrerManager;
import login2.LoginAdapter2;
import router.Router;

public final class CoreRegistrar {

    public void register() {
        Router.getInstance().addSingleRoute(AdsManagerProvider.class, new AdsManagerImp());
        Router.getInstance().addSingleRoute(InstallReferrerProvider.class, new InstallReferrerManager());
        Router.getInstance().addSingleRoute(AnnouncementProvider.class, new AnnouncementProviderImp());


        Router.getInstance().addSingleRoute(AppsFlyerProvider.class, new AppsFlyerProviderImpl());
        Router.getInstance().addSingleRoute(DeviceInfoProvider.class, new DeviceInfoProviderImpl());
        Router.getInstance().addSingleRoute(FirebaseProvider.class, new FirebaseProviderImpl());
        Router.getInstance().addSingleRoute(GaidProvider.class, new GaidFetcher());
        Router.getInstance().addSingleRoute(GivenGiftProvider.class, new GivenGiftProviderImp());
        Router.getInstance().addSingleRoute(LogcatProvider.class, new LogcatProviderImpl());
        Router.getInstance().addSingleRoute(LogRecordProvider.class, new LogRecordStarter());
        // Redeem codes and local notifications (stats-config).
        Router.getInstance().addSingleRoute(RedeemProvider.class, new RedeemManagerImp());
        // The application is taken from UserAppHelper.curApp() when register runs, not when a
        // notification is later sent.
        Router.getInstance().addSingleRoute(NotificationProvider.class, new LocalNotifyManager(UserAppHelper.curApp()));
        // Push messages through OneSignal; PushInitHelper starts it from the game screen.
        Router.getInstance().addSingleRoute(OneSignalProvider.class, new OneSignalHelper());
        Router.getInstance().addMultiRoute(LoginAdapter2.class, new LoginFaceBookAdapter());
        // Bugly goes through addMultiRoute, unlike the other analytics providers above, which use
        // addSingleRoute.
        Router.getInstance().addMultiRoute(BuglyProvider.class, new BuglyProviderImpl());
    }
}
