package com.common.game;

import config.ConfigPreferences;

import app.device.PriceFormatter;
import app.device.Logger2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import age.EligibleAgeAlert;

import app.camera.FlagCallback;
import app.router.PageRouter;

import com.common.ad.PayManagerTemplate;
import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.onlinetime.OnlineTimeAgent;
import com.common.common.setting.SettingActivity;
import com.common.common.utils.CommonUtil;
import com.common.game.feed.C2dxAdsViewHelper;
import com.common.route.certification.CertificationResultCallback;
import com.common.route.privacy.NewGDPRDelegate;
import core.DeviceInfo2;
import core.FilingInfo;
import core.GameEntryHelper;
import core.GameStartHelper;
import core.GiftResultReporter;
import core.PrivacyRecall;
import core.ShareHelper;
import core.UpdateDialogHelper;

import sound.SoundEffectPlayer;

import privacy.PrivacyHelper;

import trace.ReportScheduler;

import zip.ZipCallback;
import zip.ZipHelper;

@SuppressLint("NewApi")
@Keep
public class GameActHelper extends BaseActivityHelper {
    private static SoundEffectPlayer sC2dSound;
    public static final String TAG = "COM-" + GameActHelper.class.getName();

    @Deprecated
    public static void startAskAIGCStatic(final String themeId, final String digest, final String txtFirst, final String txtSecond,
                                          final String content, final String traceId) {
        Logger2.warn(TAG, "startAskAIGCStatic deprecated");
    }

    public static void shareApp(final int type, final String title, final String text, final String imgFile,
            final String[] gifList) {
        Logger2.log(TAG, "shareApp type = " + type + ", title = " + title + ", content = " + text);
        ShareHelper.share(type, title, text, imgFile, gifList);
    }

    public static void shareAppBySys(final String title, final String content, final String text) {
        Logger2.log(TAG, "shareAppBySys");
        shareAppBySys(UserAppHelper.getInstance().getMainAct(), title, content, text);
        // The share result is always reported as 0, right after the system share is started.
        UserGameHelper.afterShareApp(0);
    }

    public static void shareImage(final String title, final String content, final String text, final String imgFile) {
        Logger2.log(TAG, "shareImage");
        // An empty path ends the call before sharing, so no share happens without an image.
        if(TextUtils.isEmpty(imgFile)) {
            Logger2.log(TAG, "shareImage: imgFile is null");
            return;
        }
        // Type 2 is the value this class passes for image shares. shareText passes 0.
        ShareHelper.share(2, title, content, imgFile, null);
    }

    public static void shareImageBySys(final String title, final String content, final String text, final String imgFile) {
        Logger2.log(TAG, "shareImageBySys");
        shareImageBySys(UserAppHelper.getInstance().getMainAct(), title, content, text, imgFile);
        UserGameHelper.afterShareApp(0);
    }

    public static void shareText(final String title, final String content, final String text) {
        Logger2.log(TAG, "shareText");
        ShareHelper.share(0, title, content, "", null);
    }

    public static void showAds(int flag, int type, int freq) {
        UserApp.LogD(TAG, "showAds index = " + flag + ", scene = " + type + ", id = " + freq);
        C2dxAdsViewHelper.showAds(flag, type, freq);
    }

    public static int showAdsStatic(final int sourceFlag, final int id, final int[] keyStrAddr, final int[] keyStrLen,
            final int[] valueStrAddr, final int[] valueStrLen, final int[] float2HalfAddr, final int[] float2HalfLen) {
        Logger2.log(TAG, "showAdsStatic ");
        return C2dxAdsViewHelper.showAdsStatic(sourceFlag, id, keyStrAddr, keyStrLen, valueStrAddr, valueStrLen,
                float2HalfAddr, float2HalfLen);
    }

    @JavascriptInterface
    public static void showBanner(final int bannerFlag, final boolean upALign) {
        AdsManagerHelper.getInstance().showBanner(bannerFlag, upALign);
    }

    public static void showBannerStatic(int bannerFlag) {
        Logger2.log(TAG, "showBannerStatic " + bannerFlag);
        AdsManagerHelper.getInstance().showBanner(bannerFlag, false);
    }

    public static void showCertification() {
        UserApp.LogD(TAG, "showCertification,游戏调用实名认证");
        // The main activity is checked for null here, but it is not checked again before the cast
        // below.
        if (UserAppHelper.getInstance().getMainAct() == null) {
            return;
        }
        ((Activity)UserAppHelper.getInstance().getMainAct()).runOnUiThread(new Runnable() {
            public void run() {
                DeviceInfo2.startCertification(UserApp.curApp(), true, new CertificationResultCallback() {
                    @Override
                    public void onResult(boolean isSuc, boolean isAdult) {
                        // The game gets 1 for success and 0 for failure. isAdult is not passed on.
                        UserGameHelper.certificationCallback(isSuc? 1 : 0);
                    }
                });
            }
        });
    }

    public static void showDrawVideoStatic() {
        Logger2.log(TAG, "showDrawVideoStatic ");
        AdsManagerHelper.getInstance().showDrawVideo();
    }

    public static void showEldeZoAlertStatic() {
        Logger2.log(TAG,"showEldeZoAlertStatic");
        EligibleAgeAlert.show((Activity) UserAppHelper.getInstance().getMainAct());
    }

    public static void showEvaluate() {
        int nCommentType = ConfigPreferences.getInt("CommentType", 0);
        int nCommentTypeOnline = PriceFormatter.toInt(getOnlineConfigParams("CommentType"), 1);
        UserApp.LogD(TAG, "commentType:" + nCommentType + ",commentTypeOnline:" + nCommentTypeOnline);

        // In-app review is used only when both the local and the online CommentType are 1. The
        // online value defaults to 1 when it is missing, so the local setting alone then decides.
        if (nCommentType == 1 && nCommentTypeOnline == 1) {
            GameActHelper.inAppReviewStatic();
            UserGameHelper.afterComment();
        } else if (showComment(UserAppHelper.getInstance().getMainAct())) {
            UserGameHelper.afterComment();
        }
    }

    @JavascriptInterface
    public static void showExitDialog() {
        Logger2.log(TAG, "showExitDialog");
        try {
            Activity hostAct = (Activity) UserAppHelper.getInstance().getMainAct();
            MainGameAct gameActListener = (MainGameAct) PageRouter.getInstance().getHostListener();
            // The exit dialog is shown only when the main activity is the one held by the game
            // host. Any exception, such as a failed cast or a null host, is swallowed, so nothing
            // is shown.
            if (hostAct == gameActListener.getAct()) {
                hostAct.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        gameActListener.showExitGame();
                    }

                });
            } else {
                UserApp.LogE(TAG,"主Act非游戏Act");
            }
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public static void showFeedback() {
        Logger2.log(TAG, "showFeedback");
        showFeedback(UserAppHelper.getInstance().getMainAct());
    }

    public static void showGDPRDialogStatic() {
        Logger2.log(TAG, "showGDPRDialogStatic");
        ((Activity) UserAppHelper.getInstance().getMainAct()).runOnUiThread(new Runnable() {
            public void run() {
                PrivacyHelper.showGdpr(UserAppHelper.getInstance().getMainAct(), 1,"", new NewGDPRDelegate() {
                    @Override
                    public void onComplete(int requestType, int errCode, String errMsg) {

                    }
                });
            }
        });
    }

    public static void showGDPRInAppStatic(int requestType,String msg) {
        Logger2.log(TAG, "showGDPRInAppStatic---requestType:"+requestType+",msg:"+msg);
        Activity hostAct = (Activity) UserAppHelper.getInstance().getMainAct();
        // Nothing is shown and no callback reaches the game when there is no live activity.
        if(hostAct == null || hostAct.isFinishing())
            return;

        hostAct.runOnUiThread(new Runnable() {
            public void run() {
                PrivacyHelper.showGdpr(hostAct, requestType, msg, new NewGDPRDelegate() {
                    @Override
                    public void onComplete(int requestType, int errCode, String errMsg) {
                        Logger2.log(GameActHelper.TAG, "showGDPRInAppStatic---onComplete---requestType:"+requestType+",code:"+errCode+",msg:"+errMsg);
                        // The game receives the codes exactly as the privacy helper reports them.
                        UserGameHelper.showGDPRInAppCallback(requestType, errCode, errMsg);
                    }
                });
            }
        });
    }

    public static void showGameBanHao() {
        UserApp.LogD(TAG, "showGameBanHao,游戏调用展示版本信息web");
        if (UserAppHelper.getInstance().getMainAct() == null) {
            return;
        }
        ((Activity)UserAppHelper.getInstance().getMainAct()).runOnUiThread(new Runnable() {
            public void run() {
                FilingInfo.show(UserAppHelper.getInstance().getMainAct());
            }
        });
    }

    public static void showIconAds() {
        Logger2.log(TAG, "showIconAds");
        AdsManagerHelper.getInstance().showIconAds();
    }

    @JavascriptInterface
    public static void showInterstitialExc(String type) {
        AdsManagerHelper.getInstance().showInterstitial(type, "", "0");
    }

    public static boolean showInterstitialResult(String type) {
        Logger2.log(TAG, "showInterstitialResult game = " + type);
        // The empty second argument and "0" match the values that showInterstitialExc and
        // showInterstitialStatic pass.
        return showInterstitialResult(type, "", "0");
    }

    public static void showInterstitialStatic() {
        Logger2.log(TAG, "showInterstitialStatic");
        AdsManagerHelper.getInstance().showInterstitial("", "", "0");
    }

    public static boolean showLogin() {
        Logger2.log(TAG, "showLogin");
        // Login is shown unless the version type carries the HIDDEN_LOGIN_BTN tag.
        return !UserApp.getAppVerType().contains("HIDDEN_LOGIN_BTN");
    }

    public static void showMiniGame() {
        Logger2.log(TAG, "showMiniGame");
        AdsManagerHelper.getInstance().showMiniGame();
    }

    public static boolean showMoreGameByDefault() {
        UserApp.LogD(TAG, "showMoreGameByDefault start");
        try {
            // Once a true result has been stored at the end of this method, every later call
            // returns true without checking the version tags or online config again.
            if (getGameUserDefalutBooleanValue(UserApp.curApp(), "oppo_startui_show_more_game", false)) {
                UserApp.LogD(TAG, "showMoreGameByDefault show more game");
                return true;
            }

            int showmoregame = 1;
            String appVerType = UserApp.getAppVerType();
            if (appVerType != null) {
                // This check must come before the plain HIDDEN_MORE_GAME check, because
                // "HIDDEN_MORE_GAME0" also contains that shorter tag. It hides more-game whatever
                // the play time.
                if(appVerType.contains("HIDDEN_MORE_GAME0")){
                    showmoregame = 0;
                }

                else if (appVerType.contains("HIDDEN_MORE_GAME")) {
                    int firstPlayTime = getGameUserDefalutIntValue(UserApp.curApp(), "user_firstPlayTime", 0);

                    // firstPlayTime is stored in seconds and is scaled to milliseconds. The
                    // current time is cut to whole seconds first so both ends have the same
                    // precision. With the default of 0 the start is the epoch, so the interval is
                    // large and more-game stays shown.
                    int interval = CommonUtil.getIntervalDay(firstPlayTime * 1000L, (int) (System.currentTimeMillis() / 1000L) * 1000L);

                    // With the HIDDEN_MORE_GAME tag, more-game stays hidden until at least one day
                    // has passed since the first play.
                    if (interval < 1) {
                        showmoregame = 0;
                    }
                }
            }
            if (showmoregame == 0) {
                return false;
            }

            boolean userFirstConfig = ConfigPreferences.getBoolean("userFirstConfigShowMoreGame", false);
            if (userFirstConfig) {
                // A stored 1 means the online switch was seen as 1 earlier. More-game then stays
                // hidden even if the online value changes later.
                if (UserApp.curApp().getSharePrefParamIntValue("show_more_game_first_config", -1) == 1) {
                    UserApp.LogD(TAG, "showMoreGameByDefault local config:1");
                    return false;
                }
            }

            if (ConfigPreferences.getBoolean("NeedControlMoreGame", false)) {
                String showMoreGame = getOnlineConfigParams(UserAppHelper.getInstance().getMainAct(),"ShowMoreGame");
                int valueShowMoreGame = PriceFormatter.toInt(showMoreGame, -1);
                // A missing or unparsable online value becomes -1, which also hides more-game.
                // Only an explicit 0 lets the method reach the stored true.
                if (valueShowMoreGame != 0) {
                    UserApp.LogD(TAG, "showMoreGameByDefault showMoreGame != 0");
                    if (userFirstConfig) {
                        // Only the value 1 is saved. Other non-zero values hide more-game for this
                        // call only.
                        if (valueShowMoreGame == 1) {
                            UserApp.curApp().setSharePrefParamIntValue("show_more_game_first_config", valueShowMoreGame);
                            UserApp.LogD(TAG, "showMoreGameByDefault config:1");
                        }
                    }

                    return false;
                }
            }

            setGameUserDefalutBooleanValue(UserApp.curApp(), "oppo_startui_show_more_game", true);
            UserApp.LogD(TAG, "showMoreGameByDefault showmoregame = true");
            return true;
        } catch (Exception ex) {
            UserApp.LogD(TAG, "showMoreGameByDefault error:" + ex.getMessage());
            return false;
        }
    }

    public static boolean showMoreGameOnlyOldUser() {
        UserApp.LogD(TAG, "showMoreGameOnlyOldUser start");
        boolean oldUser = false;
        try {
            // isInstallVersion is negated, so "old user" means the install check returned false.
            // An exception leaves the result false.
            oldUser = !isInstallVersion(UserAppHelper.getInstance().getMainAct());

            if(oldUser) {
                UserApp.LogD(TAG, "showMoreGameOnlyOldUser oldUser:" + oldUser);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static boolean showMoreGameStatic() {
        
        Logger2.log(TAG, "showMoreGameStatic");

        boolean isMoreGame = false;
        // This config picks one of two separate rules. The old-user rule skips every check made in
        // showMoreGameByDefault.
        boolean onlyOldUser = ConfigPreferences.getBoolean("onlyOldUserShowMoreGame", false);
        if(onlyOldUser) {
            isMoreGame = showMoreGameOnlyOldUser();
        } else {
            isMoreGame = showMoreGameByDefault();
        }
        UserApp.LogD(TAG, "游戏调用：showMoreGameStatic:" + isMoreGame);
        return isMoreGame;
    }

    public static void showOfferWallAdsPageStatic(String gameText) {
        UserApp.LogD(TAG, "showOfferWallAdsPageStatic adsCode = " + gameText);
        AdsManagerHelper.getInstance().showOfferWallAdsPage(gameText);
    }

    public static int showOfflineAdsStatic() {
        Logger2.log(TAG, "showOfflineAdsStatic");
        return ConfigPreferences.getInt("showOfflineAds", 0);
    }

    public static void showPayFailToastStatic(boolean payAlert) {
        Logger2.log(TAG, "showPayFailToastStatic---call");
        PayManagerTemplate.showPayFailToastStatic(payAlert);
    }

    public static void showPhotoCameraAuthorizationStatic(int type) {
        Logger2.log(TAG, "showPhotoCameraAuthorizationStatic---type:"+type);
        MainGameAct gameActListener = (MainGameAct) PageRouter.getInstance().getHostListener();
        // getHostListener is cast to MainGameAct without a check. The permission result is passed
        // back as 1 or 0 together with the original type.
        gameActListener.getAct().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                gameActListener.checkCameraPermission(new FlagCallback() {
                    @Override
                    public void onFlagChanged(boolean permission) {
                        UserApp.LogD("COM-CameraUtil","showPhotoCameraAuthorizationStatic---onPermissionResult---permission:"+permission);
                        UserGameHelper.showPhotoCameraAuthorizationCallback(type,permission?1:0);
                    }
                });
            }

        });
    }

    @JavascriptInterface
    public static void showPreferences() {
        Logger2.log(TAG, "showPreferences");
        showPreferences(UserApp.getTopAct());
    }

    public static boolean showPrivacyRecallStatic() {
        Logger2.log(TAG, "showPrivacyRecallStatic");
        boolean result = PrivacyRecall.show();
        Logger2.log(TAG, "showPrivacyRecallStatic---result:"+result);
        return result;
    }

    @JavascriptInterface
    public static void showToast(String toast) {
        Logger2.log(TAG, "showToast");
        // Falls back to the top activity when no main activity is registered.
        if (UserAppHelper.getInstance().getMainAct() != null) {
            UserApp.showToastInThread(UserAppHelper.getInstance().getMainAct(), toast, false);
        } else {
            UserApp.showToastInThread(UserApp.getTopAct(), toast, false);
        }
    }

    public static void showUpdateClickDialogStatic() {
        Logger2.log(TAG, "showClickDoConfigDialogStatic");
        UpdateDialogHelper.showClickDialog();
    }

    public static void showUpdateDalogStatic() {
        Logger2.log(TAG, "showDoConfigDialogStatic");
        UpdateDialogHelper.showDialog(UserAppHelper.getInstance().getMainAct());
    }

    public static void showVideoAd(int type) {
        Logger2.log(TAG, "showVideoAd");
        AdsManagerHelper.getInstance().showVideo(type, "");
    }

    public static void showVideoStatic(int type) {
        Logger2.log(TAG, "showVideoStatic flag = " + type);
        AdsManagerHelper.getInstance().showVideo(type, "");
    }

    public static boolean showYinliuBigAdsStatic() {
        UserApp.LogD(TAG, "游戏调用是否能展示引流信息流showYinliuBigAdsStatic");
        String configSwitch = BaseActivityHelper.getOnlineConfigParams("showYinliuBigAds");
        UserApp.LogD(TAG, "引流信息流showYinliuBigAds:" + configSwitch);
        int nSWitchStatus = PriceFormatter.toInt(configSwitch, 1);
        UserApp.LogD(TAG, "引流信息流value:" + nSWitchStatus);
        // Online value 0 turns the switch on. A missing or unparsable value defaults to 1, which
        // returns false.
        if(nSWitchStatus == 0){
            String showYinliuDelayTimeConfig = BaseActivityHelper.getOnlineConfigParams("showYinliuDelayTime");
            // Default threshold, used when the online value is empty or not a number. For example,
            // with a delay of 600 and a live time of 599 the method returns false, and at 600 it
            // returns true.
            int delayTime = 600;
            if(!TextUtils.isEmpty(showYinliuDelayTimeConfig))
                delayTime = PriceFormatter.toInt(showYinliuDelayTimeConfig, 600);
            UserApp.LogD(TAG, "引流信息流showYinliuDelayTime:" + showYinliuDelayTimeConfig);

            String liveTimeSp = OnlineTimeAgent.instance().getLiveTimeSp();
            // An unparsable live time counts as 0, so only a delay of 0 or less can pass.
            int liveTime = PriceFormatter.toInt(liveTimeSp, 0);
            UserApp.LogD(TAG, "引流信息流liveTime:" + liveTime);

            if(liveTime >= delayTime){
                UserApp.LogD(TAG, "引流信息流开");
                return true;
            }
        }
        return false;
    }

    public static void startFirebasePrefTrace(final String traceName) {
        Logger2.log(TAG, "startFirebasePrefTrace");
        ReportScheduler.startTrace(traceName);
    }
    
    private static boolean isFirstSenceLoadEnd = false;
    public    static void  startGameForH5Static(){
        Logger2.log(TAG, "startGameForH5Static");
        final MainGameAct gameActListener = (MainGameAct) PageRouter.getInstance().getHostListener();
        if (gameActListener.getAct() != null) {
            gameActListener.getAct().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Setting this flag makes a later u3DGameStart treat its scene as not the
                    // first. Unlike u3DGameStart, this method runs the full in-game setup on every
                    // call.
                    isFirstSenceLoadEnd = true;
                    setAppLoadingComplate();
                    gameActListener.removeWeclomeBg();
                    UserApp.curApp().onAppInGame();


                    AdsManagerHelper.getInstance().initInGameFirstSceneLoadEnd(UserAppHelper.getInstance().getMainAct());
                    GameActHelper.requestNoticificationPermission((Activity) UserAppHelper.getInstance().getMainAct());
                    GameStartHelper.onGameStart(gameActListener.getAct());
                    GameEntryHelper.onGameEnter(UserAppHelper.getInstance().getMainAct());
                }
            });
        }
    }

    public static void startRestoreStatic() {
        Logger2.log(TAG, "startRestoreStatic");
        PayManagerTemplate.startRestoreStatic();
    }

    public static void startSettingStatic(String gameText) {
        Logger2.log(TAG, "startSettingStatic");
        SettingActivity.start(gameText);
    }

    public static void stopAllEffects() {
        Logger2.log(TAG, "stopAllEffects");
        // sC2dSound is never assigned within this class.
        sC2dSound.stopAllEffects();
    }

    public static void stopEffect(int effId) {
        Logger2.log(TAG, "stopEffect");
        sC2dSound.stopEffect(effId);
    }

    public static void stopFirebasePrefTrace(final String traceName) {
        Logger2.log(TAG, "stopFirebasePrefTrace");
        ReportScheduler.stopTrace(traceName);
    }

    public static boolean supportMsgPayStatic() {
        Logger2.log(TAG, "supportMsgPayStatic");
        return PayManagerTemplate.supportMsgPayStatic();
    }

    public static void trackOfferWallAdsStatic(String gameText,int i) {
        UserApp.LogD(TAG, "trackOfferWallAdsStatic adsCode = " + gameText+",type = "+i);
        AdsManagerHelper.getInstance().trackOfferWallAds(gameText,i);
    }

    public static void trackVideoStatic(int flag) {
        Logger2.log(TAG, "trackVideoStatic type = " + flag);
        AdsManagerHelper.getInstance().trackVideo(flag, "");
    }

    public static void u3DGameStart() {
        Logger2.log(TAG, "u3DGameStart");
        // Captured before the UI runnable sets the flag, so only the first call (or the first
        // after startGameForH5Static) runs the one-time in-game setup and the home-app event.
        // Later calls only hide the welcome background and mark loading complete again.
        final boolean firstSceneLoad = !isFirstSenceLoadEnd;
        final MainGameAct gameActListener = (MainGameAct) PageRouter.getInstance().getHostListener();
        if (gameActListener.getAct() != null) {
            gameActListener.getAct().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isFirstSenceLoadEnd = true;
                    setAppLoadingComplate();
                    gameActListener.removeWeclomeBg();
                    if(firstSceneLoad) {

                        UserApp.curApp().onAppInGame();

                        AdsManagerHelper.getInstance().initInGameFirstSceneLoadEnd(gameActListener.getAct());
                        GameActHelper.requestNoticificationPermission((Activity) UserAppHelper.getInstance().getMainAct());
                        GameStartHelper.onGameStart(gameActListener.getAct());
                        GameEntryHelper.onGameEnter(UserAppHelper.getInstance().getMainAct());
                    }
                }
            });
        }

        // Runs on the calling thread right away, not on the UI thread, so it can fire before the
        // posted runnable has run.
        if(firstSceneLoad) {
            onEventHomeApp();
        }
    }

    public static void unZipPathToPath(String zipPath, String unZipPath) {
        ZipHelper.getInstance().unzip(zipPath, unZipPath, new ZipCallback() {

            @Override
            public void onSuccess(String fullFilePath) {
                Logger2.log(GameActHelper.TAG, "压缩结果 :onSuccess: " + fullFilePath);
                // The zip result is reported as 1 on success and 0 on failure. The second argument
                // is the output path on success and the error message on failure.
                UserGameHelper.unZipPathToPathCallback(1, fullFilePath);
            }

            @Override
            public void onFailure(String message) {
                Logger2.log(GameActHelper.TAG, "压缩结果 :onFailure: " + message);
                UserGameHelper.unZipPathToPathCallback(0, message);
            }
        });
    }

    public static void unloadEffect(String filePath) {
        Logger2.log(TAG, "unloadEffect");
        sC2dSound.unloadEffect(filePath);
    }

    public static void upSendGivenGiftResultStatic(String gameText) {
        Logger2.log(TAG, "upSendGivenGiftResultStatic orderId = " + gameText);
        GiftResultReporter.report(gameText);
    }

}
