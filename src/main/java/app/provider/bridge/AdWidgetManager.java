/*
 * Wraps the FeedNativeProvider behind a lazily created singleton, so that feed and native ad calls
 * never fail when no ad module is registered. The provider is looked up once, in the private
 * constructor, and kept in a static field that every instance method reads. Each method forwards
 * its arguments unchanged when the provider exists and otherwise does nothing, returning 0 or
 * false where a value is expected. Because the constructor runs only once, a provider that was
 * absent at the first getInstance call stays absent for the rest of the process.
 */
package app.provider.bridge;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.common.route.feednative.FeedNativeProvider;
import router.Router;

public class AdWidgetManager {

    /**
     * volatile, so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile AdWidgetManager instance;

    /**
     * Although static, this field is assigned only by the constructor, so no method sees a
     * provider until getInstance has run once.
     */
    private static FeedNativeProvider provider;

    private AdWidgetManager(){
        provider = Router.getInstance().getSingleRoute(FeedNativeProvider.class);
    }

    public static AdWidgetManager getInstance() {
        // The first check skips the lock once the instance exists; the second check, inside the
        // lock, stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (AdWidgetManager.class) {
                if (instance == null) {
                    instance = new AdWidgetManager();
                }
            }
        }
        return instance;
    }

    public void initFeedAds(int size, int type){
        if (provider != null) {
            provider.initFeedAdsStatic(size, type);
        }
    }
    public void setFeedVisibleStatic(int num, boolean param){
        if (provider != null) {
            provider.setFeedVisibleStatic(num, param);
        }
    }
    public int loadFeedNativeNew(int offTop, int widget_width, int widget_height){
        // 0 is the result when no provider exists, and createFeedWidget, showFeedStatic,
        // getFeedStatusStatic, canLoadAdsDataStatic and loadAndShowNewIconAndStreamerAdsStatic use
        // the same default, so it cannot be told apart from a provider returning 0.
        int res = 0;
        if (provider != null) {
            res = provider.loadFeedNativeNew(offTop, widget_width, widget_height);
        }
        return res;
    }
    public void removeAdsStatic(int removeform , int keep , ViewGroup check_view){
        if (provider != null) {
            provider.removeAdsStatic(removeform, keep, check_view);
        }
    }
    public void setFeedVisible(int num, boolean param){
        if (provider != null) {
            provider.setFeedVisible(num, param);
        }
    }

    public void initGameOverBigAds( Context activity ,boolean load, boolean show){
        if (provider != null) {
            provider.initGameOverBigAds(activity, load, show);
        }
    }

    public void setFeedWidgetRectNew(int feedId, String portraitRect, int adWidget_top, int adWidget_buttom, int adWidget_left, int adWidget_right) {
        if (provider != null) {
            provider.setFeedWidgetRectNew(feedId, portraitRect, adWidget_top, adWidget_buttom, adWidget_left, adWidget_right);
        }
    }

    public boolean loadFeedNative(int adid, int num, int offtop) {
        // false when no provider exists, so a missing ad module reads the same as a failed load.
        boolean res = false;
        if (provider != null) {
            res = provider.loadFeedNative(adid, num, offtop);
        }
        return res;
    }
    public void setFeedWidgetRect(int num , int param1 , int param2 , int param3,int param4) {
        if (provider != null) {
            provider.setFeedWidgetRect(num, param1, param2, param3, param4);
        }
    }

    public void initFeedNative(Activity param1 , FrameLayout param2) {
        if (provider != null) {
            // Calls the provider's init with the activity and frame layout exactly as given.
            provider.init(param1, param2);
        }
    }

    public void removeNewIconAndStreamerAdsStatic(String s, int position) {
        if (provider != null) {
            provider.removeNewIconAndStreamerAdsStatic(s, position);
        }
    }

    public int createFeedWidget() {
        int res = 0;
        if (provider != null) {
            res = provider.createFeedWidget();
        }
        return res;
    }

    public void requestGameOverBigAdsStatic() {
        if (provider != null) {
            provider.requestGameOverBigAdsStatic();
        }
    }

    public void initGameOverBigAdsStatic( ) {
        if (provider != null) {
            provider.initGameOverBigAdsStatic();
        }
    }

    public void showFeedNative(int offTop, int adWidgetId , int id) {
        if (provider != null) {
            provider.showFeedNative(offTop, adWidgetId, id);
        }
    }

    public void setBigFeedViewColor(int adWidgetId, String dest, int toSpace, int withBtn, int btnBgColor) {
        if (provider != null) {
            provider.setBigFeedViewColor(adWidgetId , dest , toSpace , withBtn , btnBgColor);
        }
    }

    public void removeNativeWidget(int adWidgetId){
        if (provider != null) {
            provider.removeNativeWidget(adWidgetId);
        }
    }
    /**
     * The int arrays are passed as the same references, so any writes the provider makes into them
     * are visible to the caller afterwards.
     */
    public int showFeedStatic(int adWidget_left, int adWidget_top, int[] adWidget_weidth, int[] adWidget_height, int[] tips, int[] darkBgLayoutTop, int[] darkBgLayoutLeft, int[] bgColor) {
        int res = 0;
        if (provider != null) {
            res = provider.showFeedStatic(adWidget_left, adWidget_top, adWidget_weidth , adWidget_height , tips, darkBgLayoutTop,darkBgLayoutLeft, bgColor);
        }
        return res;
    }

    public int getFeedStatusStatic(int adWidgetId, int time) {
        int res = 0;
        if (provider != null) {
            res = provider.getFeedStatusStatic( adWidgetId, time);
        }
        return res;
    }

    public int canLoadAdsDataStatic(int adWidgetId, int adsSource) {
        int res = 0;
        if (provider != null) {
            res = provider.canLoadAdsDataStatic( adWidgetId, adsSource);
        }
        return res;
    }

    public int loadAndShowNewIconAndStreamerAdsStatic(String arg1, int arg2, int arg3, int arg4, int arg5, int arg6){
        int res = 0;
        if (provider != null) {
            res = provider.loadAndShowNewIconAndStreamerAdsStatic(arg1, arg2, arg3, arg4, arg5, arg6);
        }
        return res;
    }

    public void removeFeedWidgetStatic(int adWidgetId){
        if (provider != null) {
            provider.removeFeedWidgetStatic(adWidgetId);
        }
    }

}
