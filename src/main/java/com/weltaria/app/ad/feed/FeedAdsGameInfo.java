/*
 * Holds one feed ad's data, its views and its display status, and reports show, click and close
 * events for it. Each report method records the new status and then forwards the event with this
 * ad's index to the attached AdsManagerTemplate. It does nothing when no manager is attached.
 * isSameAd decides when two entries describe one ad. toString reads titles from the text fields
 * for DATA ads and from the TextViews for other types.
 */
package com.weltaria.app.ad.feed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.weltaria.ad.AdsManagerTemplate;
import com.weltaria.ad.FeedAdsType;
import com.weltaria.app.util.AppLogger;
import com.weltaria.common.UserApp;

public class FeedAdsGameInfo {

    public enum GameAdsStatus{
        UNKNOW,
        SHOW,
        CLICK,
        CLOSE
    }

    /**
     * Passed as the index argument of every trackFeedAds call made by the report methods.
     */
    public int index = 0;
    public AdsManagerTemplate adsManager = null;
    public int slotNumber = 0;

    public GameAdsBtnType btnType = GameAdsBtnType.UNKNOW;
    public FeedAdsType adType = FeedAdsType.DATA;
    public String company = "unknow";

    public GameAdsStatus status = GameAdsStatus.UNKNOW;
    public String actionText = null;
    public int position = 0;
    public ViewGroup container = null;
    public ViewGroup wrapper = null;
    public boolean visible = false;

    public String sceneKey = "";

    public String key = "";

    public String title = "";
    public String subTitle = "";
    public ViewGroup iconContainer = null;
    public ViewGroup adContainer = null;
    public Button actionButton = null;
    public View adView = null;
    public TextView titleView = null;
    public TextView subTitleView = null;

    /**
     * Returns false for a null argument, for any non-DATA ad, and when this ad's button type is
     * UNKNOW; only this ad's types are checked, not the argument's. Example: an OVER_SCENE_BIG ad
     * with sceneKey "s1" matches any info whose sceneKey is "s1", whatever that info's key is.
     */
    public boolean isSameAd(FeedAdsGameInfo info) {
        if (info == null) {
            return false;
        }
        if (this.adType.equals(FeedAdsType.DATA)) {
            if (this.btnType.equals(GameAdsBtnType.UNKNOW))
                return false;

            if (this.btnType.equals(GameAdsBtnType.OVER_SCENE_BIG)){
                return this.sceneKey.equals(info.sceneKey);
            } else {
                return this.key.equals(info.key);
            }
        }
        return false;
    }

    public void reportShow(View adView) {
        if(adsManager == null) {
            return;
        }
        status = GameAdsStatus.SHOW;
        AdsManagerTemplate.TrackType type = AdsManagerTemplate.TrackType.TRACK_SHOW;
        adsManager.trackFeedAds(type, index, adView);
        UserApp.LogD("Acme-FeedAdsGameUtils", "上报展示:" + toString());
    }

    public void reportClick(View adView) {
        if(adsManager == null) {
            return;
        }
        status = GameAdsStatus.CLICK;
        AdsManagerTemplate.TrackType type = AdsManagerTemplate.TrackType.TRACK_CLICK;
        adsManager.trackFeedAds(type, index, adView);
        UserApp.LogD("Acme-FeedAdsGameUtils", "上报点击:" + toString());
    }

    public void reportClose(View adView) {
        if(adsManager == null) {
            return;
        }
        status = GameAdsStatus.CLOSE;
        AdsManagerTemplate.TrackType type = AdsManagerTemplate.TrackType.TRACK_CLOSE;
        adsManager.trackFeedAds(type, index, adView);
        UserApp.LogD("Acme-FeedAdsGameUtils", "上报关闭:" + toString());
    }

    public boolean isOverSceneBig() {
        // Compares ordinals rather than constants; for enum values this gives the same result as
        // ==.
        return this.btnType.ordinal() == GameAdsBtnType.OVER_SCENE_BIG.ordinal();
    }

    /**
     * Matches when this company contains the argument (case-sensitive), or when its lower-case or
     * upper-case form equals the argument exactly. Example: company "Foo" matches "Fo", "foo" and
     * "FOO", but not "fo".
     */
    public boolean matchesCompany(String company) {

        if (this.company.contains(company)) {
            return true;
        }

        if (this.company.toLowerCase().equals(company)) {
            return true;
        }

        if (this.company.toUpperCase().equals(company)) {
            return true;
        }
        return false;
    }

    /**
     * When actionText is null or empty, falls back to the string resource named ads_action_txt,
     * whose id AppLogger looks up by name.
     */
    public String getActionText(Context act) {
        if (TextUtils.isEmpty(actionText)) {
            return act.getResources().getString(AppLogger.getStringResId(act, "ads_action_txt"));
        }

        return actionText;
    }

    @Override
    public String toString() {
        // The slot, index, status and company header is always written. Titles are appended only
        // when they are non-empty (DATA) or when their views are set (other types).
        StringBuffer str = new StringBuffer();
        str.append(String.format("%d号广告位, 下标(index):%d, status:%s, 公司:%s",
                this.slotNumber,
                this.index,
                status.toString(),
                company
        ));

        if(this.adType.equals(FeedAdsType.DATA)) {
            if(!TextUtils.isEmpty(title)) {
                str.append(",title:" + title);
            }
            if(!TextUtils.isEmpty(subTitle)) {
                str.append(",sub_title:" + subTitle);
            }
        }else {
            if(this.titleView != null) {
                str.append(",title:" + this.titleView.getText().toString());
            }
            if(this.subTitleView != null) {
                str.append(",sub_title:" + this.subTitleView.getText().toString());
            }
        }
        return str.toString();
    }
}
