/*
 * Decides whether data collection and personalized ads are allowed under GDPR, and runs the
 * consent dialogs that set those choices. On launch, showGDPRInLauncher asks the consent service
 * whether the device is in the EEA and applies the online GDPR_Control parameter and the state
 * checks. It then shows either page 1, which can lead to pages 2 and 3, or the single-page style
 * 4. In-app calls go straight to the settings page 3. Each dialog writes the two switches into the
 * shared state singleton, reports a numeric code to the launcher or in-app delegate, and logs
 * every show and choice as a statistic event. The query methods read those saved switches back and
 * allow everything outside the EEA; init must run first, and the dialog paths need an Activity as
 * context.
 */
package com.google.ads.consent.component;

import app.device.PriceFormatter;
import app.device.Logger2;
import gdpr.ui.company.model.CompanyData;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.lorlatra.common.gdpr.ui.customAlert.GDPRStyleTwoDialog;
import com.lorlatra.common.gdpr.ui.customAlert.GDPRFirstPageDialog;
import com.lorlatra.common.gdpr.ui.customAlert.GDPRDialogConfig;
import com.lorlatra.common.gdpr.ui.customAlert.GDPRBaseDialog;
import com.lorlatra.common.gdpr.ui.customAlert.GDPRSecondPageDialog;
import com.lorlatra.common.gdpr.ui.customAlert.GDPRSettingsPageDialog;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.GDPRHelper;
import com.google.ads.consent.GDPRStateSingleton;
import com.common.common.BaseActivityHelper;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.FirePerformanceManager;
import com.weltaria.common.managers.GDPRDelegate;
import com.common.route.privacy.NewGDPRDelegate;
import com.common.route.privacy.GDPRProvider;
import com.common.route.privacy.UmpResultListener;
import app.daltalor.EventTracker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GDPRProviderImpl implements GDPRProvider {
    /**
     * Holds the four "_"-separated fields of the GDPR_Control online parameter. A switcher of "0"
     * suppresses the launcher dialog, a page of "2" picks the single-page style, a setUp of "1"
     * makes in-app calls open the privacy policy instead, and color sets the dialog theme.
     */
    static class GDPRBean {
        String switcher;
        String page;
        String setUp;
        String color;

        public GDPRBean(String switcher, String page, String setUp, String color) {
            this.switcher = switcher;
            this.page = page;
            this.setUp = setUp;
            this.color = color;
        }

        public String getSwitcher() {
            return switcher;
        }

        public String getPage() {
            return page;
        }

        public String getSetUp() {
            return setUp;
        }

        public String getColor() {
            return color;
        }
    }
    /**
     * Event name under which logToStatistic reports every dialog show and every choice.
     */
    public static final String EVENT_GDPR_DIALOG_EVENT = "new_gdpr_dialog";
    public static final String EVENT_VALUE_DLG_NAME_LAUNCHER = "launcher";

    public static final String EVENT_KEY_DLG = "gdpr_dlg";
    public static final String EVENT_KEY_EEA = "gdpr_eea";
    public static final String EVENT_KEY_RESULT = "gdpr_result";
    public static final String EVENT_VALUE_RESULT_AGREE = "agree";//同意
    public static final String EVENT_VALUE_RESULT_DISAGREE = "disagree";

    public static final String EVENT_ID = "GDPRProviderImpl";

    /**
     * One of these is stored in requestType_For_Upload and sent with each statistic event, so
     * events from the launcher flow can be told apart from in-app events.
     */
    private static final String REQUEST_TYPE_LAUNCHER = "FROM_LAUNCHER";
    private static final String REQUEST_TYPE_GAME = "FROM_APP_INNER";

    /**
     * Values for the "type" attribute of an event: a page shown, a move to the next page, a final
     * save, or a move back.
     */
    private static final String TYPE_SHOW = "show";
    private static final String TYPE_GO_FORWARD = "goForward";
    private static final String TYPE_CONFIRMATION = "confirmation";
    private static final String TYPE_GO_BACK = "goBack";

    /**
     * Values for the "agreeResult" attribute, chosen from the two saved switches when a choice is
     * confirmed.
     */
    private static final String TYPE_ALLOW_BOTH = "TYPE_ALLOW_BOTH";
    private static final String TYPE_ALLOW_DATA_COLLECTION = "TYPE_ALLOW_DATA_COLLECTION";
    private static final String TYPE_ALLOW_PA_ONLY = "TYPE_ALLOW_PA_ONLY";
    private static final String TYPE_NOT_ALLOW_ALL = "NOT_ALLOW_BOTH";

    /**
     * Page ids logged with events. PAGE_TYPE_1 is also compared with setUp, and PAGE_TYPE_2 with
     * page, from the online parameter.
     */
    private static final String PAGE_TYPE_1 = "1";
    private static final String PAGE_TYPE_2 = "2";
    private static final String PAGE_TYPE_3 = "3";
    private static final String PAGE_TYPE_4 = "4";

    private static final int REQUEST_TYPE_APP_LAUNCH = 0;

    /**
     * Set to the templateType of showGDPRInApp and passed back unchanged as the first argument of
     * every gameDelegate callback; the launcher flow always reports 0 in that place instead.
     */
    private int requestType = REQUEST_TYPE_APP_LAUNCH;

    /**
     * gameDelegate receives in-app results and launchDelegate receives launcher results. The
     * dialog click handlers read these fields when the user clicks, not when the dialog is built.
     */
    private NewGDPRDelegate gameDelegate;
    private NewGDPRDelegate launchDelegate;
    /**
     * Set to true when page 1 opens and to false on the saving clicks; isShowingGDPRDialog reports
     * it.
     */
    private boolean isShowingGDPRDG = false;
    /**
     * Held weakly so the provider does not keep the context alive; it is filled by init.
     */
    private WeakReference<Context> weakRefContext;
    private String requestType_For_Upload;

    private GDPRBean gdprBean;

    /**
     * Throws if init was never called. Once the referent has been collected it returns null, and
     * callers pass that null straight on to the helpers.
     */
    private Context getContext() {
        if (weakRefContext == null) {
            throw new RuntimeException("GDPR getContext 调用前初始化init");
        }
        return weakRefContext.get();
    }

    /**
     * 获取publisherID 工具方法，
     * @param admobId          admob上面的id，这里仅仅是用来提取id
     */
    private static String getPublisherId(String admobId) {
        // Returns the text from "pub" up to, but not including, "~". For "x-pub-7~1",
        // indexOf("pub") is 2 and indexOf("~") is 7, giving "pub-7". When no "~" is present,
        // endindex is -1, no index lies below it, and the empty string is returned.
        String result = "";
        int index = admobId.indexOf("pub");
        int endindex = admobId.indexOf("~");
        if (index < endindex) {
            result = admobId.substring(index, endindex);
        }
        return result;
    }

    /**
     * Accepts only "#" followed by 3 or 6 hex digits, such as "#0A0" or "#00AA00". A missing bean,
     * or any other value, falls back to the built-in default color.
     */
    private String getThemeColor() {
        if (gdprBean != null) {
            String color = gdprBean.getColor();
            String regex = "^#([0-9a-fA-F]{6}|[0-9a-fA-F]{3})$"; //颜色值校验
            if (!TextUtils.isEmpty(color) && color.matches(regex)) {
                Logger2.log("GDPRProvider", "【GDPR_Control】" +
                        "color颜色生效，使用在线主题颜色 " + color);
                return color;
            } else {
                Logger2.log("GDPRProvider", "【GDPR_Control】" +
                        "【bad】color颜色值格式有问题，" +
                        " 有问题的颜色" + " " + color);
            }
        }
        return "#4159EB";
    }

    /**
     * 解析在线参数
     */
    private void parseOnlineParam() {
        // Parses at most once per provider, because a bean that exists is kept even if the online
        // value changes later. A failed parse leaves the bean null, so the next call tries again.
        if (gdprBean != null) {
            return;
        }
        String onlineParam = BaseActivityHelper.getOnlineConfigParams("GDPR_Control");
        onlineParam = PriceFormatter.asString(onlineParam, null);
        Logger2.log("GDPRProvider", "【GDPR_Control】【RemoteConfig】" + onlineParam);
        if (!TextUtils.isEmpty(onlineParam)) {
            // Needs exactly four parts. For example, "1_2_0_#FF8800" gives switcher "1", page "2",
            // setUp "0" and color "#FF8800". A value with any extra "_" has more than four parts
            // and is rejected whole.
            String[] array = onlineParam.split("_");
            if (array.length == 4) {
                gdprBean = new GDPRBean(array[0], array[1], array[2], array[3]);
                // Written into the shared dialog config, so every dialog built afterwards uses
                // this theme color.
                GDPRDialogConfig.themeColor = getThemeColor();
            } else {
                Logger2.log("GDPRProvider", "【bad】【GDPR_Control】wrong format.");
            }
        } else {
            Logger2.log("GDPRProvider", "【NO】【GDPR_Control】 config.");
        }
    }

    /**
     * Builds one attribute map per event. The page and the current requestType_For_Upload are
     * always put, even when null, while type and agreeResult are put only when non-null.
     */
    void logToStatistic(String page, String type, String agreeResult) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("requestType", requestType_For_Upload);
        if (type != null)
            map.put("type", type);
        if (agreeResult != null)
            map.put("agreeResult", agreeResult);

        EventTracker.newEventWithAttr(EVENT_GDPR_DIALOG_EVENT, map, new int[]{1});
    }

    /**
     * Does nothing for a null or finishing Activity; otherwise it opens htmlurl in the in-app web
     * view with the given title.
     */
    public static void showWebView(final Activity mActivity, String title, String htmlurl, String url) {
        if (mActivity == null || mActivity.isFinishing())
            return;
        com.weltaria.common.web.WebViewHelper
                .openUrl(mActivity, htmlurl, title);
    }
    private void startReuqest(Context context, final GDPRDelegate delegate) {

        // Requires the context to be an Activity, or the cast throws. The Activity is checked
        // again inside the callback because it may finish while the request is running.
        final Activity act = (Activity) context;
        String publisherID = getPublisherId("ca-app-pub-0000000000000000~0000000000");
        // Starts a performance trace named "dbt_gdpr" around the consent request.
        DBTClient.getManager(FirePerformanceManager.class).startTrace("dbt_gdpr");
        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        // Result codes sent to the delegate: 0 on failure or when the Activity is gone, 1 outside
        // the EEA, and 2 inside it, where the caller then decides whether to show a dialog.
        consentInformation.requestConsentInfoUpdate(new String[]{publisherID}, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(boolean isInEO) {
                Logger2.log("GDPRProvider",
                        "初始GDPR成功，是否为欧盟地区:" + isInEO);

                if (act == null || act.isFinishing()) {
                    if (delegate != null) delegate.onComplete(0, "Activity 为空");
                    return;
                }
                // 0: 异常，1: 非欧盟地区，2: 欧盟地区
                if (!isInEO) {
                    if (delegate != null) delegate.onComplete(1, "非欧盟地区");
                    return;
                }
                delegate.onComplete(2, "");
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                if (delegate != null)
                    delegate.onComplete(0, errorDescription);
            }
        });
    }

    @Override
    public boolean canCollectDataInEEA(Context context) {
        Logger2.log("GDPRProvider", "call canCollectDataInEEA method ");
        //非欧盟地区可以进行数据收集
        if (locationInEeaOrUnknown()) {
            //欧盟地区判断用户选择结果，同意的可以初始化SDK
            int stateCode = getGDPRStateCode(context);
            // Page 3 reports code 2 (personalized ads only) and code 3 (nothing) when collection
            // is switched off, and 0 is treated the same way. Any other code, such as 12 or 13,
            // allows collection inside the EEA.
            boolean isBlockDataCollection = (stateCode == 0 || stateCode == 2 || stateCode == 3);
            if (isBlockDataCollection) {
                Logger2.log("GDPRProvider", "不可进行数据收集初始化");
            }
            return !isBlockDataCollection;
        }
        // Outside the EEA, collection is allowed without looking at any saved state.
        return true;
    }

    @Override
    public boolean canUsePrivacyDataInEEA(Context context) {
        // Inside the EEA the answer comes from the helper's saved state; outside it, personalized
        // use is always allowed.
        Logger2.log("GDPRProvider", "call canUsePrivacyDataInEEA method ");
        //非欧盟地区可以使用隐私数据
        if (locationInEeaOrUnknown()) {
            //欧盟地区判断用户选择结果，同意的可以初始化SDK
            return GDPRHelper.getInstance().needInitSDK(context);
        }
        return true;
    }

    /**
     * Reads the bundled asset GDPR.json line by line and joins the lines with no separator, which
     * still yields parseable JSON text. It goes through getContext, so init must have run, and an
     * IOException propagates to the caller.
     */
    public String getGDPRJson() throws IOException {
        StringBuilder sb = new StringBuilder();
        AssetManager am = getContext().getAssets();
        BufferedReader bf = new BufferedReader(new InputStreamReader(am.open("GDPR.json")));
        String line;
        while (true) {
            line = bf.readLine();
            if (line == null)
                break;
            sb.append(line);
        }
        return sb.toString();
    }

    @Override
    public int getGDPRStateCode(Context context) {
        Logger2.log("GDPRProvider", "call getGDPRStateCode method ");
        // Delegates to the shared state singleton, which holds the switches saved by the dialogs.
        return GDPRStateSingleton.getInstance().getGDPRStateCode(context);

    }

    @Override
    public void init(Context context) {
        // Must run before any method that calls getContext, including the dialog click handlers
        // that save state.
        weakRefContext = new WeakReference<>(context);
        Logger2.log("GDPRProvider", "call init method");
    }

    @Override
    public boolean isAlreadyAgreedGDPR() {
        Logger2.log("GDPRProvider", "call isAlreadyAgreedGDPR method ");
        // Code 12 is the code the dialogs report when both collection and personalized ads are
        // allowed.
        return GDPRStateSingleton.getInstance().getGDPRStateCode(getContext()) == 12;
    }

    @Override
    public boolean isSatisfiedGDPREngagement() {
        Logger2.log("GDPRProvider", "call isSatisfiedGDPREngagement method ");
        // True when either switch is blocked inside the EEA. Outside the EEA both checks return
        // true, so this method returns false.
        return !canCollectDataInEEA(getContext()) || !canUsePrivacyDataInEEA(getContext());
    }


    @Override
    public boolean isShowingGDPRDialog() {
        Logger2.log("GDPRProvider", "call isShowingGDPRDialog method ");
        return isShowingGDPRDG;
    }

    @Override
    public boolean locationInEeaOrUnknown() {
        Logger2.log("GDPRProvider", "call locationInEeaOrUnknown method ");
        // Uses the stored context, so init must have run; the overload at the end of the class
        // takes the context directly.
        return GDPRHelper.getInstance().isRequestLocationInEeaOrUnknown(getContext());
    }

    private void showPrivacyLicense(Context context) {
        // Requires the context to be an Activity, or the cast throws.
        com.weltaria.common.privacy.PrivacyDialogs.gotoPrivacyPolicyStatic((Activity) context);
    }

    private void showGDPRPage1(final Context context) {
        // Marked before the UI-thread task runs, so isShowingGDPRDialog already returns true while
        // the dialog is still being posted.
        isShowingGDPRDG = true;
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Button id 1 saves both switches as allowed and finishes the launcher flow; any
                // other id moves on to page 2.
                new GDPRFirstPageDialog(context, true, true, new GDPRBaseDialog.OnDialogActionListener() {
                    @Override
                    public void viewDismiss() {

                    }

                    @Override
                    public boolean itemClick(int dialogBtnId, int dialogId) {
                        if (dialogId == 1) {
                            //允许data collect，且同意广告
                            GDPRStateSingleton.getInstance().saveCollectionState(getContext(), true);
                            GDPRStateSingleton.getInstance().savePrivacyState(getContext(), true);
                            isShowingGDPRDG = false;
                            GDPRHelper.getInstance().saveLauncherActShowFlag(context);
                            Logger2.log("GDPRProvider", "用户保存GDPR设置 " +
                                    "Allow Collect Data == true, Allow Ads Personalized == true.");
                            if (launchDelegate != null) {
                                // Reports code 12, the same code isAlreadyAgreedGDPR looks for.
                                launchDelegate.onComplete(0, 12, null);
                            }
                            logToStatistic("1", TYPE_CONFIRMATION, TYPE_ALLOW_BOTH);

                        } else {
                            logToStatistic("1", TYPE_GO_FORWARD, null);
                            showGDPRPage2(context);

                        }
                        return true;
                    }

                }, new GDPRFirstPageDialog.OnCheckStateChangeListener() {
                    @Override
                    public void stateChange(int checkboxId, boolean isChecked) {
                    }
                }).showDialog();
                logToStatistic(PAGE_TYPE_1, TYPE_SHOW, null);

            }
        });

    }

    /**
     * Second launcher page. Id 1 accepts everything with code 12, just as page 1 does, and any
     * other id opens page 3 with both switches on and no custom message.
     */
    private void showGDPRPage2(final Context context) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //展示第二页
                new GDPRSecondPageDialog(context, new GDPRBaseDialog.OnDialogActionListener() {
                    @Override
                    public boolean itemClick(int dialogBtnId, int dialogId) {
                        if (dialogId == 1) {
                            GDPRStateSingleton.getInstance().saveCollectionState(getContext(), true);
                            GDPRStateSingleton.getInstance().savePrivacyState(getContext(), true);
                            isShowingGDPRDG = false;
                            GDPRHelper.getInstance().saveLauncherActShowFlag(context);
                            if (launchDelegate != null) {
                                launchDelegate.onComplete(0, 12, null);
                            }
                            Logger2.log("GDPRProvider", "用户保存GDPR设置 " +
                                    "Allow Collect Data == true, Allow Ads Personalized == true.");
                            logToStatistic(PAGE_TYPE_2, TYPE_CONFIRMATION, TYPE_ALLOW_BOTH);

                        } else {
                            logToStatistic(PAGE_TYPE_2, TYPE_GO_FORWARD, null);
                            // Passing false makes page 3 start with both switches on, and its back
                            // button returns here to page 2.
                            showGDPRPage3(context, null, false);

                        }
                        return true;
                    }

                    @Override
                    public void viewDismiss() {

                    }
                }).showDialog();

                logToStatistic(PAGE_TYPE_2, TYPE_SHOW, null);

            }
        });
    }

    private void showGDPRPage3(final Context context, final String engagementMsg, final boolean isNeedControlSwitcher) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The company list for page 3 comes from the "companies" array in GDPR.json. A
                // read or parse failure of the file leaves the list empty, while an entry that
                // fails to parse is skipped and the rest are kept.
                List<CompanyData.CompanyDetailModel> companyDetailModles = new ArrayList<>();
                JSONObject mTestJo;
                JSONArray mTestJa = null;
                try {
                    mTestJo = new JSONObject(getGDPRJson());
                    mTestJa = mTestJo.getJSONArray("companies");
                    Log.d("", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (null != mTestJa) {
                    for (int i = 0; i < mTestJa.length(); i++) {
                        try {
                            JSONObject mJsonObject = (JSONObject) mTestJa.get(i);
                            // Each entry needs both company_name and policy_url.
                            String companyName = (String) mJsonObject.get("company_name");
                            String policyUrl = (String) mJsonObject.get("policy_url");
                            CompanyData.CompanyDetailModel companyDetailModel = new CompanyData.CompanyDetailModel();
                            companyDetailModel.setCompanyName(companyName);
                            companyDetailModel.setPolicyUrl(policyUrl);
                            companyDetailModles.add(companyDetailModel);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                boolean allowAds = true;
                boolean allowCollection = true;

                // In-app calls preset the switches from the saved state, while the launcher path
                // starts with both switches on.
                if (isNeedControlSwitcher) {
                    //从游戏内进入时使用当前保存的选择
                    allowAds = canUsePrivacyDataInEEA(context);
                    allowCollection = canCollectDataInEEA(context);
                }
                //展示第三页
                new GDPRSettingsPageDialog(context, allowAds, allowCollection, engagementMsg, companyDetailModles, new GDPRBaseDialog.OnDialogActionListener() {
                    @Override
                    public boolean itemClick(int dialogBtnId, int dialogId) {
                        // Id 1000 only opens the privacy policy and returns false, unlike the
                        // other branches, which return true.
                        if (dialogId == 1000) {
                            showPrivacyLicense(context);
                            return false;
                        }

                        // Any non-zero id below 10 means go back. The in-app path reports code 4
                        // to gameDelegate, and the launcher path reopens page 2.
                        if (dialogId != 0 && dialogId < 10){
                            if (isNeedControlSwitcher) {
                                if (gameDelegate != null)
                                    gameDelegate.onComplete(requestType,
                                            4, null);
                                logToStatistic(PAGE_TYPE_3, TYPE_GO_BACK, null);
                            } else {
                                logToStatistic(PAGE_TYPE_3, TYPE_GO_BACK, null);
                                showGDPRPage2(context);
                            }
                        }else {
                            boolean isAllowCollectData;
                            boolean isAllowPA;
                            // Any other id packs the two switches: collection is on when the last
                            // two digits are 10, and personalized ads are on when the hundreds
                            // digit is 1. For 110, 110 % 100 = 10 and 110 / 100 = 1, so both are
                            // on; 10 gives collection only, 100 gives personalized ads only, and 0
                            // gives neither.
                            isAllowCollectData = dialogId % 100 == 10;
                            isAllowPA = dialogId / 100 == 1;
                            GDPRStateSingleton.getInstance().saveCollectionState(getContext(), isAllowCollectData);
                            GDPRStateSingleton.getInstance().savePrivacyState(getContext(), isAllowPA);

                            // Result codes: 3 for neither, 13 for collection only, 2 for
                            // personalized ads only, and 12 for both. canCollectDataInEEA later
                            // treats 2 and 3 as blocking collection.
                            isShowingGDPRDG = false;
                            if (isNeedControlSwitcher) {
                                if (gameDelegate != null) {
                                    if (!isAllowCollectData && !isAllowPA) {
                                        gameDelegate.onComplete(requestType,
                                                3, null);
                                    } else if (isAllowCollectData && !isAllowPA) {
                                        gameDelegate.onComplete(requestType,
                                                13, null);
                                    } else if (!isAllowCollectData && isAllowPA) {
                                        gameDelegate.onComplete(requestType,
                                                2, null);
                                    } else {
                                        gameDelegate.onComplete(requestType,
                                                12, null);
                                    }
                                }
                            } else {
                                // Only the launcher path records the launcher flag; in-app changes
                                // leave it as it is.
                                GDPRHelper.getInstance().saveLauncherActShowFlag(context);
                                if (launchDelegate != null) {
                                    if (!isAllowCollectData && !isAllowPA) {
                                        launchDelegate.onComplete(0, 3, null);
                                    } else if (isAllowCollectData && !isAllowPA) {
                                        launchDelegate.onComplete(0, 13, null);
                                    } else if (!isAllowCollectData && isAllowPA) {
                                        launchDelegate.onComplete(0, 2, null);
                                    } else {
                                        launchDelegate.onComplete(0, 12, null);
                                    }
                                }
                            }
                            Logger2.log("GDPRProvider", String.format(Locale.ENGLISH,
                                    "用户保存GDPR设置 Allow Collect Data == %s, Allow Ads Personalized == %s.",
                                    (isAllowCollectData ? "true" : "false"), (isAllowPA ? "true" : "false")));
                            // The statistic mirrors the same four cases as the result codes above.
                            if (isAllowCollectData && isAllowPA) {
                                logToStatistic(PAGE_TYPE_3, TYPE_CONFIRMATION, TYPE_ALLOW_BOTH);
                            } else if (isAllowCollectData && !isAllowPA) {
                                logToStatistic(PAGE_TYPE_3, TYPE_CONFIRMATION, TYPE_ALLOW_DATA_COLLECTION);
                            } else if (!isAllowCollectData && isAllowPA) {
                                logToStatistic(PAGE_TYPE_3, TYPE_CONFIRMATION, TYPE_ALLOW_PA_ONLY);
                            } else {
                                logToStatistic(PAGE_TYPE_3, TYPE_CONFIRMATION, TYPE_NOT_ALLOW_ALL);
                            }
                        }

                        return true;
                    }

                    @Override
                    public void viewDismiss() {

                    }
                }, new GDPRFirstPageDialog.OnCheckStateChangeListener() {
                    @Override
                    public void stateChange(int checkboxId, boolean isChecked) {

                    }
                }, new GDPRSettingsPageDialog.OnCompanyClickListener() {
                    @Override
                    public void itemClick(CompanyData.CompanyDetailModel companyDetailModel, int position) {
                        // Tapping a company opens its policy URL in the web view, with the company
                        // name as the title.
                        Logger2.log("GDPRProvider", "Company == " + companyDetailModel.getCompanyName() + ",Link == " + companyDetailModel.getPolicyUrl());

                        showWebView((Activity) context, companyDetailModel.getCompanyName(), companyDetailModel.getPolicyUrl(), companyDetailModel.getPolicyUrl());
                    }
                }).showDialog();

                logToStatistic(PAGE_TYPE_3, TYPE_SHOW, null);
            }
        });

    }


    /**
     * Single-page launcher style, chosen when page is "2". Only button id 1 is handled: it saves
     * both switches and reports code 12, while other ids change nothing.
     */
    private void showGDPRPage4(final Context context) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //展示第四页
                new GDPRStyleTwoDialog(context, new GDPRBaseDialog.OnDialogActionListener() {
                    @Override
                    public boolean itemClick(int dialogBtnId, int dialogId) {
                        if (dialogId == 1) {
                            GDPRStateSingleton.getInstance().saveCollectionState(getContext(), true);
                            GDPRStateSingleton.getInstance().savePrivacyState(getContext(), true);
                            Logger2.log("GDPRProvider", "用户保存GDPR设置 " +
                                    "Allow Collect Data == true, Allow Ads Personalized == true.");
                            isShowingGDPRDG = false;
                            GDPRHelper.getInstance().saveLauncherActShowFlag(context);
                            if (launchDelegate != null) {
                                launchDelegate.onComplete(0, 12, null);
                            }
                            logToStatistic(PAGE_TYPE_4, TYPE_CONFIRMATION, TYPE_ALLOW_BOTH);
                        }
                        return true;
                    }

                    @Override
                    public void viewDismiss() {

                    }
                }).showDialog();

                logToStatistic(PAGE_TYPE_4, TYPE_SHOW, null);

            }
        });
    }

    @Override
    public void showGDPRInApp(Context context, int templateType, String gdprMsg, final NewGDPRDelegate delegate) {
        Logger2.log("GDPRProvider", "call showGDPRInApp method ");

        Logger2.log("GDPRProvider", "即将开始展示GDPR弹框");

        parseOnlineParam();
        // A setUp of "1" replaces the in-app dialog with the privacy policy and returns without
        // calling the delegate.
        if (gdprBean != null && gdprBean.getSetUp().equals(PAGE_TYPE_1)) {
            //setup 为1时直接展示隐私协议
            showPrivacyLicense(context);
            return;
        }

        // Inside the EEA, or when the location is unknown, the in-app flow goes straight to page 3
        // with the saved switches and gdprMsg. Otherwise nothing is shown and the delegate is not
        // called.
        if (locationInEeaOrUnknown()) {
            requestType_For_Upload = REQUEST_TYPE_GAME;

            requestType = templateType;
            gameDelegate = delegate;
            //直接走页面3
            showGDPRPage3(context, gdprMsg, true);

        } else {
            Logger2.log("GDPRProvider", "未在GDPR限制区域，不弹框");
        }

    }


    @Override
    public void showGDPRInLauncher(final Context context, final NewGDPRDelegate delegate) {
        Logger2.log("GDPRProvider", "call showGDPRInLauncher method ");

        // Every launcher result goes through delegate.onComplete with 0 as the first argument. The
        // result is 0 for errors, a missing network or a suppressed dialog, and 1 when no request
        // is needed; a dialog choice later gives 12, 13, 2 or 3.
        if (context == null) {
            if (delegate != null) {
                delegate.onComplete(0, 0, "Context 为空");
            }
            return;
        }

        requestType_For_Upload = REQUEST_TYPE_LAUNCHER;

        if (GDPRHelper.getInstance().needRequestGDPRInfo(context)) {
            if (network.NetworkChecker.getInstance().isNetworkAvailable(context)) {
                Logger2.log("GDPRProvider", "开始请求GDPR");
                startReuqest(context, new GDPRDelegate() {
                    @Override
                    public void onComplete(int resultCode, String message) {
                        // Code 2 means inside the EEA, but checkCanShowDialog can still veto the
                        // dialog, which turns the result into 0.
                        if (resultCode == 2) {

                            boolean isCanShow = GDPRStateSingleton.getInstance().checkCanShowDialog(context);
                            //如果不满足弹框条件，则将返回值设置0，不展示弹框
                            if (!isCanShow) {
                                Logger2.log("GDPRProvider", "不满足NewGDPR 弹窗条件，重置请求状态为0");
                                resultCode = 0;
                                if (delegate != null) {
                                    delegate.onComplete(0, resultCode, message);
                                }
                                return;
                            }

                            parseOnlineParam();
                            // A switcher of "0" in the online parameter suppresses the dialog and
                            // reports 0.
                            if (gdprBean != null && gdprBean.getSwitcher().equals("0")) {
                                Logger2.log("GDPRProvider", "【GDPR_Control】switch开关生效，不开启GDPR弹框");
                                if (delegate != null) {
                                    delegate.onComplete(0, 0, "【GDPR_Control】switch开关生效，不开启GDPR弹框");
                                }

                            } else {
                                //欧盟地区弹框
                                if (gdprBean != null && gdprBean.getPage().equals(PAGE_TYPE_2)) {
                                    Logger2.log("GDPRProvider", "【GDPR_Control】page开关生效，进入GDPR样式2弹框");
                                    //样式2
                                    showGDPRPage4(context);

                                } else {
                                    //样式1
                                    showGDPRPage1(context);
                                }
                            }
                        } else {
                            if (delegate != null) {
                                // Codes 0 and 1 from the request are passed through unchanged.
                                delegate.onComplete(0, resultCode, message);
                            }

                        }
                    }
                });
            } else {//无网络
                if (delegate != null) {
                    Logger2.log("GDPRProvider", "网络连接失败，状态码 0");
                    delegate.onComplete(0, 0, "网络连接失败");
                }
            }

        } else {
            // When no request is needed the result is always 1; the two log lines differ only by
            // what checkCanShowDialog returns.
            if (delegate != null) {
                boolean isDialogShowCondValid = GDPRStateSingleton.getInstance().checkCanShowDialog(context);
                if (isDialogShowCondValid) {
                    Logger2.log("GDPRProvider", "不需要初始化GDPR，地址不在欧盟区域");
                } else {
                    Logger2.log("GDPRProvider", "不需要初始化GDPR，已经初始化过GDPR");
                }

                delegate.onComplete(0, 1, "不需要初始化GDPR，直接返回.");

            }
        }

        // Set after the request has been started. The dialog handlers read this field only on a
        // click, so they report to this delegate.
        launchDelegate = delegate;
    }

    @Override
    public boolean isAllowShowPersonalAds(Context context) {
        // Personalized ads follow the same check as canUsePrivacyDataInEEA.
        return canUsePrivacyDataInEEA(context);
    }

    /**
     * This provider asks with its own dialogs, not through UMP.
     */
    @Override
    public boolean isUseUmp() {
        return false;
    }

    /**
     * Without UMP there is no UMP result to wait for, so the listener is told at once.
     */
    @Override
    public void setUmpResultListener(UmpResultListener listener) {
        if (listener != null) {
            listener.onResult();
        }
    }

    public boolean locationInEeaOrUnknown(Context context){
        // Unlike the no-argument version, this uses the given context and does not need init.
        return GDPRHelper.getInstance().isRequestLocationInEeaOrUnknown(context);
    }
}
