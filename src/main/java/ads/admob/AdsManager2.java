/*
 * Singleton that routes the app's ad calls to one controller per ad slot: banners, collapsible
 * banners, interstitials, rewarded, insert and custom videos, icon, splash, hot splash, and the
 * stage-8 exploratory interstitial and video managers. Each init method creates its controller
 * once. It then loads that controller only when AdsController allows requests for the slot's adz
 * code and the controller is not already requesting. Later load, show, ready and report calls go
 * to that controller, or only log when it is still null. For interstitial, game-play interstitial,
 * video and custom video, a rule value read from AdsController on every call picks between a plain
 * controller and a cluster controller. reSetConfig pushes freshly parsed configurations into
 * whichever controllers exist, and the lifecycle methods forward pause, resume, back presses and
 * activity results to them.
 */
package ads.admob;

import app.device.AdSwitchConfig;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import ad.config.AdBase;
import ad.config.AdPlatConfig;
import ad.config.BannerConfig;
import ad.config.BidPlatConfig;
import ad.config.IconConfig;
import ad.config.InterstitialConfig;
import ad.config.SplashConfig;
import ad.config.VideoConfig;

import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.synovan.adapters.DAUAdsApp;
import com.jh.controllers.DAUSplashController;

import ad.controller.ClusterInterstitialController;
import ad.controller.CollaspBannerController;
import ad.controller.DauBannerBidController;
import ad.controller.DauClusterVideoController;
import ad.controller.DauInterstitialExploratoryManager;
import ad.controller.DauVideoController;
import ad.controller.HotSplashController;
import ad.controller.IconController;
import ad.controller.InterstitialController;
import ad.controller.VideoExploratoryControllerManager;

import ads.AdsController;
import ads.config.AdConfigParser;

import app.ads.AdsLogger;
import app.ads.AdsNetController;

import app.ads.listeners.CollaspBannerListener;
import app.ads.listeners.BannerListener2;
import app.ads.listeners.IconListener;
import app.ads.listeners.InterstitialListener2;
import app.ads.listeners.SplashListener;
import app.ads.listeners.VideoListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Keeps one nullable controller field per ad slot. A field stays null until its init method runs,
 * so every forwarding method checks for null before calling into it.
 */
public class AdsManager2 extends AdsManagerBase {

	/**
	 * Volatile so a thread that reads a non-null value from the unlocked check in getInstance also
	 * sees the fully constructed object.
	 */
	private static volatile AdsManager2 instance;

	/**
	 * Private so getInstance is the only way to obtain the manager.
	 */
	private AdsManager2() {}
	// Stage 8 exploration
	public DauInterstitialExploratoryManager mIntersController8;
	/**
	 * Created by initExploratoryVideo; null until then, and every exploratory-video method
	 * tolerates that.
	 */
	public VideoExploratoryControllerManager mVideoController8;
	/**
	 * Set by loadAdsFirstinit and never cleared here. reSetConfig reads it to decide whether the
	 * main banner should load right after receiving a new in-house configuration.
	 */
	private boolean isEnterGame = false;

	/**
	 * Double-checked locking: the outer null test avoids taking the lock on every call once the
	 * instance exists, and the inner test stops two threads that both passed the outer test from
	 * each building an instance.
	 */
	public static AdsManagerBase getInstance() {
		if (instance == null) {
			synchronized (AdsManager2.class) {
				if (instance == null) {
					instance = new AdsManager2();
				}
			}
		}
		return instance;
	}



	@Override
	public void StarActPause(){
		if (mSplashController != null) {
			mSplashController.pause();
		}
	}

	@Override
	public void StarActResume(){
		if (mSplashController != null) {
			mSplashController.resume();
		}
	}


	@Override
	public void initAdsSdk(Application application) {
		AdsLogger.LogDByDebug("DAUAdsManagerADV initAdsSdk");
		if (AdsNetController.getInstance().isStopRequestWithNoNet()) {
			AdsLogger.LogDByDebug("DAUAdsManagerADV initAdsSdk noNet not init SDK");
		} else {
			HashMap<DAUAdsApp, String> fastMap = DAUAdsApp.getInstance().getFastAppsMap();
			initApp(application, fastMap);

			String initAdsDelay = BaseActivityHelper.getOnlineConfigParams("badplatform_initsdk_delay");
			// This test is the exact complement of the one in loadAdsFirstinit, so for a given
			// parameter value just one of the two methods initialises the full app map.
			if (TextUtils.isEmpty(initAdsDelay) || "0".equals(initAdsDelay)) {
				HashMap<DAUAdsApp, String> appMap = DAUAdsApp.getInstance().getAppsMap();
				initApp(application, appMap);
			}
		}
	}


	@Override
	public void initSplashSdk(Application application){
		AdsLogger.LogDByDebug(" initSplashSdk ");
		AdBase splashConfig = AdsController.getInstance().getSplashConfig(AdConfigParser.ADS_TYPE_SPLASH, 0);
		HashMap<Integer, DAUAdsApp> mAppsMap = DAUAdsApp.getInstance().getAllApps();
		// Without a splash configuration or a registered app map nothing is initialised, and no
		// error is reported.
		if(mAppsMap != null && splashConfig != null) {
			List<AdPlatConfig> list = splashConfig.adPlatDistribConfigs;
			if(list != null){
				for (AdPlatConfig con : splashConfig.adPlatDistribConfigs) {
					int cid = con.platId;
					// Platform ids above 10000 are reduced by integer division to the key used in
					// the app map: 12345 becomes 123, while 9000 is looked up unchanged.
					if(cid > 10000){
						cid = cid /100;
					}
					// Entries whose reduced id has no registered app are skipped silently.
					if (mAppsMap.containsKey(cid)) {
						DAUAdsApp ads = mAppsMap.get(cid);
						if (ads != null) {
							if(ads.splashInitAdvance()){
								ads.initAdsSdk(application, con.adIdVals);
							}
						}
					}
				}
			}
		}

		// Same walk over the bidding entries. An app that appears in both lists, or more than
		// once, gets initAdsSdk called once per entry.
		if(mAppsMap != null && splashConfig != null) {
			List<BidPlatConfig> list = splashConfig.bidPlatVirIds;
			if(list != null){
				for (BidPlatConfig con : splashConfig.bidPlatVirIds) {
					int cid = con.platformId;
					if(cid > 10000){
						cid = cid /100;
					}
					if (mAppsMap.containsKey(cid)) {
						DAUAdsApp ads = mAppsMap.get(cid);
						if (ads != null) {
							if(ads.splashInitAdvance()){
								ads.initAdsSdk(application, con.adIdVals);
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Calls initAdsSdk on each app with the app id stored as its map value. The order follows
	 * HashMap iteration, so no app is guaranteed to start before another.
	 */
	private void initApp(Application application, HashMap<DAUAdsApp, String> appsMap) {
		AdsLogger.LogDByDebug("initApp appMap : " + appsMap);
		Iterator<Entry<DAUAdsApp, String>> iter = appsMap.entrySet().iterator();
		DAUAdsApp dauAdsApp;
		String appId;
		while (iter.hasNext()) {
			Entry<DAUAdsApp, String> entry = iter.next();
			dauAdsApp = entry.getKey();
			appId = entry.getValue();
			dauAdsApp.initAdsSdk(application, appId);
		}
	}

	@Override
	public void loadAdsFirstinit() {
		isEnterGame = true;
		String delay = BaseActivityHelper.getOnlineConfigParams("badplatform_initsdk_delay");
		if (!TextUtils.isEmpty(delay) && !"0".equals(delay)) {
			Application context = UserAppHelper.curApp();
			HashMap<DAUAdsApp, String> appMap = DAUAdsApp.getInstance().getAppsMap();
			initApp(context, appMap);
		}
	}



	@Override
	public Double getBestInterstitial1Price(){
		AdsLogger.LogDByDebug(" getBestInterstitial1Price isInterCluster " + isInterCluster());
		if(isInterCluster()) {
			return (mClusterIntersController != null) ?
					mClusterIntersController.getBestCachePrice(): new Double(0);
		}else {
			return (mIntersController != null) ? mIntersController.getBestCachePrice() : new Double(0);
		}
	}

	@Override
	public Double getClusterBestVideo1Price(){
		AdsLogger.LogDByDebug(" getClusterBestVideo1Price isVideoCluster " + isVideoCluster());
		if(isVideoCluster()){
			return  (mClusterVideoController != null) ? mClusterVideoController.getBestCachePrice() : new Double(0);
		}else {
			return new Double(0);
		}
	}

	@Override
	public void hiddenBanner() {
		if (mBannerController != null) {
			mBannerController.close();
		}
	}

	@Override
	public void hiddenBanner3() {
		if (mBanner3Controller != null) {
			mBanner3Controller.hideBanner();
		}
	}

	@Override
	public void hiddenCollaspBanner() {
		if (mCollaspBannerController  != null) {
			mCollaspBannerController.hideBanner();
		}
	}

	@Override
	public void initBanner(BannerConfig config, Context eCtx, BannerListener2 listener, ViewGroup vg) {
		AdsLogger.LogE("initBanner");
		// Runs before the early return, so the container is fixed by the first call that reaches
		// it, whichever banner kind makes that call.
		initBannerRootViewIfNeed(vg);
		if (mBannerController != null) {
			return;
		}
		// 广告信息处理
		mBannerController = new DauBannerBidController(config, eCtx, listener);
		Configuration configuration = eCtx.getResources().getConfiguration();
		// In portrait, a top banner is placed below the status bar
		if ( AdSwitchConfig.getInstance(eCtx).fitStatusBar && configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
			mStatusBarHeight	= BaseActivityHelper.getStatusBarHeight(eCtx);
		}
	}

	@Override
	public void initCollaspBanner(BannerConfig config, Context eCtx, BannerListener2 listener, ViewGroup vg) {
		AdsLogger.LogE("initCollaspBanner");
		initBannerRootViewIfNeed(vg);
		if (mCollaspBannerController != null) {
			return;
		}
		// 广告信息处理
		mCollaspBannerController = new CollaspBannerController(config, eCtx, listener);
		if(AdsController.getInstance().isRequestAds(config.adzCode)
				&& !mCollaspBannerController.isRequestAds()) {
			mCollaspBannerController.load();
		}
	}

	@Override
	public void initBanner3(BannerConfig config, Context eCtx, BannerListener2 listener, ViewGroup vg) {
		AdsLogger.LogE("initBanner3");
		initBannerRootViewIfNeed(vg);
		if (mBanner3Controller != null) {
			return;
		}
		// 广告信息处理
		mBanner3Controller = new CollaspBannerController(config, eCtx, listener);
		if(AdsController.getInstance().isRequestAds(config.adzCode)
				&& !mBanner3Controller.isRequestAds()) {
			mBanner3Controller.load();
		}
	}

	@Override
	public void initInterstitial(InterstitialConfig config, Context eCtx, InterstitialListener2 listener) {
		if(isInterCluster()){
			if (mClusterIntersController != null) {
				return;
			}
			if (config.playinters == 0) {
				mClusterIntersController = new ClusterInterstitialController(config, eCtx, listener);
				if(AdsController.getInstance().isRequestAds(config.adzCode)
						&& !mClusterIntersController.isRequestAds()) {
					mClusterIntersController.load();
				}
			}
		}else {
			if (mIntersController != null) {
				return;
			}
			if (config.playinters == 0) {
				mIntersController = new InterstitialController(config, eCtx, listener);
				if(AdsController.getInstance().isRequestAds(config.adzCode)
						&& !mIntersController.isRequestAds()) {
					mIntersController.load();
				}
			}
		}
	}

	@Override
	public void initGamePlayInterstitial(InterstitialConfig config, Context eCtx, InterstitialListener2 listener) {
		if(isGameInterCluster()){
			if (mClusterInters4Controller != null) {
				return;
			}
			if (config.playinters == 3) {
				mClusterInters4Controller = new ClusterInterstitialController(config, eCtx, listener);
				if(AdsController.getInstance().isRequestAds(config.adzCode)
						&& !mClusterInters4Controller.isRequestAds()) {
					mClusterInters4Controller.load();
				}
			}
		}else {
			if (mIntersController4 != null) {
				return;
			}
			if (config.playinters == 3) {
				mIntersController4 = new InterstitialController(config, eCtx, listener);
				if(AdsController.getInstance().isRequestAds(config.adzCode)
						&& !mIntersController4.isRequestAds())
					mIntersController4.load();
			}
		}
	}



	@Override
	public void initExploratoryInterstitial(List<InterstitialConfig> configs, Context eCtx, InterstitialListener2 listener) {
		if (mIntersController8 != null) {
			return;
		}
		mIntersController8 = new DauInterstitialExploratoryManager(configs, eCtx, listener);
		if(AdsController.getInstance().isRequestAds("INTERSTITAL8")
				&& !mIntersController8.isRequestAds()) {
			mIntersController8.load();
		}
	}

	@Override
	public void initExploratoryVideo(List<VideoConfig> configs, Context eCtx, VideoListener listener) {
		if (mVideoController8 != null) {
			return;
		}
		mVideoController8 = new VideoExploratoryControllerManager(configs, eCtx, listener);
		if(AdsController.getInstance().isRequestAds("VIDEO8")
				&& !mVideoController8.isRequestAds()) {
			mVideoController8.load();
		}
	}

	@Override
	public void initVideo(VideoConfig config, Context eCtx, VideoListener listener) {
		if(isVideoCluster()){
			if (mClusterVideoController != null) {
				return;
			}
			mClusterVideoController = new DauClusterVideoController(config, eCtx, listener);
			if(AdsController.getInstance().isRequestAds(config.adzCode)
					&& !mClusterVideoController.isRequestAds()) {
				mClusterVideoController.load();
			}
		}else {
			if (mVideoController != null) {
				return;
			}
			mVideoController = new DauVideoController(config, eCtx, listener);
			if(AdsController.getInstance().isRequestAds(config.adzCode)
					&& !mVideoController.isRequestAds()) {
				mVideoController.load();
			}
		}
	}

	@Override
	public void initInsertVideo(VideoConfig config, Context eCtx, VideoListener listener) {
		if (mInsertVideoController != null) {
			return;
		}
		mInsertVideoController = new DauVideoController(config, eCtx, listener);
		if(AdsController.getInstance().isRequestAds(config.adzCode)
				&& !mInsertVideoController.isRequestAds()) {
			mInsertVideoController.load();
		}
	}

	@Override
	public void initCustomVideo(VideoConfig config, Context eCtx, VideoListener listener) {
		if(isCustomVideoCluster()){
			if (mClusterCustomVideoController != null) {
				return;
			}
			mClusterCustomVideoController = new DauClusterVideoController(config, eCtx, listener);
			if(AdsController.getInstance().isRequestAds(config.adzCode)
					&& !mClusterCustomVideoController.isRequestAds()) {
				mClusterCustomVideoController.load();
			}
		}else {
			if (mCustomVideoController != null) {
				return;
			}
			mCustomVideoController = new DauVideoController(config, eCtx, listener);
			if(AdsController.getInstance().isRequestAds(config.adzCode)
					&& !mCustomVideoController.isRequestAds()) {
				mCustomVideoController.load();
			}
		}
	}

	@Override
	public void initIcon(IconConfig config, Context eCtx, IconListener listener) {
		if (mIconController != null) {
			return;
		}
		mIconController = new IconController(config, eCtx, listener);
		if(AdsController.getInstance().isRequestAds(config.adzCode)
				&& !mIconController.isRequestAds()) {
			mIconController.load();
		}
	}


	@Override
	public void initAndLoadHotSplash(ViewGroup vg, SplashConfig config, Context eCtx, SplashListener listener) {
		if (mHotSplashController != null) {
			return;
		}
		// 广告信息处理
		mHotSplashController = new HotSplashController(vg, config, eCtx, listener);
		mHotSplashController.load();
	}





	@Override
	public void initSplash(ViewGroup vg, SplashConfig config, Context eCtx, SplashListener listener) {
		List<AdPlatConfig> adPlatDistribConfigs = config.adPlatDistribConfigs;
		// The empty branch is the normal path; only the else branch, for a null or empty list,
		// does anything.
		if (adPlatDistribConfigs != null && adPlatDistribConfigs.size() != 0) {
		} else {
			if (listener != null) {
				listener.onReceiveAdFailed("服务器没有配置 splash");
				return;
			}
		}
		mSplashController = new DAUSplashController(vg, config, eCtx, listener);
	}





	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mIntersController != null) {
			mIntersController.onActivityResult(requestCode, resultCode, data);
		}
		if(mClusterIntersController != null) {
			mClusterIntersController.onActivityResult(requestCode, resultCode, data);
		}
		// game interstitial
		if (mIntersController4 != null) {
			mIntersController4.onActivityResult(requestCode, resultCode, data);
		}
		if(mClusterInters4Controller != null) {
			mClusterInters4Controller.onActivityResult(requestCode, resultCode, data);
		}
		// Exploratory interstitial
		if (mIntersController8 != null) {
			mIntersController8.onActivityResult(requestCode, resultCode, data);
		}
		// incentive video
		if (mVideoController != null) {
			mVideoController.onActivityResult(requestCode, resultCode, data);
		}
		if(mClusterVideoController != null) {
			mClusterVideoController.onActivityResult(requestCode, resultCode, data);
		}
		if (mCustomVideoController != null) {
			mCustomVideoController.onActivityResult(requestCode, resultCode, data);
		}
		// Exploratory incentive video
		if (mVideoController8 != null) {
			mVideoController8.onActivityResult(requestCode, resultCode, data);
		}
		if(mClusterCustomVideoController != null) {
			mClusterCustomVideoController.onActivityResult(requestCode, resultCode, data);
		}
		if(mIconController != null) {
			mIconController.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onBackPressed() {
		if (mBannerController != null) {
			mBannerController.onBackPressed();
		}
		if (mIntersController != null) {
			mIntersController.onBackPressed();
		}
		if(mClusterIntersController != null) {
			mClusterIntersController.onBackPressed();
		}
		// game interstitial
		if (mIntersController4 != null) {
			mIntersController4.onBackPressed();
		}
		// Exploratory interstitial
		if (mIntersController8 != null) {
			mIntersController8.onBackPressed();
		}

		// game interstitial
		if(mClusterInters4Controller != null) {
			mClusterInters4Controller.onBackPressed();
		}
		// incentive video
		if (mVideoController != null) {
			mVideoController.onBackPressed();
		}
		if(mClusterVideoController != null) {
			mClusterVideoController.onBackPressed();
		}
		if (mCustomVideoController != null) {
			mCustomVideoController.onBackPressed();
		}
		if(mClusterCustomVideoController != null) {
			mClusterCustomVideoController.onBackPressed();
		}

		if(mIconController != null) {
			mIconController.onBackPressed();
		}
		if(mVideoController8 != null) {
			mVideoController8.onBackPressed();
		}
		return false;
	}

	@Override
	public void onConfigurationChanged(Context eCtx, Configuration newConfig) {
		AdsLogger.LogDByDebug(" onConfigurationChanged " + newConfig.orientation);
		if (mIntersController8 != null) {
			mIntersController8.onConfigChanged(newConfig.orientation);
		}
		if(mIconController != null) {
			mIconController.onConfigChanged(newConfig.orientation);
		}
	}

	@Override
	public void pause(Context eCtx) {
		if (mBannerController != null) {
			mBannerController.pause();
		}
		if (mIntersController != null) {
			mIntersController.pause();
		}
		if(mClusterIntersController != null) {
			mClusterIntersController.pause();
		}
		if (mIntersController4 != null) {
			mIntersController4.pause();
		}
		if(mClusterInters4Controller != null) {
			mClusterInters4Controller.pause();
		}
		// Exploratory interstitial
		if (mIntersController8 != null) {
			mIntersController8.pause();
		}
		// incentive video
		if(mClusterVideoController != null) {
			mClusterVideoController.pause();
		}
		if (mVideoController != null) {
			mVideoController.pause();
		}

		if(mVideoController8 != null) {
			mVideoController8.pause();
		}
		if(mCustomVideoController != null) {
			mCustomVideoController.pause();
		}
		if(mClusterCustomVideoController != null) {
			mClusterCustomVideoController.pause();
		}
	}

	@Override
	public void postCollapseInterClose() {
		if (mIntersController != null) {
			mIntersController.postCollapseInterClose();
		}	
		if (mIntersController4 != null) {
			mIntersController4.postCollapseInterClose();
		}			
		if (mIntersController8 != null) {
			mIntersController8.postCollapseInterClose();
		}	
		if (mVideoController8 != null) {
			mVideoController8.postCollapseInterClose();
		}	
	}


	@Override
	public void reSetConfig(Map<String, AdBase> targetConfigs) {
		// Banner configuration
		if (mBannerController  != null) {
			// A missing configuration, or one whose adzUnionType is not 0, closes the banner
			// instead of giving it a default. A qualifying configuration is applied and loaded at
			// once only after loadAdsFirstinit has run.
			AdBase tempBanerConfig =  AdsController.getInstance().getBannerConfig(AdConfigParser.ADS_TYPE_BANNER, 0);
			if (tempBanerConfig == null || !isInHouseConfig(tempBanerConfig)) {
				// Without an in-house banner configuration the banner is closed
				mBannerController.close();
			} else {
				mBannerController.reSetConfig(tempBanerConfig);
				if (isEnterGame) {
					mBannerController.load();
				}
			}
		}

		if (mCollaspBannerController  != null) {
			// The collapsible banner reads banner index 1 and falls back to an empty "BANNER2"
			// configuration; no in-house check is made.
			BannerConfig newConfig = (AdsController.getInstance().getBannerConfig(AdConfigParser.ADS_TYPE_BANNER, 1));
			if(newConfig == null){
				mCollaspBannerController.reSetConfig(new BannerConfig(AdConfigParser.ADS_TYPE_BANNER, "BANNER2"));
			}else {
				mCollaspBannerController.reSetConfig(newConfig);
			}
		}

		if (mBanner3Controller  != null) {
			// Banner3 reads banner index 2 and falls back to an empty "BANNER3" configuration.
			BannerConfig newConfig = (AdsController.getInstance().getBannerConfig(AdConfigParser.ADS_TYPE_BANNER, 2));
			if(newConfig == null){
				mBanner3Controller.reSetConfig(new BannerConfig(AdConfigParser.ADS_TYPE_BANNER, "BANNER3"));
			}else {
				mBanner3Controller.reSetConfig(newConfig);
			}
		}

		// Interstitial adz configuration INTERSTITAL
		if (mIntersController != null) {
			AdBase intersConfig = null;
			// Short-circuit order matters: isInHouseConfig returns false for null, so reqOpzRule
			// is never read from a null configuration. When exploratory interstitials have begun,
			// the plain controller also receives an empty default.
			AdBase tempintersConfig = AdsController.getInstance().getIntersConfig(AdConfigParser.ADS_TYPE_INTERS, 0);
			if (!isInHouseConfig(tempintersConfig) || tempintersConfig.reqOpzRule == 777) {
				intersConfig = new InterstitialConfig(AdConfigParser.ADS_TYPE_INTERS, "INTERSTITAL");;
			} else if(AdsController.getInstance().isBeginIntExploratory()){
				// Set to enable Exploratory, do not request
				intersConfig = new InterstitialConfig(AdConfigParser.ADS_TYPE_INTERS, "INTERSTITAL");
			}else {
				intersConfig = tempintersConfig;
			}
			mIntersController.reSetConfig(intersConfig);
		}

		// Interstitial adz configuration INTERSTITAL
		if (mClusterIntersController != null) {
			AdBase intersConfig = null;
			// Mirror of the plain test: only an in-house configuration whose rule is exactly 777
			// reaches the cluster controller.
			AdBase tempintersConfig = AdsController.getInstance().getIntersConfig(AdConfigParser.ADS_TYPE_INTERS, 0);
			if (!isInHouseConfig(tempintersConfig) || tempintersConfig.reqOpzRule != 777) {
				intersConfig = new InterstitialConfig(AdConfigParser.ADS_TYPE_INTERS, "INTERSTITAL");
			} else{
				intersConfig = tempintersConfig;
			}
			mClusterIntersController.reSetConfig(intersConfig);
		}


		// Interstitial adz configuration INTERSTITAL5
		if (mIntersController4 != null) {
			AdBase intersConfig = null;
			// The game-play slot reads interstitial index 3 and defaults to "INTERSTITAL5". Unlike
			// index 0, it is not emptied when exploratory interstitials begin.
			AdBase tempintersConfig = AdsController.getInstance().getIntersConfig(AdConfigParser.ADS_TYPE_INTERS, 3);
			if (!isInHouseConfig(tempintersConfig) || tempintersConfig.reqOpzRule == 777) {
				intersConfig = new InterstitialConfig(AdConfigParser.ADS_TYPE_INTERS, "INTERSTITAL5");;
			} else{
				intersConfig = tempintersConfig;
			}
			mIntersController4.reSetConfig(intersConfig);
		}


 // Interstitial adz configuration INTERSTITAL5
		if (mClusterInters4Controller != null) {
			AdBase intersConfig = null;
			AdBase tempintersConfig = AdsController.getInstance().getIntersConfig(AdConfigParser.ADS_TYPE_INTERS, 3);
			if (!isInHouseConfig(tempintersConfig) || tempintersConfig.reqOpzRule != 777) {
				intersConfig = new InterstitialConfig(AdConfigParser.ADS_TYPE_INTERS, "INTERSTITAL5");
			} else{
				intersConfig = tempintersConfig;
			}
			mClusterInters4Controller.reSetConfig(intersConfig);
		}

		// ICON Configuration
		if (mIconController != null) {
			// The icon configuration is used as returned, with no in-house or rule test; only null
			// is replaced.
			IconConfig iconConfig = AdsController.getInstance().getIconConfig(AdConfigParser.ADS_TYPE_ICON);
			if (iconConfig == null) {
				// If the configuration is empty, a default object is created
				iconConfig = new IconConfig(AdConfigParser.ADS_TYPE_ICON, "ICON");
			}
			mIconController.reSetConfig(iconConfig);
		}

		// incentive video
		if (mVideoController != null) {
			AdBase videoConfig = null;
			// The plain video controller gets an empty "VIDEO" default for a missing or
			// non-in-house configuration, for rule 777 or 666, or once exploratory video has
			// begun. For example, an in-house configuration with rule 0 and no exploratory stage
			// is applied as is.
			AdBase tempvideoConfig = AdsController.getInstance().getVideoConfig(AdConfigParser.ADS_TYPE_VIDEO, 0);
			if (!isInHouseConfig(tempvideoConfig)
					|| tempvideoConfig.reqOpzRule == 777
					|| tempvideoConfig.reqOpzRule == 666
					|| AdsController.getInstance().isBeginVideoExploratory()) {
				videoConfig = new VideoConfig(AdConfigParser.ADS_TYPE_VIDEO, "VIDEO");
			} else{
				videoConfig = tempvideoConfig;
			}
			mVideoController.reSetConfig(videoConfig);
		}
		if (mClusterVideoController != null) {
			AdBase videoConfig = null;
			AdBase tempvideoConfig = AdsController.getInstance().getVideoConfig(AdConfigParser.ADS_TYPE_VIDEO, 0);
			// The cluster video controller keeps the real configuration only for an in-house one
			// with rule 777 or 666. It does not look at the exploratory stage.
			if (!isInHouseConfig(tempvideoConfig)
					|| (tempvideoConfig.reqOpzRule != 777
					&& tempvideoConfig.reqOpzRule != 666)) {
				videoConfig = new VideoConfig(AdConfigParser.ADS_TYPE_VIDEO, "VIDEO");
			} else{
				videoConfig = tempvideoConfig;
			}
			mClusterVideoController.reSetConfig(videoConfig);
		}
		if (mInsertVideoController != null) {
			// Insert video reads video index 2's neighbour, index 1, and only replaces null with
			// an empty "VIDEO2" default.
			VideoConfig videoConfig = AdsController.getInstance().getVideoConfig(AdConfigParser.ADS_TYPE_VIDEO, 1);
			if (videoConfig == null) {
				// If the configuration is empty, a default object is created
				videoConfig = new VideoConfig(AdConfigParser.ADS_TYPE_VIDEO, "VIDEO2");
			}
			mInsertVideoController.reSetConfig(videoConfig);
		}

		if (mCustomVideoController != null) {
			AdBase videoConfig = null;
			// Custom video reads video index 2. The plain controller gives up the configuration to
			// the cluster controller only for rule 777; rule 666 stays with the plain controller
			// here.
			AdBase tempvideoConfig = AdsController.getInstance().getVideoConfig(AdConfigParser.ADS_TYPE_VIDEO, 2);
			if (!isInHouseConfig(tempvideoConfig)
					|| tempvideoConfig.reqOpzRule == 777) {
				videoConfig = new VideoConfig(AdConfigParser.ADS_TYPE_VIDEO, "VIDEO3");
			}else {
				videoConfig = tempvideoConfig;
			}
			mCustomVideoController.reSetConfig(videoConfig);
		}
		if (mClusterCustomVideoController != null) {
			AdBase videoConfig = null;
			AdBase tempvideoConfig = AdsController.getInstance().getVideoConfig(AdConfigParser.ADS_TYPE_VIDEO, 2);
			if (!isInHouseConfig(tempvideoConfig)
					|| tempvideoConfig.reqOpzRule != 777) {
				videoConfig = new VideoConfig(AdConfigParser.ADS_TYPE_VIDEO, "VIDEO3");
			}else {
				videoConfig = tempvideoConfig;
			}
			mClusterCustomVideoController.reSetConfig(videoConfig);
		}
		if (mHotSplashController != null) {
			// The hot splash reads splash index 1 and defaults to an empty "SPLASH2" configuration
			// built with the extra argument 1.
			SplashConfig splashConfig = (AdsController.getInstance().getSplashConfig(AdConfigParser.ADS_TYPE_SPLASH, 1));
			if (splashConfig == null) {
				splashConfig = new SplashConfig(AdConfigParser.ADS_TYPE_SPLASH, "SPLASH2", 1);
			}
			mHotSplashController.reSetConfig(splashConfig);
		}

		// Exploratory ads (stage 8)
		if (mIntersController8 != null) {
			// When exploratory interstitials have not begun, the manager receives null in place of
			// a list.
			List<InterstitialConfig> exploratoryInters = null;
			if(AdsController.getInstance().isBeginIntExploratory()){
				// Exploratory enabled: use its configurations
				exploratoryInters = AdsController.getInstance().getExploratoryIntersConfig();
			}
			mIntersController8.reSetExploratoryAdzConfigs(exploratoryInters);
		}
			
		if (mVideoController8 != null) {
			// Same rule for exploratory videos: the list is passed only once the exploratory stage
			// has begun, otherwise null.
			List<VideoConfig> exploratoryVideos = null;
			if(AdsController.getInstance().isBeginVideoExploratory()){
				// Exploratory enabled: use its configurations
				exploratoryVideos = AdsController.getInstance().getExploratoryVideosConfig();
			}
			mVideoController8.reSetExploratoryAdzConfigs(exploratoryVideos);
		}


	}

	@Override
	public void removeSplash(Context eCtx) {
		if (mSplashController != null) {
			mSplashController.remove();
		}
		if (mHotSplashController != null) {
			mHotSplashController.remove();
		}
	}

	@Override
	public void reportBanner3Request() {
		if (mBanner3Controller != null) {
			mBanner3Controller.reportPlatformRequest();
		}
	}

	@Override
	public void reportCollaspBannerRequest() {
		if (mCollaspBannerController != null) {
			mCollaspBannerController.reportPlatformRequest();
		}
	}



	@Override
	public void reportCustomVideoBack() {
		if(isCustomVideoCluster()) {
			if (mClusterCustomVideoController != null) {
				mClusterCustomVideoController.reportVideoBack();
			}
		}else {
			if (mCustomVideoController != null) {
				mCustomVideoController.reportVideoBack();
			} else {
				AdsLogger.LogE("No init Custom Video");
			}
		}
	}

	@Override
	public void reportCustomVideoClick() {
		if(isCustomVideoCluster()) {
			if (mClusterCustomVideoController != null) {
				mClusterCustomVideoController.reportVideoClick();
			}
		}else {
			if (mCustomVideoController != null) {
				mCustomVideoController.reportVideoClick();
			} else {
				AdsLogger.LogE("No init Custom Video");
			}
		}
	}

	@Override
	public void reportCustomVideoRequest() {
		if(isCustomVideoCluster()) {
			if (mClusterCustomVideoController != null) {
				mClusterCustomVideoController.reportVideoRequest();
			}
		}else {
			if (mCustomVideoController != null) {
				mCustomVideoController.reportVideoRequest();
			} else {
				AdsLogger.LogE("No init Custom Video");
			}
		}
	}

	@Override
	public void reportExploratoryVideoBack() {
		if (mVideoController8 != null) {
			mVideoController8.reportVideoBack();;
		} else {
			AdsLogger.LogE("No init Video8");
		}
	}

	@Override
	public void reportExploratoryVideoClick() {
		if (mVideoController8 != null) {
			mVideoController8.reportVideoClick();;
		} else {
			AdsLogger.LogE("No init Video8");
		}
	}

	@Override
	public void reportExploratoryVideoRequest() {
		if (mVideoController8 != null) {
			mVideoController8.reportVideoRequest();
		} else {
			AdsLogger.LogE("No init Video 8");
		}
	}

	@Override
	public void reportIconClick() {
		if (mIconController != null) {
			mIconController.reportIconClick();
		} else {
			AdsLogger.LogE("No init icon");
		}
	}

	@Override
	public void reportInsertVideoBack() {
		if (mInsertVideoController != null) {
			mInsertVideoController.reportVideoBack();
		} else {
			AdsLogger.LogE("No init Insert Video");
		}
	}

	@Override
	public void reportInsertVideoClick() {
		if (mInsertVideoController != null) {
			mInsertVideoController.reportVideoClick();
		} else {
			AdsLogger.LogE("No init Insert Video");
		}
	}

	@Override
	public void reportInsertVideoRequest() {
		if (mInsertVideoController != null) {
			mInsertVideoController.reportVideoRequest();
		} else {
			AdsLogger.LogE("No init Insert Video");
		}
	}

	@Override
	public void reportVideoBack() {
		if(isVideoCluster()) {
			if (mClusterVideoController != null) {
				mClusterVideoController.reportVideoBack();
			}

		}else {
			if (mVideoController != null) {
				mVideoController.reportVideoBack();
			} else {
				AdsLogger.LogE("No init Video");
			}
		}
	}

	@Override
	public void reportVideoClick() {
		if(isVideoCluster()) {
			if (mClusterVideoController != null) {
				mClusterVideoController.reportVideoClick();
			}
		}else {
			if (mVideoController != null) {
				mVideoController.reportVideoClick();
			} else {
				AdsLogger.LogE("No init Video");
			}
		}
	}

	@Override
	public void reportVideoRequest() {
		if(isVideoCluster()) {
			if (mClusterVideoController != null) {
				mClusterVideoController.reportVideoRequest();
			}
		}else {
			if (mVideoController != null) {
				mVideoController.reportVideoRequest();
			} else {
				AdsLogger.LogE("No init Video");
			}
		}
	}

	@Override
	public void resume(Context eCtx) {
		if (mBannerController != null) {
			mBannerController.resume();
		}
		if (mIntersController != null) {
			mIntersController.resume();
		}
		if(mClusterIntersController != null) {
			mClusterIntersController.resume();
		}
		if (mIntersController4 != null) {
			mIntersController4.resume();
		}		
		if (mIntersController8 != null) {
			mIntersController8.resume();
		}
		if(mClusterInters4Controller != null) {
			mClusterInters4Controller.resume();
		}
		if(mClusterVideoController != null) {
			mClusterVideoController.resume();
		}
		if (mVideoController != null) {
			mVideoController.resume();
		}
		if(mVideoController8 != null) {
			mVideoController8.resume();
		}
		if (mCustomVideoController != null) {
			mCustomVideoController.resume();
		}
		if(mClusterCustomVideoController != null) {
			mClusterCustomVideoController.resume();
		}
	}

	//Collapse ad
	private	CollaspBannerListener collaspBannerShowListener;
	/**
	 * Banner3 controller, created by initBanner3 and placed in the same container as the other
	 * banners.
	 */
	public CollaspBannerController mBanner3Controller;
	@Override
	public void setCollaspBannerShowListener(CollaspBannerListener listener){
		collaspBannerShowListener = listener;
	}

	@Override
	public void showBanner(int position, boolean allWidth, int offset) {
		// Only offsets above bannerTopYLimit produce a margin: an offset of 10050 gives a bottom
		// margin of 50, while 500 gives 0.
		int top = 0;
		if (offset > bannerTopYLimit) {
			top = offset - bannerTopYLimit;
		}
		if (mBannerController == null) {
			AdsLogger.LogE("No init Banner");
			return;
		}		
		
		// Clear the banner container before adding the ad view
		clearBannerRootView();
		
		// Detach the ad view from any previous parent
		View adView = mBannerController.getAdView();		
		// An Android View that still has a parent cannot be added to another ViewGroup, so the ad
		// view is detached before the addView below.
		clearBannerAdView(adView);
	
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		int ruler = RelativeLayout.ALIGN_PARENT_BOTTOM;
		if (position == 1) {
			rlp.setMargins(0, 0, 0, top);		
		} else if (position == 2) {
			ruler = RelativeLayout.ALIGN_PARENT_TOP;			
			// mStatusBarHeight is 0 unless initBanner captured it in portrait with fitStatusBar
			// on.
			rlp.setMargins(0, mStatusBarHeight, 0, 0);
		}
		
		rlp.addRule(ruler, RelativeLayout.TRUE);				
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		mBannerController.show(allWidth);
	
		if (mBannerCantiner != null){
			mBannerCantiner.addView(mBannerController.getAdView(), rlp);		
		}
	}




	@Override
	public void showBanner3(int position, boolean allWidth, int offset) {
		if (mBanner3Controller == null) {
			AdsLogger.LogE("No init Banner3");
			return;
		}
		// Clear the banner container before adding the ad view
		clearBannerRootView();

		// Detach the ad view from any previous parent
		View adView = mBanner3Controller.getAdView();
		clearBannerAdView(adView);

		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		int ruler = RelativeLayout.ALIGN_PARENT_BOTTOM;
		int	p	= position%10;
		if (p == 1) {
			rlp.setMargins(0, 0, 0, offset);
		} else if (p == 2) {
			ruler = RelativeLayout.ALIGN_PARENT_TOP;
			rlp.setMargins(0, mStatusBarHeight, 0, 0);
		}
		rlp.addRule(ruler, RelativeLayout.TRUE);
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		// When the container or the ad view is missing, the failure is only logged, and show is
		// still called below.
		if (mBannerCantiner != null&&mBanner3Controller.getAdView() != null){
			mBannerCantiner.addView(mBanner3Controller.getAdView(), rlp);
		}else {
			AdsLogger.LogE("No init Banner3 adview");
		}
		if (mBanner3Controller != null) {
			AdsLogger.LogE("showBanner3 ");
			mBanner3Controller.show();
		} else {
			AdsLogger.LogE("No init Banner3");
		}
	}

	@Override
	public void showCollaspBanner(int position, boolean allWidth, int offset) {
		if (mCollaspBannerController == null) {
			AdsLogger.LogE("No init Collasp Banner");
			if(collaspBannerShowListener!=null){
				collaspBannerShowListener.onCollaspBannerResult();
			}
			return;
		}
		// Clear the banner container before adding the ad view
		clearBannerRootView();
		// Detach the ad view from any previous parent
		View adView = mCollaspBannerController.getAdView();
		clearBannerAdView(adView);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		int ruler = RelativeLayout.ALIGN_PARENT_BOTTOM;
		int	p	= position%10;
		if (p == 1) {
			rlp.setMargins(0, 0, 0, offset);
		} else if (p == 2) {
			ruler = RelativeLayout.ALIGN_PARENT_TOP;
			rlp.setMargins(0, mStatusBarHeight, 0, 0);
		}
		rlp.addRule(ruler, RelativeLayout.TRUE);
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		if (mBannerCantiner != null&&mCollaspBannerController.getAdView() != null){
			mBannerCantiner.addView(mCollaspBannerController.getAdView(), rlp);
		}else {
			AdsLogger.LogE("No init CollaspBanner adview");
			if(collaspBannerShowListener!=null){
				collaspBannerShowListener.onCollaspBannerResult();
			}
		}
		if (mCollaspBannerController != null) {
			AdsLogger.LogE("showCollaspBanner ");
			mCollaspBannerController.show();
			if(collaspBannerShowListener!=null){
				mCollaspBannerController.setCollaspBannerShowListener(collaspBannerShowListener);
			}
		} else {
			AdsLogger.LogE("No init CollaspBanner");
			if(collaspBannerShowListener!=null){
				collaspBannerShowListener.onCollaspBannerResult();
			}
		}
	}



	@Override
	public void showCustomVideo() {
		if(isCustomVideoCluster()) {
			if (mClusterCustomVideoController != null) {
				mClusterCustomVideoController.show();
			}
		}else {
			if (mCustomVideoController != null) {
				mCustomVideoController.show();
			} else {
				AdsLogger.LogE("No init Custom Video");
			}
		}
	}

	@Override
	public void showExploratoryInterstitial(String placeId) {
		// Exploratory interstitial
		if (mIntersController8 != null) {
			AdsLogger.LogE("showInterstitial 8 ");
			mIntersController8.show();
		} else {
			AdsLogger.LogE("No init Special Interstitial8");
		}
	}

	@Override
	public void showExploratoryVideo(String placeId) {
		if (mVideoController8 != null) {
			mVideoController8.show();
		} else {
			AdsLogger.LogE("No init Video8");
		}
	}

	@Override
	public void showGamePlayInterstitial(String placeId) {
		// game interstitial
		if(isGameInterCluster()) {
			if (mClusterInters4Controller != null) {
				AdsLogger.LogD("showInterstitial 5 ");
				mClusterInters4Controller.show();
			}
		}else {
			if (mIntersController4 != null) {
				AdsLogger.LogE("showInterstitial 5 ");
				mIntersController4.show();
			} else {
				AdsLogger.LogE("No init GamePlay Interstitial");
			}
		}
	}

	@Override
	public boolean showHotSplash() {
		if (mHotSplashController != null) {
			mHotSplashController.show();
			return true;
		}
		return false;
	}



	@Override
	public void showIconAds() {
		if (mIconController != null) {
			AdsLogger.LogE("showIconAds");
			mIconController.show();
		} else {
			AdsLogger.LogE("No init icon ads");
		}
	}




	@Override
	public void showInsertVideo() {
		if (mInsertVideoController != null) {
			mInsertVideoController.show();
		} else {
			AdsLogger.LogE("No init Insert Video");
		}
	}



	@Override
	public void showInterstitial(String placeId) {
		if(isInterCluster()) {
			if (mClusterIntersController != null) {
				mClusterIntersController.show();
			}
		}else {
			if (mIntersController != null) {
				AdsLogger.LogE("showInterstitial ");
				mIntersController.show();
			} else {
				AdsLogger.LogE("No init Interstitial");
			}
		}
	}

	@Override
	public void showVideo(String placeId) {
		if(isVideoCluster()){
			if (mClusterVideoController != null) {
				mClusterVideoController.show();
			}
		}else {
			if (mVideoController != null) {
				mVideoController.show();
			} else {
				AdsLogger.LogE("No init Video");
			}
		}
	}

	@Override
	public void showInterstitialToVideo(double showPrice){
		if(isInterCluster()){
			if (mClusterIntersController != null) {
				mClusterIntersController.showInterstitialToVideo(showPrice);
			}else {
				AdsLogger.LogDByDebug("mClusterIntersController null");
			}
		}else {
			if (mIntersController != null) {
				mIntersController.showInterstitialToVideo(showPrice);
			}else {
				AdsLogger.LogDByDebug("mIntersController null");
			}
		}
	}

	@Override
	public void showSplash() {
		if (mSplashController != null) {
			mSplashController.show();
		}
	}

	@Override
	public void stop(Context eCtx) {
		if (mBannerController != null) {
			mBannerController.close();
		}
	}

	@Override
	public boolean isBanner3Ready() {
		boolean isReady = false;
		if (mBanner3Controller != null) {
			isReady = mBanner3Controller.isLoaded();
		}
		return isReady;
	}

	@Override
	public boolean isCollaspBannerReady() {
		boolean isReady = false;
		if (mCollaspBannerController != null) {
			isReady = mCollaspBannerController.isLoaded();
		}
		return isReady;
	}

	@Override
	public boolean isCustomVideoReady() {
		boolean isReady = false;
		if(isCustomVideoCluster()) {
			if (mClusterCustomVideoController != null) {
				isReady = mClusterCustomVideoController.isLoaded();
			}
		}else {
			if (mCustomVideoController != null) {
				isReady = mCustomVideoController.isLoaded();
			}
		}
		return isReady;
	}

	@Override
	public boolean isExploratoryInterstitialReady(String placeId) {
		boolean isReady = false;
		if (mIntersController8 != null) {
			isReady = mIntersController8.isLoaded();
		}
		return isReady;
	}

	@Override
	public boolean isExploratoryVideoReady() {
		boolean isReady = false;
		if (mVideoController8 != null) {
			isReady = mVideoController8.isLoaded();
		}
		return isReady;
	}

	@Override
	public boolean isGamePlayInterstitialReady(String placeId) {
		boolean isReady = false;
		if(isGameInterCluster()) {
			if (mClusterInters4Controller != null) {
				isReady = mClusterInters4Controller.isLoaded();
			}
		}else {
			if (mIntersController4 != null) {
				isReady = mIntersController4.isLoaded();
			}
		}
		return isReady;
	}


	@Override
	public boolean isIconReady() {
		boolean isReady = false;
		if (mIconController != null) {
			isReady = mIconController.isLoaded();
		}
		return isReady;
	}


	@Override
	public boolean isInsertVideoReady() {
		boolean isReady = false;
		if (mInsertVideoController != null) {
			isReady = mInsertVideoController.isLoaded();
		}
		return isReady;
	}

	@Override
	public boolean isInterstitialReady(String placeId) {
		boolean isReady = false;
		if(isInterCluster()){
			if (mClusterIntersController != null) {
				isReady = mClusterIntersController.isLoaded();
			}
		}else {
			if (mIntersController != null) {
				isReady = mIntersController.isLoaded();
			}
		}
		return isReady;
	}

	@Override
	public boolean isVideoReady() {
		boolean isReady = false;
		if(isVideoCluster()){
			if (mClusterVideoController != null) {
				isReady = mClusterVideoController.isLoaded();
			}else {
				AdsLogger.LogDByDebug("mClusterVideoController isVideoReady false");
			}
		}else {
			if (mVideoController != null) {
				isReady = mVideoController.isLoaded();
			}else {
				AdsLogger.LogDByDebug("mVideoController isVideoReady false");
			}
		}
		return isReady;
	}

	@Override
	public void loadBanner() {
		if (mBannerController != null) {
			mBannerController.load();
		} else {
			AdsLogger.LogE("No init Banner");
		}
	}

	@Override
	public void loadBanner3() {
		if (mBanner3Controller != null) {
			mBanner3Controller.load();
		} else {
			AdsLogger.LogE("No init Banner3");
		}
	}

	@Override
	public void loadCollaspBanner() {
		if (mCollaspBannerController != null) {
			mCollaspBannerController.load();
		} else {
			AdsLogger.LogE("No init Collasp Banner");
		}
	}

	@Override
	public void loadCustomVideo() {
		if(isCustomVideoCluster()) {
			if (mClusterCustomVideoController!= null) {
				mClusterCustomVideoController.load();
			}
		}else {
			if (mCustomVideoController != null) {
				mCustomVideoController.load();
			} else {
				AdsLogger.LogE("No init Custom Video");
			}
		}
	}

	@Override
	public void loadExploratoryInterstitial() {
		// Exploratory ads
		if (mIntersController8 != null) {
			mIntersController8.load();
		} else {
			AdsLogger.LogE("No init Interstitial8");
		}
	}

	@Override
	public void loadExploratoryVideo() {
		// Exploratory ads
		if (mVideoController8 != null) {
			mVideoController8.load();
		} else {
			AdsLogger.LogE("No init Video8");
		}
	}

	@Override
	public void loadGamePlayInterstitial() {
		if(isGameInterCluster()) {
			if (mClusterInters4Controller != null) {
				mClusterInters4Controller.load();
			}
		}else {
			if (mIntersController4 != null) {
				mIntersController4.load();
			} else {
				AdsLogger.LogE("No init Interstitial5");
			}
		}
	}



	@Override
	public void loadIconAds() {
		if (mIconController != null) {
			mIconController.load();
		} else {
			AdsLogger.LogE("No init Icon Ads");
		}
	}


	@Override
	public void loadInsertVideo() {
		if (mInsertVideoController != null) {
			mInsertVideoController.load();
		} else {
			AdsLogger.LogE("No init Insert Video");
		}
	}

	@Override
	public void loadInterstitial() {
		if(isInterCluster()) {
			if (mClusterIntersController != null) {
				mClusterIntersController.load();
			}
		}else {
			if (mIntersController != null) {
				mIntersController.load();
			} else {
				AdsLogger.LogE("No init Interstitial");
			}
		}
	}

	@Override
	public void loadVideo() {
		if(isVideoCluster()){
			if (mClusterVideoController != null) {
				mClusterVideoController.load();
			}
		}else {
			if (mVideoController != null) {
				mVideoController.load();
			} else {
				AdsLogger.LogE("No init Video");
			}
		}
	}


	@Override
	public void updateVideoClusterPrice(double price){
		AdsLogger.LogDByDebug(" updateVideoClusterPrice isVideoCluster " + isVideoCluster() + " mClusterVideoController " + mClusterVideoController);
		if(isVideoCluster()){
			if(mClusterVideoController != null) {
				mClusterVideoController.saveExploratoryPrice(price);
			}
		}
	}

	@Override
	public void intToVideoNewRequestVideoByPrice(){
		AdsLogger.LogDByDebug(" intToVideoNewRequestVideoByPrice isVideoCluster " + isVideoCluster() + " mClusterVideoController " + mClusterVideoController);
		if(isVideoCluster()) {
			if (mClusterVideoController != null) {
				mClusterVideoController.intToVideoNewRequestVideoByPrice();
			}
		}
	}

	/**
	 * The first call that finds no container fixes it for all banner kinds. A caller-supplied
	 * ViewGroup is used as is. Without one, a full-screen RelativeLayout is added to the main
	 * activity's content, which requires that activity to be an Activity for the cast to succeed.
	 */
	private void initBannerRootViewIfNeed(ViewGroup vg) {
		if (mBannerCantiner == null) {
			if (vg != null) {
				mBannerCantiner = vg;
			} else {
				//Create a new ad container
				mBannerCantiner = new RelativeLayout(UserAppHelper.getInstance().getMainAct());
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
				((Activity)UserAppHelper.getInstance().getMainAct()).addContentView(mBannerCantiner, params);
			}
		}

	}

	/**
	 * Removes every child, so showing any banner kind removes whatever banner was in the shared
	 * container before.
	 */
	private void clearBannerRootView() {
		if (mBannerCantiner != null) {
			mBannerCantiner.removeAllViews();
		}

	}

	/**
	 * Detaches the view from its current parent, if any; a null view or a view with no parent is
	 * left alone.
	 */
	private void clearBannerAdView(View adView) {
		if(adView != null && adView.getParent() != null) {
			ViewGroup vg = ((ViewGroup)adView.getParent());
			vg.removeView(adView);
		}		
	}

	/**
	 * A configuration counts as in-house only when it is non-null and its adzUnionType is 0.
	 */
	private boolean isInHouseConfig(AdBase conf) {
		return conf != null && conf.adzUnionType == 0;
	}

	/**
	 * These rule checks query AdsController on every call, so the plain or cluster choice follows
	 * configuration changes without any re-initialisation here.
	 */
	private boolean isCustomVideoCluster() {
		return AdsController.getInstance().getCustomVideoReqOpRule() == 777;
	}

	private boolean isGameInterCluster() {
		return AdsController.getInstance().getGameInterReqOpzRule() == 777;
	}

	private boolean isInterCluster() {
		return AdsController.getInstance().getInterReqOpzRule() == 777;
	}

	/**
	 * Video is the only slot where rule 666 also selects the cluster controller.
	 */
	private boolean isVideoCluster() {
		return AdsController.getInstance().getVideoReqOpzRule() == 777 || AdsController.getInstance().getVideoReqOpzRule() == 666;
	}


	/**
	 * Threshold for showBanner's offset: only the part of an offset above this value becomes the
	 * bottom margin.
	 */
	private final int bannerTopYLimit = 10000;
	/**
	 * Shared by the main, collapsible and banner3 views; it is set once by
	 * initBannerRootViewIfNeed and never replaced.
	 */
	private ViewGroup mBannerCantiner;

	/**
	 * Rebuilt by every initSplash call; paused, resumed, shown and removed through the Star/Act
	 * and splash methods.
	 */
	public DAUSplashController mSplashController;
	public HotSplashController mHotSplashController;
	public DauBannerBidController mBannerController;
	public CollaspBannerController mCollaspBannerController;
	/**
	 * Plain interstitial for configurations with playinters 0; its cluster counterpart is
	 * mClusterIntersController.
	 */
	public InterstitialController mIntersController;
	// Game-play interstitial
	public InterstitialController mIntersController4;
	/**
	 * Filled by initInterstitial only when the interstitial rule is 777 at init time.
	 */
	public ClusterInterstitialController mClusterIntersController;
	public ClusterInterstitialController mClusterInters4Controller;

	public IconController mIconController;
	// incentive video
	public DauVideoController mVideoController;
	public DauVideoController mCustomVideoController;
	public DauClusterVideoController mClusterCustomVideoController;
	// Cluster incentive video
	public DauClusterVideoController mClusterVideoController;
	/**
	 * Insert video has no cluster variant and is not paused, resumed or given activity results.
	 */
	public DauVideoController mInsertVideoController;



	/**
	 * Top margin for banners shown at the top; set only by initBanner under the portrait and
	 * fitStatusBar conditions.
	 */
	private int mStatusBarHeight;

}
