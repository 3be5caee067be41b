/*
 * Turns a map of pending bid requests into the encrypted form body that RemoteBidRequester posts,
 * with one builder for each remote route. getBKSPayload gives each bidder its own bean, keyed by
 * bid name, and adds optional waterfall floor entries. getPayload fills a single BidRequestBean
 * with impressions grouped by platform key, plus one shared app and device block. Both read
 * process-wide values from BidParams and device fields from android.os.Build, then serialise with
 * Gson. They encrypt the JSON text natively and prefix it with ENCODE_DATA=. Both catch any
 * exception and return the empty string unless encryption completed.
 */
package bidding.remote;

import app.ads.AdsLogger;
import app.device.PriceFormatter;
import app.device.EncryptHelper;

import ad.bid.BidParams;
import ads.AdsController;
import ads.config.AdConfigParser;

import android.os.Build;

import com.common.common.UserAppHelper;
import com.common.common.utils.DevicesUtils;
import com.facebook.biddingkit.bidbean.BidAsset;
import com.facebook.biddingkit.bidbean.BidAssetData;
import com.facebook.biddingkit.bidbean.BidAssetImage;
import com.facebook.biddingkit.bidbean.BidAssetTitle;
import com.facebook.biddingkit.bidbean.BidImpBean;
import com.facebook.biddingkit.bidbean.BidNativeInfo;
import com.facebook.biddingkit.bidbean.BidRequestBean;
import com.facebook.biddingkit.bksbean.BksAppBean;
import com.facebook.biddingkit.bksbean.BksBidderBean;
import com.facebook.biddingkit.bksbean.BksBidderNameBean;
import com.facebook.biddingkit.bksbean.BksDeviceBean;
import com.facebook.biddingkit.bksbean.BksImpBean;
import com.facebook.biddingkit.bksbean.BksNativeBean;
import com.facebook.biddingkit.bksbean.BksRequestBean;
import com.google.gson.Gson;


import bidding.BidRequest;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteBidderPayloadBuilder {

    private static final String TAG = " RemoteBidderPayloadBuilder";

    /**
     * Copies the bidders out of the concurrent map first, so the loop walks a snapshot of its
     * values. The result is a JSON object holding waterfall_entries and bidder_data.
     */
    public static String getBKSPayload(ConcurrentHashMap<Integer, BidRequest> bidders) {
        String data = "";
        try {
            BksRequestBean requestBean = new BksRequestBean();
            String accountId = BidParams.getInstance().getAccountId();
            ArrayList<BidRequest> bids = new ArrayList<>(bidders.values());
            for (BidRequest bidder : bids) {
                // The bean's own list is fetched and appended to in place, so every bidder ends up
                // in the same request bean.
                List<BksBidderNameBean> dataList = requestBean.getBidder_data();
                // A floor entry is added only when the bidder asks for it, has a positive floor
                // and is an interstitial or video slot.
                if (bidder.isBks_return_floor_price() && bidder.getBidFloor() > 0 && (bidder.getAdzType() == AdConfigParser.ADS_TYPE_INTERS || bidder.getAdzType() == AdConfigParser.ADS_TYPE_VIDEO)) {
                    // BigDecimal keeps the scaling exact until the final conversion; for example,
                    // a floor of 0.0123 is sent as a cpm of 1230.0.
                    BigDecimal multiply = BigDecimal.valueOf(bidder.getBidFloor()).multiply(new BigDecimal(100000));
                    JSONArray jsonArray = requestBean.getWaterfall_entries();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("name", bidder.getWfName());
                    jsonObject.put("cpm", multiply.doubleValue());
                    jsonArray.put(jsonObject);
                    log("平台：" + bidder.getPlatId() + " 请求添加wf底价：" + bidder.getBidFloor());
                }
                BksBidderNameBean bksBidderNameBean = new BksBidderNameBean();
                // The bid name later becomes the key in bidder_data, and JSONObject.put replaces
                // existing keys, so of two bidders with the same name only the last one survives
                // in the payload.
                bksBidderNameBean.setPlatName(bidder.getBidName());
                dataList.add(bksBidderNameBean);

                BksBidderBean bksBidderBean = new BksBidderBean();
                bksBidderNameBean.setBksBidderBean(bksBidderBean);
                bksBidderBean.setId(accountId);
                bksBidderBean.setTest(0);
                bksBidderBean.setAt(BidParams.getInstance().getBidType());
                bksBidderBean.setTmax(10000L);
                bksBidderBean.setAdzTag(bidder.getPlatId());

                BksAppBean app = bksBidderBean.getApp();
                app.getPublisher().setId(bidder.getAppId());
                app.getExt().setInstanceId(0);

                // The app, device, ext and imp blocks below each branch on whether the bid name
                // contains the substring facebook; this branch fills the app ext for the other
                // bidders.
                if (bidder.getBidName() != null && !bidder.getBidName().contains("facebook")) {
                    app.setBundle(BidParams.getInstance().getAppPkgName());
                    app.getExt().setSdk_key(bidder.getAppId());
                    app.getExt().setPlacement_name(bidder.getPlacementId());
                    app.getExt().setToken(bidder.getToken());
                    app.getExt().setApplicationKey(bidder.getAppId());

                }

                BksDeviceBean device = bksBidderBean.getDevice();
                device.setLmt(0);
                device.setDnt(0);
                device.setUa(BidParams.getInstance().getUa());
                device.setIfa(BidParams.getInstance().getGAID());

                if (bidder.getBidName() != null && !bidder.getBidName().contains("facebook")) {
                    device.setMake(Build.MANUFACTURER);
                    device.setModel(Build.MODEL);
                    device.setOs("Android");
                    device.setOsv(PriceFormatter.formatOsVersion(Build.VERSION.SDK_INT));
                }

                bksBidderBean.getRegs().setCoppa(0);

                // Only bidders whose name contains facebook carry the placement id and token here;
                // other bidders send them inside the app ext above.
                if (bidder.getBidName() != null && bidder.getBidName().contains("facebook")) {
                    bksBidderBean.getExt().setPlatformid(bidder.getPlacementId());
                    bksBidderBean.getUser().setBuyeruid(bidder.getToken());

                }

                List<BksImpBean> impList = bksBidderBean.getImp();
                BksImpBean impBean = new BksImpBean();
                impBean.setId(bidder.getImpressionId());
                // For names without the substring, adzType 1 sends rewarded 0 and skippable 1,
                // every other type sends the reverse, and the banner is cleared.
                if (!bidder.getBidName().contains("facebook")) {
                    impBean.setDisplaymanager("facebook");
                    if (bidder.getAdzType() == 1) {
                        impBean.getVideo().getExt().setRewarded(0);
                        impBean.getVideo().getExt().setIsSkippable(1);
                    } else {
                        impBean.getVideo().getExt().setRewarded(1);
                        impBean.getVideo().getExt().setIsSkippable(0);
                    }
                    impBean.setBanner(null);
                } else {
                    impBean.setTagid(bidder.getPlacementId());
                    impBean.setInstl(bidder.getInstl());
                    // Types not listed in the switch keep whatever banner and video objects the
                    // new BksImpBean already holds.
                    switch (bidder.getAdzType()) {
                        case 0:
                            impBean.getBanner().setH(50);
                            impBean.getBanner().setW(320);
                            impBean.setVideo(null);
                            break;
                        case 1:
                            impBean.getBanner().setH(0);
                            impBean.getBanner().setW(0);
                            impBean.setVideo(null);
                            break;
                        // Case 3 is the only case that sends a native object, and it clears both
                        // the banner and the video.
                        case 3:
                            BksNativeBean nativeBean = new BksNativeBean();

                            nativeBean.setH(-1);
                            nativeBean.setW(-1);
                            nativeBean.setLinearity(0);
                            impBean.setNativeBean(nativeBean);

                            impBean.setBanner(null);
                            impBean.setVideo(null);
                            break;
                        case 4:
                            impBean.getVideo().setH(0);
                            impBean.getVideo().setW(0);
                            impBean.getVideo().setLinearity(2);
                            impBean.getVideo().getExt().setVideotype("rewarded");
                            impBean.setBanner(null);
                            break;
                        default:
                            break;
                    }
                }
                impList.add(impBean);
            }

            // The outer object is built from the collected waterfall array and bidder_data. Each
            // bean is converted by Gson and parsed back into a JSONObject, so it nests as JSON
            // rather than as a quoted string.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("waterfall_entries", requestBean.getWaterfall_entries());
            log("waterfall_entries " + jsonObject.toString());
            JSONObject bidder_data = new JSONObject();
            Gson gson = new Gson();
            for (BksBidderNameBean bidderNameBean : requestBean.getBidder_data()) {
                BksBidderBean bksBidderBean = bidderNameBean.getBksBidderBean();
                String json = gson.toJson(bksBidderBean);
                JSONObject jsonObject1 = new JSONObject(json);
                bidder_data.put(bidderNameBean.getPlatName(), jsonObject1);
            }
            jsonObject.put("bidder_data", bidder_data);
            // If any step above throws, data keeps its empty value, so callers never receive a
            // partly built body.
            data = "ENCODE_DATA=" + EncryptHelper.encryptWithNative(jsonObject.toString());

        } catch (Exception e) {
            e.printStackTrace();
            log(" Bid request for Remote Exception " + e);
        }
        return data;
    }

    /**
     * Builds a new list of four fixed assets on each call, so every native impression gets its own
     * objects.
     */
    private static List<BidAsset> getNativeAssets() {
        List<BidAsset> list=new ArrayList<>();
        BidAsset asset =new BidAsset(100);
        BidAssetTitle title=new BidAssetTitle(90);
        asset.setTitle(title);
        list.add(asset);

        BidAssetImage img=new BidAssetImage(150,150,3);
        BidAsset asset2=new BidAsset(203);
        asset2.setImg(img);
        list.add(asset2);

        BidAsset asset3=new BidAsset(402);
        BidAssetData data=new BidAssetData(2);
        asset3.setData(data);
        list.add(asset3);

        BidAsset asset4=new BidAsset(412);
        BidAssetData data2=new BidAssetData(12);
        asset4.setData(data2);
        list.add(asset4);
        return list;
    }

    /**
     * Unlike the BKS form, all bidders share one BidRequestBean. Impressions go into lists keyed
     * by PriceFormatter.toKey of the platform id, and the app and device blocks are filled once
     * after the loop.
     */
    public static String getPayload(ConcurrentHashMap<Integer, BidRequest> bidders) {
        String data = "";
        try {
            BidRequestBean requestBean = new BidRequestBean();
            ArrayList<BidRequest> bids = new ArrayList<>(bidders.values());
            for (BidRequest bidder : bids) {
                // These request-level fields are overwritten on every pass, so the values from the
                // last bidder iterated are the ones sent.
                requestBean.setAdzType(bidder.getAdzType());
                requestBean.setZkey(bidder.getzKey());
                // The list for a platform key is created on first use, and later bidders with the
                // same key append to it.
                List<BidImpBean> bidImpBeans = requestBean.getImpList().get(PriceFormatter.toKey(bidder.getPlatId()));
                if (bidImpBeans == null) {
                    bidImpBeans = new ArrayList<>();
                    requestBean.getImpList().put(PriceFormatter.toKey(bidder.getPlatId()), bidImpBeans);
                }
                BidImpBean bidImpBean = new BidImpBean();
                bidImpBean.setAdzTag(bidder.getAdzTag());
                bidImpBean.setTagId(bidder.getPlacementId());
                bidImpBean.setToken(bidder.getToken());
                // The token is sent twice, once as token and once as buyer id.
                bidImpBean.setBuyerId(bidder.getToken());
                bidImpBean.setDisplayManagerVer(bidder.getSdkVer());
                // Applies the same floor rule as the BKS form, with the same scaling; for example,
                // a floor of 0.5 is sent as 50000.0 together with the bidder's currency.
                if (bidder.isS2s_return_floor_price() && bidder.getBidFloor() > 0 && (bidder.getAdzType() == AdConfigParser.ADS_TYPE_INTERS || bidder.getAdzType() == AdConfigParser.ADS_TYPE_VIDEO)) {
                    BigDecimal multiply = BigDecimal.valueOf(bidder.getBidFloor()).multiply(new BigDecimal(100000));
                    bidImpBean.setBidFloor(multiply.doubleValue());
                    bidImpBean.setBidFloorCur(bidder.getBidFloorCur());
                    log("平台：" + bidder.getPlatId() + " 请求添加wf底价：" + bidder.getBidFloor());
                }
                bidImpBean.setClickbrowser(0);
                // Every impression starts with both a video and a banner description, and the
                // platform and openRtb branches below may resize or remove them.
                bidImpBean.getVideo().setHeight(1920);
                bidImpBean.getVideo().setWeight(1080);
                bidImpBean.getVideo().setMinDuration(5);
                bidImpBean.getVideo().setMaxDuration(45);
                bidImpBean.getVideo().setBoxingAllowed(0);
                bidImpBean.getVideo().setPos(7);
                List<String> mimes = bidImpBean.getVideo().getMimes();
                mimes.add("video/x-flv");
                mimes.add("video/mp4");
                mimes.add("application/x-shockwave-flash");
                mimes.add("application/javascript");

                bidImpBean.getBanner().setWeight(320);
                bidImpBean.getBanner().setHeight(50);
                bidImpBeans.add(bidImpBean);
                // Setting the timestamp after the add still reaches the payload, because the list
                // holds a reference to this same object.
                bidImpBean.setTimestamp(bidder.getTimestamp());

                // Buyer ids are keyed by platform in the same way as the impression lists.
                requestBean.getExt().getBuyerId().put(PriceFormatter.toKey(bidder.getPlatId()), bidder.getToken());

                // Platform 31 sets its placement and app id at request level, and platform 3
                // reshapes the impression by materialType; any other value skips both branches.
                int platformType = PriceFormatter.toInt(bidder.getPlatId(), 0);
                if (platformType == 31) {
                    requestBean.getExt().setAdspace(bidder.getPlacementId());
                    requestBean.getExt().setPub(bidder.getAppId());
                } else if (platformType == 3){
                    if (bidder.getAdzType()==1){
                        bidImpBean.getBanner().setHeight(480);
                    }
                    // materialType 1 keeps only the banner, 3 keeps only the video, and 2 replaces
                    // both with the native assets; any other value leaves both in place.
                    int materialType = bidder.getMaterialType();
                    if (materialType == 1){
                        bidImpBean.setVideo(null);
                    }else if (materialType == 3){
                        bidImpBean.setBanner(null);
                    }else if (materialType == 2){
                        bidImpBean.setVideo(null);
                        bidImpBean.setBanner(null);
                        BidNativeInfo nativeInfo=new BidNativeInfo();
                        nativeInfo.setAssets(getNativeAssets());
                        bidImpBean.setNativeInfo(nativeInfo);
                    }
                }

                // This flag is checked independently of platformType. It resizes the video to 1280
                // by 720, applies the same materialType rules and adds the id value.
                if (bidder.getOpenRtb()==1){
                    if (bidder.getAdzType()==1){
                        bidImpBean.getBanner().setHeight(480);
                    }
                    bidImpBean.getVideo().setHeight(1280);
                    bidImpBean.getVideo().setWeight(720);
                    int materialType = bidder.getMaterialType();
                    if (materialType == 1){
                        bidImpBean.setVideo(null);
                    }else if (materialType == 3){
                        bidImpBean.setBanner(null);
                    }else if (materialType == 2){
                        bidImpBean.setVideo(null);
                        bidImpBean.setBanner(null);
                        BidNativeInfo nativeInfo=new BidNativeInfo();
                        nativeInfo.setAssets(getNativeAssets());
                        bidImpBean.setNativeInfo(nativeInfo);
                    }
                    bidImpBean.setIdVal(bidder.getIdVal());
                }
                // App ids are stored per platform key as well, alongside the single bundle and
                // name set after the loop.
                requestBean.getApp().getAppId().put(PriceFormatter.toKey(bidder.getPlatId()),bidder.getAppId());
            }

            requestBean.setBidType(BidParams.getInstance().getBidType());
            requestBean.setApiVer(BidParams.getInstance().getApiVer());
            requestBean.setCoppa(0);
            requestBean.getApp().setBundle(BidParams.getInstance().getAppPkgName());
            requestBean.getApp().setStoreUrl(AdsController.getInstance().storeUrl);
            requestBean.getApp().setName(BidParams.getInstance().getAppName());
            requestBean.getApp().setVer(BidParams.getInstance().getVersionCode());
            // The orientation is sent as 2 for landscape and 1 otherwise.
            if (BidParams.getInstance().isLandscape()) {
                requestBean.getApp().setOrientation(2);
            } else {
                requestBean.getApp().setOrientation(1);
            }

            requestBean.getApp().setPrivacypolicy(1);

            requestBean.getDevice().setUa(BidParams.getInstance().getUa());
            requestBean.getDevice().setHeight(BidParams.getInstance().getScreenHeight());
            requestBean.getDevice().setWeight(BidParams.getInstance().getScreenWith());
            requestBean.getDevice().setConnectionType(BidParams.getInstance().getConnectionType());
            requestBean.getDevice().setRegion(BidParams.getInstance().getRegion());
            requestBean.getDevice().setCountry(BidParams.getInstance().getCountry());
            requestBean.getDevice().setDeviceType(BidParams.getInstance().getDeviceType());
            requestBean.getDevice().setMake(Build.MANUFACTURER);
            requestBean.getDevice().setModel(Build.MODEL);
            requestBean.getDevice().setOs("Android");
            requestBean.getDevice().setOsv(PriceFormatter.formatOsVersion(Build.VERSION.SDK_INT));
            requestBean.getDevice().setLanguage(BidParams.getInstance().getLanguage());
            requestBean.getDevice().setAndroidId(BidParams.getInstance().getAndroidId());
            requestBean.getDevice().setOaid(BidParams.getInstance().getOAID());
            requestBean.getDevice().setTimeZone(BidParams.getInstance().getTimeZone());
            requestBean.getDevice().setGaid(BidParams.getInstance().getGAID());
            requestBean.getDevice().setImei(BidParams.getInstance().getIMEI());
            requestBean.getDevice().setDnt(0);
            requestBean.getDevice().setLmt(0);
            requestBean.getDevice().setCarrier(BidParams.getInstance().getCarrier());
            requestBean.getDevice().setJs(1);
            requestBean.getDevice().setMacs(DevicesUtils.getLocalMacAddress(UserAppHelper.curApp()));
            Gson gson = new Gson();
            String request = gson.toJson(requestBean);
            // The whole JSON text is encrypted, and the body is logged both before and after
            // encryption.
            String encode = EncryptHelper.encryptWithNative(request);
            log(" 数据请求 requestData:" + request);
            data = "ENCODE_DATA=" + encode;
            log(" 数据请求 加密后 requestData:" + data);
        } catch (Exception e) {
            log(" Bid request for Remote Exception " + e);
        }
        return data;
    }

    private static void log(String message) {
        AdsLogger.LogDByBiddingDebug(TAG + "-" + message);
    }

}
