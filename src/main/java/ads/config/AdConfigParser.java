/*
 * Turns the stored ad configuration JSON into a map from zone key to an AdBase subclass. While
 * doing so it fills shared state on the AdsController singleton: app id, config version, tag map,
 * virtual-id child maps and exploratory flags. jsonBeanToConfig makes two passes over the zones.
 * The first decides whether cluster mode (rule 777, or 777/666 for video) or exploratory mode
 * (rule 888) is active for interstitials and videos; the second builds each zone's config with its
 * waterfall, out and bidding platform lists. Virtual ids found on a zone, on its waterfall entries
 * and on its bidding entries go through setInhouseAdmobMaxChildConfig, which derives a union id
 * and a per-virtual-id key and registers AdConfig2 children in AdsController maps.
 */
package ads.config;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import ad.config.AdConfig2;
import ad.config.AdBase;
import ad.config.AdPlatConfig;
import ad.config.AdPriceLimit;
import ad.config.BannerConfig;
import ad.config.BidPlatConfig;
import ad.config.IconConfig;
import ad.config.InterstitialConfig;
import ad.config.SplashConfig;
import ad.config.VideoConfig;

import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synovan.adapters.DAUAdsApp;

import gson.config.bean.local.AdzConfig;
import gson.config.bean.local.Adzs;
import gson.config.bean.local.BidIdsInfo;
import gson.config.bean.local.IdsInfo;
import gson.config.bean.local.Outlier;
import gson.config.bean.local.SdkOutlierRule;
import gson.config.bean.local.VirIds;

import ads.AdsController;
import app.ads.AdsLogger;
import app.ads.AdsTestUtils;
import app.ads.BiddingReportManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdConfigParser {

    /**
     * Union type that a zone's jhType must equal before cluster or exploratory mode is recognized.
     * It is a mutable static that defaults to 0 and is not assigned in this class, so any other
     * value must be set before jsonBeanToConfig runs.
     */
    public static int CUSTOM_ADZ_UNION_TYPE;
    /**
     * Zone keys compared by exact equality with Adzs.getZkey() to pick banner, interstitial,
     * splash and video sub-variants.
     */
    public static final String ADS_CODE_BANNER = "BANNER";
    public static final String ADS_CODE_BANNER2 = "BANNER2";
    public static final String ADS_CODE_BANNER3 = "BANNER3";
    public static final String ADS_CODE_ICON = "ICON";
    public static final String ADS_CODE_INTERSTITAL = "INTERSTITAL";
    public static final String ADS_CODE_INTERSTITAL5 = "INTERSTITAL5";
    public static final String ADS_CODE_SPLASH2 = "SPLASH2";
    public static final String ADS_CODE_VIDEO = "VIDEO";
    public static final String ADS_CODE_VIDEO2 = "VIDEO2";
    public static final String ADS_CODE_VIDEO3 = "VIDEO3";
    /**
     * Zone type values compared with Adzs.getZoneType() in jsonBeanToConfig. The icon value 7 does
     * not follow on from the others, and any type not listed falls back to a plain AdBase.
     */
    public static int ADS_TYPE_BANNER = 0;
    public static int ADS_TYPE_INTERS = 1;
    public static int ADS_TYPE_SPLASH = 2;
    public static int ADS_TYPE_NATIVE = 3;
    public static int ADS_TYPE_VIDEO = 4;
    public static int ADS_TYPE_ICON = 7;
    /**
     * These two keys are matched with contains rather than equality, so any zone key that embeds
     * INTERSTITAL8 or VIDEO8 is handled as an exploratory zone.
     */
    public static final String ADS_CODE_INTERSTITAL8 = "INTERSTITAL8";
    public static final String ADS_CODE_VIDEO8 = "VIDEO8";
    /**
     * Declared volatile so that the double-checked lock in getInstance publishes a fully
     * constructed instance.
     */
    private static volatile AdConfigParser instance;

    private AdConfigParser() {
    }

    /**
     * The outer null check skips the lock once the instance exists. The inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static AdConfigParser getInstance() {
        if (instance == null) {
            synchronized (AdConfigParser.class) {
                if (instance == null) {
                    instance = new AdConfigParser();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the raw JSON from ConfigContentStore and delegates to jsonBeanToConfig, so it returns
     * null under the same conditions.
     */
    public Map<String, AdBase> loadConfig(Context ctx) {
        String adConfigJson = ConfigContentStore.getInstance().getConfigContant(ctx);
        return jsonBeanToConfig(adConfigJson);
    }

    /**
     * Returns null for empty input, unparseable JSON or a missing app id. Below API 23 it returns
     * an empty map, after the controller globals have already been written. Otherwise it returns
     * one entry per zone keyed by zkey, where a later zone with the same key replaces an earlier
     * one.
     */
    public Map<String, AdBase> jsonBeanToConfig(String str) {
        if (str == null || str.length() == 0) {
            return null;
        }
        Map<String, AdBase> adConfig2Map = new HashMap<>();
        Gson gson = new Gson();
        AdzConfig adzConfig = null;
        try {
            // A parse failure is logged together with the raw string and leaves adzConfig null,
            // which the next check turns into a null result.
            adzConfig = gson.fromJson(str, AdzConfig.class);
        } catch (Exception e) {
            AdsLogger.LogDForConfig("Exception e : " + str);
        }
        // An absent or empty app id is treated the same as a parse failure.
        if (adzConfig == null || TextUtils.isEmpty(adzConfig.getAppId())) {
            return null;
        }
        // These controller fields are written before the SDK level check, so they are updated even
        // when the method then returns an empty map.
        AdsController.getInstance().appId = adzConfig.getAppId();
        AdsController.getInstance().adsUpMoreDtl = adzConfig.getAdsUpMoreDtl();
        AdsLogger.LogDForConfig("jsonBeanToConfig adzConfig.getCfgVer() : " + adzConfig.getCfgVer());
        AdsController.getInstance().cfgVer = adzConfig.getCfgVer();
        AdsController.getInstance().storeUrl = adzConfig.getStoreUrl();
        AdsController.getInstance().category = adzConfig.getCategory();
        AdsController.getInstance().adzTag = adzConfig.getAdzTag();
        // adzMap is rebuilt from adzTag and keyed by rotaId. Tags with rotaId 0 are skipped, and
        // when rotaIds repeat the last tag wins.
        AdsController.getInstance().adzMap.clear();
        if (adzConfig.getAdzTag() != null && adzConfig.getAdzTag().size() > 0) {
            for (int i = 0; i < adzConfig.getAdzTag().size(); i++) {
                int rotaId = adzConfig.getAdzTag().get(i).getRotaId();
                if (rotaId != 0) AdsController.getInstance().adzMap.put(rotaId, adzConfig.getAdzTag().get(i));
            }
        }
        // The app id is also persisted under a fixed preference key.
        SharedPreferencesUtil.getInstance().setString("KEY_DBT_JH_APPID", AdsController.getInstance().appId);

        // Below Android M (API 23) no zones are parsed at all. The result is empty but not null,
        // unlike the null returned for bad input.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            return new HashMap<String, AdBase>();
        }
        // Empties the virtual-id registry before the zone loop refills it through
        // setInhouseAdmobMaxChildConfig.
        AdsController.getInstance().clearVirIds();
        // First pass: for each format, record whether a cluster zone or an exploratory zone
        // exists. The checks form an else-if chain, so each zone can set at most one flag.
        boolean isBeginIntExploratory = false, isBeginVideoExploratory = false;
        boolean isBeginIntCluster = false, isBeginVideoCluster = false;
        if (adzConfig.getAdzs() != null) {
            for (Adzs adzs : adzConfig.getAdzs()) {
                // The interstitial cluster check needs the exact INTERSTITAL key with rule 777.
                // Unlike video, rule 666 does not count here.
                if (TextUtils.equals(adzs.getZkey(), "INTERSTITAL") && adzs.getReqOpzRule() == 777 && adzs.getJhType() == CUSTOM_ADZ_UNION_TYPE) {
                    isBeginIntCluster = true;
                } else if (adzs.getZkey().contains(ADS_CODE_INTERSTITAL8) && isBeginExploratory(adzs)) {
                    isBeginIntExploratory = true;
                } else if (TextUtils.equals(adzs.getZkey(), ADS_CODE_VIDEO) && (adzs.getReqOpzRule() == 777 || adzs.getReqOpzRule() == 666) && adzs.getJhType() == CUSTOM_ADZ_UNION_TYPE) {
                    isBeginVideoCluster = true;
                } else if (adzs.getZkey().contains(ADS_CODE_VIDEO8) && isBeginExploratory(adzs)) {
                    isBeginVideoExploratory = true;
                }
            }

            //有聚合的开启聚合
            if (isBeginIntCluster) isBeginIntExploratory = false;
            // Together with the line before it, cluster mode wins over exploratory mode for each
            // format. For example, a VIDEO zone with rule 666 on the custom union type plus a
            // qualifying VIDEO8 zone leaves video exploratory mode off.
            if (isBeginVideoCluster) isBeginVideoExploratory = false;
            AdsLogger.LogDByDebug("888 轮转是否开启：isBeginIntExploratory " + isBeginIntExploratory + "777 轮转是否开启 isBeginIntCluster " + isBeginIntCluster);
            AdsLogger.LogDByDebug("888 轮转是否开启 isBeginVideoExploratory " + isBeginVideoExploratory + " 777 轮转是否开启 isBeginVideoCluster " + isBeginVideoCluster);

            // Second pass: build one AdBase per zone, then attach its platform lists and register
            // its virtual ids.
            for (Adzs adzs : adzConfig.getAdzs()) {
                int adType = adzs.getZoneType();
                String adCode = adzs.getZkey();
                AdBase adConfig3 = null;
                // Gates whether this zone's virtual ids are registered. It stays true except for
                // the plain INTERSTITAL or VIDEO zone while exploratory mode is on for that
                // format, and for *8 zones while it is off.
                boolean canReadJhConfig = true;
                // bannerType encodes the variant: 2 for BANNER3, 1 for BANNER2, 0 for BANNER and 9
                // for any other banner-type key. Only BANNER2 and BANNER3 copy the spacing and
                // interstitial-interval fields.
                if (ADS_TYPE_BANNER == adType) {
                    BannerConfig bannerConfig = new BannerConfig();
                    adConfig3 = bannerConfig;
                    if (TextUtils.equals(adCode, ADS_CODE_BANNER3)) {
                        bannerConfig.spaceTime = adzs.getSpaceTime();
                        bannerConfig.interOtherItst = adzs.getInterOtherItst();
                        bannerConfig.banShowInterTime = adzs.getBanShowInterTime();
                        bannerConfig.bannerType = 2;
                    } else if (TextUtils.equals(adCode, ADS_CODE_BANNER2)) {
                        bannerConfig.spaceTime = adzs.getSpaceTime();
                        bannerConfig.interOtherItst = adzs.getInterOtherItst();
                        bannerConfig.bannerType = 1;
                    } else if (TextUtils.equals(adCode, ADS_CODE_BANNER)) {
                        bannerConfig.bannerType = 0;
                    } else {
                        bannerConfig.bannerType = 9;
                    }
                    bannerConfig.closeBtn = adzs.getCloseBtn();
                    bannerConfig.banRefreshTime = adzs.getBanRefreshTime();
                    bannerConfig.banCloseTime = adzs.getBanCloseTime();
                    bannerConfig.bidTime0ut = adzs.getBidTime0ut();
                    // A negative advance time from the config is clamped to 0.0.
                    bannerConfig.bidAdvanceTime = Math.max(adzs.getBidAdvanceTime(), 0.0);
                } else if (ADS_TYPE_INTERS == adType) {
                    InterstitialConfig inters = new InterstitialConfig();
                    adConfig3 = inters;
                    // playinters encodes the variant: 3 for INTERSTITAL5, 2 for INTERSTITAL4, 1
                    // for INTERSTITAL2 or INTERSTITAL3, 0 for INTERSTITAL, 8 for keys containing
                    // INTERSTITAL8, and 9 otherwise. The contains test runs after the exact
                    // matches, so exact keys are claimed first.
                    if (TextUtils.equals(adCode, ADS_CODE_INTERSTITAL5)) {
                        inters.playinters = 3;
                        inters.interOtherItst = adzs.getInterOtherItst();
                    } else if (TextUtils.equals(adCode, "INTERSTITAL4")) {
                        inters.playinters = 2;
                        inters.interOtherItst = adzs.getInterOtherItst();
                    } else if (TextUtils.equals(adCode, "INTERSTITAL2") || TextUtils.equals(adCode, "INTERSTITAL3")) {
                        inters.playinters = 1;
                    } else if (TextUtils.equals(adCode, ADS_CODE_INTERSTITAL)) {
                        inters.playinters = 0;
                        // The plain zone registers virtual ids only when exploratory mode is off.
                        // Because the *8 zones use the opposite rule, the two kinds never both
                        // feed the registry in one parse.
                        canReadJhConfig = !isBeginIntExploratory;
                    } else if (!TextUtils.isEmpty(adCode) && adCode.contains(ADS_CODE_INTERSTITAL8)) {
                        inters.playinters = 8;
                        // Exploratory zones also copy group type, floor price, request interval
                        // and retry count onto the base config.
                        adConfig3.groupType = adzs.getGroupType();
                        adConfig3.floorPrice = adzs.getFloorPrice();
                        adConfig3.reqinter = adzs.getReqInter();
                        adConfig3.retryTimes = adzs.getRetryTimes();
                        AdsLogger.LogDByDebug(" 存在探价配置：ADS_CODE_INTERSTITAL8 " + adCode + " adzs.getGroupType() " + adzs.getGroupType() + " adzs.getReqInter() " +
                                adzs.getReqInter() + " adzs.getFloorPrice() " + adzs.getFloorPrice() + " adzs.getRetryTimes() " + adzs.getRetryTimes());
                        canReadJhConfig = isBeginIntExploratory;
                    } else {
                        inters.playinters = 9;
                    }
                    // countDown, reqInterTime and the bid timeout are copied for every
                    // interstitial variant.
                    inters.countDown = adzs.getCountDown();
                    adConfig3.reqInterTime = adzs.getReqInterTime();
                    inters.bidTime0ut = adzs.getBidTime0ut();
                } else if (ADS_TYPE_SPLASH == adType) {
                    SplashConfig appopen = new SplashConfig();
                    adConfig3 = appopen;
                    // Skip button and maximum show time apply to every splash zone. hotsplash is 1
                    // for SPLASH2, 0 for SPLASH and 9 for any other splash key.
                    appopen.skipBtn = adzs.getSplaClickSkip();
                    appopen.showMaxTime = adzs.getSplaMaxShowTm();
                    if (TextUtils.equals(adCode, ADS_CODE_SPLASH2)) {
                        appopen.hotsplash = 1;
                    } else if (TextUtils.equals(adCode, "SPLASH")) {
                        appopen.hotsplash = 0;
                    } else {
                        appopen.hotsplash = 9;
                    }
                } else if (ADS_TYPE_NATIVE == adType) {
                    // Native zones get a plain AdBase that carries only the common fields set
                    // below.
                    adConfig3 = new AdBase();
                } else if (ADS_TYPE_VIDEO == adType) {
                    VideoConfig reward = new VideoConfig();
                    adConfig3 = reward;
                    reward.closeBtn = adzs.getCloseBtn();
                    adConfig3.reqInterTime = adzs.getReqInterTime();
                    // videotype follows the interstitial scheme: 3 for VIDEO4, 2 for VIDEO3, 1 for
                    // VIDEO2, 0 for VIDEO, 8 for keys containing VIDEO8 and 9 otherwise. The same
                    // mutually exclusive canReadJhConfig rule applies to VIDEO and VIDEO8.
                    if (TextUtils.equals(adCode, "VIDEO4")) {
                        reward.videotype = 3;
                    } else if (TextUtils.equals(adCode, ADS_CODE_VIDEO3)) {
                        reward.videotype = 2;
                    } else if (TextUtils.equals(adCode, ADS_CODE_VIDEO2)) {
                        reward.videotype = 1;
                    } else if (TextUtils.equals(adCode, ADS_CODE_VIDEO)) {
                        reward.videotype = 0;
                        canReadJhConfig = !isBeginVideoExploratory;
                    } else if (!TextUtils.isEmpty(adCode) && adCode.contains(ADS_CODE_VIDEO8)) {
                        reward.videotype = 8;
                        adConfig3.groupType = adzs.getGroupType();
                        adConfig3.floorPrice = adzs.getFloorPrice();
                        adConfig3.reqinter = adzs.getReqInter();
                        adConfig3.retryTimes = adzs.getRetryTimes();
                        AdsLogger.LogDByDebug(" 存在探价配置：ADS_CODE_VIDEO8 " + adCode + " adzs.getGroupType() " + adzs.getGroupType() + " adzs.getReqInter() " +
                                adzs.getReqInter() + " adzs.getFloorPrice() " + adzs.getFloorPrice() + " adzs.getRetryTimes() " + adzs.getRetryTimes());
                        canReadJhConfig = isBeginVideoExploratory;
                    } else {
                        reward.videotype = 9;
                    }
                    reward.bidTime0ut = adzs.getBidTime0ut();
                } else if (ADS_TYPE_ICON == adType) {
                    adConfig3 = new IconConfig();
                } else {
                    // Unknown zone types still produce a map entry, so the common fields below are
                    // set for every zone.
                    adConfig3 = new AdBase();
                }

                // Fields common to every zone type are copied after the type-specific block and
                // overwrite any field of the same name. spaceTime for BANNER2 and BANNER3 is
                // written twice from getSpaceTime, so its value does not change.
                adConfig3.adzType = adzs.getZoneType();
                adConfig3.adzCode = adzs.getZkey();
                adConfig3.adzId = adzs.getAdzId();
                adConfig3.adzUnionType = adzs.getJhType();
                adConfig3.adzUnionIdVals = adzs.getJhId();
                adConfig3.adzRefreshVer = adzs.getAdzVer();
                adConfig3.adSize = adzs.getZoneSize();
                adConfig3.acceptType = adzs.getAcceptType();
                adConfig3.skipOutTime = adzs.getRotaTimeout();
                adConfig3.reqOutTime = adzs.getReqTimeout();
                adConfig3.spaceTime = adzs.getSpaceTime();
                adConfig3.delayTime = adzs.getDelayTime();
                adConfig3.dayDelayTime = adzs.getDayDelayTime();
                adConfig3.reqOpzRule = adzs.getReqOpzRule();
                AdsLogger.LogDByDebug("请求优化规则配置相关 reqOpzRule " + adzs.getReqOpzRule() + " adzCode " + adzs.getZkey() + " jhId(0为acme聚合)：" + adzs.getJhType() + " 此广告位是否可以读取虚拟id相关配置：canReadJhConfig " + canReadJhConfig);
                adConfig3.admobPlatVirIds = adzs.getVirIds();
                adConfig3.priority = adzs.getPriority();
                adConfig3.timesLimit = adzs.getTimesLimit();
                adConfig3.setId = adzs.getSetId();
                adConfig3.flowGroupId = adzs.getFlowGroupId();
                adConfig3.rotaId = adzs.getRotaId();
                adConfig3.adzReserved = adzs.getAdzReserved();
                adConfig3.setReserved = adzs.getSetReserved();
                adConfig3.flowGroupReserved = adzs.getFlowGroupReserved();
                adConfig3.rotaReserved = adzs.getRotaReserved();
                adConfig3.customReqTiming = adzs.getCustomReqTiming();
                adConfig3.admobMediationAutoInit = adzs.getAdmobMediationAutoInit();
                adConfig3.showOutTime = adzs.getShowOutTime();
                // Fills this zone's priceFilterMap from its outlier rules and its customParams
                // from its custom JSON.
                parsingPriceConfig(adzs, adConfig3);
                parsingCustomParams(adzs, adConfig3);
                // User value group fields are set only when the group is present. A missing eCPM
                // level list becomes an empty list, so readers do not need a null check.
                if (adzs.getUserValueGroup() != null) {
                    adConfig3.timeLimit = adzs.getUserValueGroup().getTimeLimit();
                    adConfig3.timesShow = adzs.getUserValueGroup().getTimesLimit();
                    adConfig3.resetPeriod = adzs.getUserValueGroup().getResetPeriod();
                    List<String> ecpmLevels = adzs.getUserValueGroup().getEcpmLevels();
                    if (ecpmLevels == null) ecpmLevels = new ArrayList<>();
                    adConfig3.ecpmLevels = ecpmLevels;
                }

                // Zone-level virtual ids use a parent platform id derived from the union type: 1
                // gives 108, 3 gives 760, 5 gives 734, 6 gives 744 and anything else gives 0.
                // getJhTypeByPlatId turns 0 into -1, so such children skip the four union-specific
                // maps but still enter the union-id map.
                if (adConfig3.admobPlatVirIds != null) {
                    int platId = 0;
                    if (adConfig3.adzUnionType == 1) {
                        platId = 108;
                    } else if (adConfig3.adzUnionType == 3) {
                        platId = 760;
                    } else if (adConfig3.adzUnionType == 5) {
                        platId = 734;
                    } else if (adConfig3.adzUnionType == 6) {
                        platId = 744;
                    }
                    if (canReadJhConfig) {
                        setInhouseAdmobMaxChildConfig(adConfig3, adConfig3.admobPlatVirIds, platId, adConfig3.adzUnionIdVals);
                    }
                }

                // Entries with ensure 0 form the main distribution list and entries with ensure 1
                // form the out list. Other ensure values are kept out of both lists but can still
                // register virtual ids.
                List<AdPlatConfig> adPlatDistribConfigs = new ArrayList();
                List<AdPlatConfig> outAdPlatDistribConfigs = new ArrayList();
                if (adzs.getIdsInfo() != null) {
                    // The nested loops order entries by priority: for each priority from 1 to 198
                    // every entry is scanned, so output ascends by priority and entries outside
                    // that range are dropped. For example, priorities [3, 1, 3] yield the
                    // priority-1 entry, then both priority-3 entries in input order.
                    for (int priority = 1; priority < 199; priority++) {
                        for (IdsInfo idsInfo : adzs.getIdsInfo()) {
                            if (idsInfo.getPriority() == priority) {
                                // An entry whose platform is rejected by
                                // AdsTestUtils.selectTestPlat is skipped entirely, including its
                                // virtual ids.
                                if (!AdsTestUtils.getInstance().selectTestPlat(idsInfo.getPlatformId())) continue;
                                AdPlatConfig adPlatConfig = new AdPlatConfig();
                                adPlatConfig.platId = idsInfo.getPlatformId();
                                adPlatConfig.adzPlat = idsInfo.getAdzPlat();
                                adPlatConfig.adIdVals = idsInfo.getIdVals();
                                adPlatConfig.priority = idsInfo.getPriority();
                                adPlatConfig.percent = idsInfo.getPercent();
                                adPlatConfig.groupId = idsInfo.getGroupId();
                                adPlatConfig.reqInter = idsInfo.getReqInter();
                                adPlatConfig.banShowTime = idsInfo.getBanShowTime();
                                adPlatConfig.vSplaShowTm = idsInfo.getvSplaShowTm();
                                adPlatConfig.timesLimit = idsInfo.getTimesLimit();
                                adPlatConfig.clickAreaLegal = idsInfo.getClickAreaLegal();
                                adPlatConfig.doublePop = idsInfo.getDoublePop();
                                adPlatConfig.clsbtnPosition = idsInfo.getClsBtnPosition();
                                adPlatConfig.clsbtnSize = idsInfo.getClsBtnSize();

                                adPlatConfig.ensure = idsInfo.getEnsure();
                                adPlatConfig.floorBidGroup = idsInfo.getFloorBidGroup();
                                adPlatConfig.initBidGroup = idsInfo.getInitBidGroup();
                                adPlatConfig.maxReqFailTimes = idsInfo.getMaxReqFailTimes();
                                adPlatConfig.retryTimes = idsInfo.getRetryTimes();
                                adPlatConfig.admobPlatVirIds = idsInfo.getVirIds();
                                adPlatConfig.price = idsInfo.getPrice();
                                adPlatConfig.rate = idsInfo.getRate();
                                adPlatConfig.currency = idsInfo.getCurrency();
                                if (adPlatConfig.ensure == 0) {
                                    adPlatDistribConfigs.add(adPlatConfig);
                                } else if (adPlatConfig.ensure == 1) {
                                    outAdPlatDistribConfigs.add(adPlatConfig);
                                }
                                // These fields are set after the entry has been added, but the
                                // list holds a reference, so the listed object still carries them.
                                adPlatConfig.rotaTimeout = idsInfo.getRotaTimeout();
                                adPlatConfig.showOutTime = idsInfo.getShowTimeOut();
                                // Waterfall-entry virtual ids are registered under the entry's own
                                // platform id and id values, not under the zone's.
                                if (adPlatConfig.admobPlatVirIds != null && canReadJhConfig) {
                                    setInhouseAdmobMaxChildConfig(adConfig3, adPlatConfig.admobPlatVirIds, adPlatConfig.platId, adPlatConfig.adIdVals);
                                }
                            }
                        }
                    }
                }

                adConfig3.adPlatDistribConfigs = adPlatDistribConfigs;//各平台配置
                adConfig3.bidTimeOut = adzs.getBidTime0ut();
                // Every bidding entry is kept in input order; no priority ordering or
                // test-platform filter applies here.
                List<BidPlatConfig> bidPlatVirIds = new ArrayList();
                if (adzs.getBidIdsInfos() != null) {
                    for (BidIdsInfo idsInfo : adzs.getBidIdsInfos()) {
                        BidPlatConfig bidPlatConfig = new BidPlatConfig();
                        bidPlatConfig.platformId = idsInfo.getPlatformId();
                        bidPlatConfig.adzPlat = idsInfo.getAdzPlat();
                        bidPlatConfig.reqInter = idsInfo.getReqInter();
                        bidPlatConfig.adIdVals = idsInfo.getIdVals();
                        bidPlatConfig.adzType = adConfig3.adzType;
                        bidPlatConfig.rate = idsInfo.getRate();
                        bidPlatConfig.floorPrice = idsInfo.getFloorPrice();
                        bidPlatConfig.platVirIds = idsInfo.getVirIds();
                        bidPlatConfig.showTimeOut = idsInfo.getShowTimeOut();
                        bidPlatConfig.timesLimit = idsInfo.getTimesLimit();
                        bidPlatConfig.openRtb = idsInfo.getOpenRtb();
                        bidPlatConfig.materialType = idsInfo.getMaterialType();
                        bidPlatConfig.platType = idsInfo.getPlatType();
                        bidPlatConfig.sharePercent = idsInfo.getSharePercent();
                        if (bidPlatConfig.platVirIds != null) {
                            // Platform ids above 10000 are reduced by integer division by 100, so
                            // 85901 becomes 859; getJhTypeByPlatId applies the same reduction.
                            int platId = bidPlatConfig.platformId > 10000 ? bidPlatConfig.platformId / 100 : bidPlatConfig.platformId;
                            // Reduced ids 859 and 235 go through the child-config registry, which
                            // maps them to union types 3 and 5. Any other bidding platform with
                            // virtual ids is passed to BiddingReportManager with the reduced id.
                            if (platId == 859 || platId == 235) {
                                if (canReadJhConfig) {
                                    setInhouseAdmobMaxChildConfig(adConfig3, bidPlatConfig.platVirIds, bidPlatConfig.platformId, bidPlatConfig.adIdVals);
                                }
                            } else {
                                if (canReadJhConfig) {
                                    BiddingReportManager.getInstance().addPartnerPlat(bidPlatConfig.platVirIds, adConfig3, platId);
                                }
                            }
                        }
                        bidPlatVirIds.add(bidPlatConfig);
                    }
                }
                adConfig3.bidPlatVirIds = bidPlatVirIds;
                adConfig3.outAdPlatDistribConfigs = outAdPlatDistribConfigs;
                // The map key is the raw zkey, so duplicate keys keep only the last zone, yet each
                // zone's platform ids are still reported below.
                adConfig2Map.put(adzs.getZkey(), adConfig3);
                // Each main, out and bidding platform id is reported to DAUAdsApp together with
                // its id values and the owning zone config.
                for (AdPlatConfig adPlatConfig : adConfig3.adPlatDistribConfigs)
                    DAUAdsApp.getInstance().setConfigPlatIdApp(adPlatConfig.platId, adPlatConfig.adIdVals, adConfig3);
                for (AdPlatConfig adPlatConfig : adConfig3.outAdPlatDistribConfigs)
                    DAUAdsApp.getInstance().setConfigPlatIdApp(adPlatConfig.platId, adPlatConfig.adIdVals, adConfig3);
                for (BidPlatConfig bidPlatConfig : adConfig3.bidPlatVirIds)
                    DAUAdsApp.getInstance().setConfigPlatIdApp(bidPlatConfig.platformId, bidPlatConfig.adIdVals, adConfig3);

            }
        }

        // The exploratory flags are published after both passes; when getAdzs() is null they stay
        // false.
        AdsController.getInstance().setBeginIntExploratory(isBeginIntExploratory);
        AdsController.getInstance().setBeginVideoExploratory(isBeginVideoExploratory);
        return adConfig2Map;
    }

    /**
     * For a comma list, returns the last element unless it is empty or exactly "1", and otherwise
     * falls back to the first element. A single id is returned as it is, and empty input gives "".
     * For example, "a,b,c" gives "c" and "a,1" gives "a".
     */
    private String getIrsUnionId(String ids) {
        if (!TextUtils.isEmpty(ids)) {
            String unionIds[] = ids.split(",");
            if (unionIds != null && unionIds.length != 0) {
                String authorityId = unionIds[0];
                if (unionIds.length < 2) {
                    return authorityId;
                }
                String unionId = unionIds[unionIds.length - 1];
                if (!TextUtils.isEmpty(unionId) && (!TextUtils.equals(unionId, "1"))) {
                    return unionId;
                }
                return authorityId;
            }
        }

        return "";
    }

    /**
     * Reduces ids above 10000 by dividing by 100, then maps 108 to 1, 859 and 760 to 3, 235 and
     * 734 to 5, 744 to 6, and anything else to -1. For example, 73401 becomes 734 and yields 5.
     */
    private int getJhTypeByPlatId(int platId) {
        int tem = platId;
        if (tem > 10000) tem = tem / 100;
        switch (tem) {
            case 108:
                return 1;
            case 859:
            case 760:
                return 3;
            case 235:
            case 734:
                return 5;
            case 744:
                return 6;
            default:
                return -1;
        }
    }

    /**
     * Chooses the id used as the registry key. For platforms other than 807, 881 and 144 (matched
     * through isSpecialPlatform), it picks one id from a comma list using a last-or-first rule,
     * with two extra cases: an authority id containing the marker substring checked below is
     * returned directly, and platform 814 accepts a last element of "1". For 807, 881 and 144 it
     * joins the first two elements, so "x,y,z" gives "x,y", and it returns null when there are
     * fewer than two.
     */
    private String getLocationId(VirIds virIds) {
        String locId = virIds.getVirId();
        if (TextUtils.isEmpty(locId)) return null;
        int platId = virIds.getPlatformId();

        if (!isSpecialPlatform(platId, 807) && !isSpecialPlatform(platId, 881) && !isSpecialPlatform(platId, 144)) {
            //此情况下没有聚合虚拟id
            if (!locId.contains(",")) return locId;

            //设置默认权威id和聚合id
            String values[] = locId.split(",");
            // A string made only of commas splits into an empty array and returns "", which
            // getVirIdKey treats as having no key.
            if (values == null || values.length == 0) return "";
            String authorityId = values[0];
            if (values.length < 2) return authorityId;
            //虚拟id逗号分隔，
            //第一个为权威id
            //最后一个为聚合id
            if (authorityId.contains("applovin")) return authorityId;//applovin特殊逻辑，直接设置权威id
            String unionId = values[values.length - 1];
            if (!TextUtils.isEmpty(unionId) && (!TextUtils.equals(unionId, "1") || isSpecialPlatform(platId, 814))) {
                return unionId;
            }
            return authorityId;
        } else {
            String values[] = locId.split(",");
            if (values.length >= 2) {
                return values[0] + "," + values[1];
            }
        }

        return null;
    }

    /**
     * Returns the first comma-separated element, so "a,b" gives "a" and ",b" gives "". Empty or
     * null input gives "".
     */
    private String getUnionId(String ids) {
        if (!TextUtils.isEmpty(ids)) {
            String unionId = ids.split(",")[0];
            return unionId;
        }
        return "";
    }

    /**
     * True when platId equals special or when platId / 100 does, so both 807 and 80712 match 807.
     * Unlike getJhTypeByPlatId, the division is applied without any threshold.
     */
    private boolean isSpecialPlatform(int platId, int special) {
        return platId == special || platId / 100 == special;
    }

    /**
     * Registers one AdConfig2 per virtual id that yields a key. The union id (last-or-first rule
     * for union types 5 and 6, otherwise the first id) selects a per-union map in AdsController,
     * created on first use. Each child also goes into one union-specific map chosen by jhType.
     * Virtual ids with no key are skipped, and a repeated key overwrites the earlier child.
     */
    private void setInhouseAdmobMaxChildConfig(AdBase adConfig, List<VirIds> admobPlatVirIds, int platId, String adIdVals) {
        int jhType = getJhTypeByPlatId(platId);
        String unionId = "";
        if (jhType == 5 || jhType == 6) {  //irs设置第一个和最后一个id
            unionId = getIrsUnionId(adIdVals);
        } else {
            unionId = getUnionId(adIdVals);
        }

        Map<String, AdConfig2> adConfig2s = AdsController.getInstance().getVirIds(unionId);
        if (adConfig2s == null) {
            adConfig2s = new HashMap<String, AdConfig2>();
            AdsController.getInstance().putVirIds(unionId, adConfig2s);
        }

        for (VirIds virIds : admobPlatVirIds) {
            String key = getVirIdKey(virIds, adConfig);
            if (TextUtils.isEmpty(key)) continue;
            AdConfig2 adConfig2 = getDauChildConfig(adConfig, platId, virIds);

            if (jhType == 1) {
                AdsController.getInstance().admobChildConfigs.put(key, adConfig2);
            } else if (jhType == 3) {
                AdsController.getInstance().maxChildConfigs.put(key, adConfig2);
            } else if (jhType == 5) {
                AdsController.getInstance().ironsourceChildConfigs.put(key, adConfig2);
            } else if (jhType == 6) {
                AdsController.getInstance().tradplusChildConfigs.put(key, adConfig2);
            }
            adConfig2s.put(key, adConfig2);

            // A virtual id for platform 820, or any id whose division by 100 gives 820, also
            // stores its raw id string on the zone config as amazonIds; when there are several,
            // the last one wins.
            if (virIds.getPlatformId() == 820 || virIds.getPlatformId() / 100 == 820) {
                adConfig.amazonIds = virIds.getVirId();
            }
        }
    }

    /**
     * Builds a child config that copies the zone's identity and reserved fields plus the virtual
     * id's platform, position, bidding flag and show timeout. A null virtual id string becomes "",
     * playinters is copied only for interstitial zones, and pPlatId records the parent platform
     * the child was registered under.
     */
    @NonNull
    public AdConfig2 getDauChildConfig(AdBase adConfig, int pPlatId, VirIds virIds) {
        AdConfig2 adConfig2 = new AdConfig2();
        adConfig2.virId = virIds.getVirId() != null ? virIds.getVirId() : "";
        adConfig2.adzId = adConfig.adzId;
        adConfig2.adzType = adConfig.adzType;
        adConfig2.adzCode = adConfig.adzCode;
        adConfig2.adzUnionType = adConfig.adzUnionType;
        adConfig2.timesLimit = adConfig.timesLimit;
        adConfig2.platformId = virIds.getPlatformId();
        adConfig2.pPlatId = pPlatId;
        adConfig2.adzPlat = virIds.getAdzPlat();
        adConfig2.bidding = virIds.getBidding();
        adConfig2.setId = adConfig.setId;
        adConfig2.flowGroupId = adConfig.flowGroupId;
        adConfig2.rotaId = adConfig.rotaId;
        adConfig2.adzReserved = adConfig.adzReserved;
        adConfig2.setReserved = adConfig.setReserved;
        adConfig2.flowGroupReserved = adConfig.flowGroupReserved;
        adConfig2.rotaReserved = adConfig.rotaReserved;

        adConfig2.showTimeOut = virIds.getShowTimeOut();

        if (adConfig instanceof InterstitialConfig) {
            adConfig2.playinters = ((InterstitialConfig) adConfig).playinters;
        }
        return adConfig2;
    }

    /**
     * Custom params must be a JSON object of string values. The replace turns each backslash-quote
     * pair into a lone backslash before parsing, and a parse failure leaves customParams
     * unchanged.
     */
    private void parsingCustomParams(Adzs adzs, AdBase adConfig3) {
        String customParam = adzs.getCustomParam();
        if (!TextUtils.isEmpty(customParam)) {
            customParam = customParam.replace("\\\"", "\\");
            Gson gson = new Gson();
            Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();
            try {
                HashMap<String, String> customParams = gson.fromJson(customParam, type);
                adConfig3.customParams.putAll(customParams);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Builds one AdPriceLimit per platform key of the outlier rule map: operator 1 sets the
     * maximum price, operator 7 adds comma-separated invalid prices, and other operators are
     * ignored. An empty rule string returns from the whole method, so platforms iterated after it
     * get no rule, while a rule that fails to parse is simply skipped.
     */
    private void parsingPriceConfig(Adzs adzs, AdBase adConfig3) {
        HashMap<String, String> outlierRuleMap = adzs.getOutlierRuleMap();
        Set<String> platIds = outlierRuleMap.keySet();

        for (String platId : platIds) {
            String priceRuleJson = outlierRuleMap.get(platId);
            if (TextUtils.isEmpty(priceRuleJson))
                return;
            // Same backslash-quote rewrite as in parsingCustomParams, applied before Gson parsing.
            priceRuleJson = priceRuleJson.replace("\\\"", "\\");
            Gson gson = new Gson();
            SdkOutlierRule sdkOutlierRule = null;
            try {
                sdkOutlierRule = gson.fromJson(priceRuleJson, SdkOutlierRule.class);
            } catch (Exception e) {
                sdkOutlierRule = null;
            }
            if (sdkOutlierRule != null) {
                List<Outlier> list = sdkOutlierRule.getOutlierList();
                AdPriceLimit priceRule = new AdPriceLimit();
                priceRule.setRate(sdkOutlierRule.getRate());

                for (Outlier outlier : list) {
                    switch (outlier.getOperator()) {
                        case 1:
                            priceRule.setMaxPrice(Double.parseDouble(outlier.getValue()));
                            break;
                        case 7:
                            // For example, the value "0.5,1.2" adds the strings "0.5" and "1.2";
                            // invalid prices are stored as strings and are not parsed.
                            String values[] = outlier.getValue().split(",");
                            priceRule.getInvalidPrice().addAll(Arrays.asList(values));
                            break;
                        default:
                            break;
                    }
                }

                adConfig3.priceFilterMap.put(platId, priceRule);
            }
        }
    }

    //判断是否为探价配置
    private boolean isBeginExploratory(Adzs adzs) {
        //探价配置
        if (adzs.getReqOpzRule() != 888) {
            return false;
        }

        //分组类型
        if (adzs.getGroupType() != 1) {
            return false;
        }

        // Together with the two checks above, a zone counts as exploratory only with rule 888,
        // group type 1 and the custom union type.
        if (adzs.getJhType() != CUSTOM_ADZ_UNION_TYPE) {
            return false;
        }

        // A zone with neither waterfall nor bidding entries is rejected even when the other
        // conditions hold.
        if (adzs.getBidIdsInfos().isEmpty() && adzs.getIdsInfo().isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Builds the registry key: the location id with all spaces removed, plus the zone type
     * appended for platforms 647, 709, 657, 658, 659 and 814 (matched through isSpecialPlatform).
     * For example, location "ab c" on platform 64701 in a zone of type 1 gives "abc1". Returns
     * null when there is no location id.
     */
    public String getVirIdKey(VirIds virIds, AdBase adConfig3) {
        String locId = getLocationId(virIds);
        if (TextUtils.isEmpty(locId)) return null;
        int platId = virIds.getPlatformId();
        //这些平台的key追加广告类型
        if (isSpecialPlatform(platId, 647) || isSpecialPlatform(platId, 709) || isSpecialPlatform(platId, 657) ||
                isSpecialPlatform(platId, 658) || isSpecialPlatform(platId, 659) || isSpecialPlatform(platId, 814)) {
            locId = locId.replaceAll(" ", "");
            locId = locId + adConfig3.adzType;
        } else {
            locId = locId.replaceAll(" ", "");
        }
        return locId;
    }
}
