/*
 * Base class for tracking impressions on an ad view of type T, where each impression runs through
 * a WebViewTracker session obtained from getDelegate. ImpressionOptions decides whether sessions
 * are kept per ad view or shared as one feed session, and sets the flags each session is
 * configured with. trackView prepares the session, then either writes the start at once or first
 * collects the ad view's web views, filters them against the listener's views, attaches them and
 * writes the start with the first one. Subclasses supply web view discovery, the view used for
 * layout listening, the delegate and the measurer callback.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.safedk.android.internal.partials.IronSourceVideoBridge;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * Shared logic for tracking impressions on views and the web views they contain.
 */
public abstract class ViewImpressionTracker<T> extends AbstractJsonWriter {
    /**
     * Per-ad-view sessions used when options.keyed is set; weak keys let an ad view be garbage
     * collected without being removed here first.
     */
    private Map<T, WebViewTracker> sessionsByKey;
    /**
     * Single session shared by every ad view when options.keyed is false.
     */
    private WebViewTracker feedSession;
    private ImpressionListener listener;
    /**
     * Replaceable through setOptions. Every session lookup reads keyed from the current options,
     * so changing it between calls changes which session is found.
     */
    ImpressionOptions options;

    public ViewImpressionTracker(ImpressionListener listener) {
        Map weakHashMap;
        this.options = new ImpressionOptions();
        weakHashMap = new WeakHashMap();
        this.sessionsByKey = weakHashMap;
        this.listener = listener;
    }

    /**
     * Lets other classes in the package run the private addWebViews on this tracker.
     */
    static void access$31000(ViewImpressionTracker tracker, Object adView, List webViews) {
        tracker.addWebViews(adView, webViews);
    }

    abstract void findWebViews(T adView, List<WebView> outViews);

  /**
   * Creates a delegate tracker used for this impression.
   *
   * @return impression tracker
   */
    abstract WebViewTracker getDelegate();

    final void trackView(JSONObject params, T adView, String customTag) {
        boolean hasTag;
        // hasTag is true only when sessionFlag is on and tag is non-empty.
        if (this.options.sessionFlag && !TextUtils.isEmpty(this.options.tag)) {
            hasTag = true;
        } else {
            hasTag = false;
        }
        // A session is created on first use and stored in the map or the shared field; only a
        // newly created session receives a measurer callback.
        WebViewTracker sessionTracker = this.options.keyed ? this.sessionsByKey.get(adView) : this.feedSession;
        if (sessionTracker == null) {
            sessionTracker = getDelegate();
            if (this.options.keyed) {
                this.sessionsByKey.put(adView, sessionTracker);
            } else {
                this.feedSession = sessionTracker;
            }
            sessionTracker.setCallback(createMeasurer());
        }
        // Each call detaches earlier web views and reconfigures from the current options, so a
        // reused session does not keep a previous impression's state.
        sessionTracker.detachAll();
        sessionTracker.configure(this.options.tag, this.options.ignoreList, hasTag, this.options.checkDuplicates, this.options.checkVisibility);
        sessionTracker.setCustomTag(customTag);
        // With deferOnly false, the start is written right away with no web view and the search
        // below is skipped.
        if (!this.options.deferOnly) {
            super.writeStart(params, null, adView);
            return;
        }
        ArrayList<WebView> webViews = new ArrayList<>();
        findWebViews(adView, webViews);
        List emptyViews = new ArrayList<>();
        ImpressionListener currentListener = this.listener;
        // Found web views are filtered against the listener's views for this ad view, or against
        // an empty list when no listener is set.
        List views = WebViewFilter.filter(webViews, currentListener != null ? currentListener.getViews(adView) : emptyViews);
        // With no web views, or with includeHidden set, a Y2Closure3 layout listener is added to
        // the getView result if it is non-null. With no web views, the start is then written
        // without one.
        if (views.isEmpty() || this.options.includeHidden) {
            View view = getView(adView);
            if (view != null) {
                view.addOnLayoutChangeListener(new Y2Closure3(this, adView));
            }
            if (views.isEmpty()) {
                super.writeStart(params, null, adView);
                return;
            }
        }
        // The synchronous path attaches all filtered views and writes the start with the first
        // one. Otherwise adView, views and params are posted to TaskRunner's handler as a
        // Y2Closure.
        if (!this.options.async) {
            addWebViews(adView, views);
            super.writeStart(params, (WebView) views.get(0), adView);
            return;
        }
        TaskRunner.getHandler().post(new Y2Closure(this, adView, views, params));
    }

  /**
   * Tracks with params from jsonObjectInit, using the given string as the custom tag.
   */
  void startTracking(T arg1, String arg2) {
        this.trackView(IronSourceVideoBridge.jsonObjectInit(), arg1, arg2);
    }

  /**
   * Returns view used for layout change detection.
   *
   * @param adView ad view
   * @return view or null
   */
    abstract View getView(T adView);

    abstract Callback3<WebView, T> createMeasurer();

    /**
     * Sends the start call to the superclass writeClose, casting the second argument to WebView
     * and the third to T. trackView calls super.writeStart directly, so its calls skip this
     * override.
     */
    @Override
    public final void writeStart(JSONObject arg1, Object arg2, Object arg3) {
        super.writeClose(arg1, (WebView) arg2, (T) arg3);
    }

    @Override
    protected final String getEventName(Object adView) {
        WebViewTracker session = this.options.keyed ? this.sessionsByKey.get(adView) : this.feedSession;
        return session.getCustomTag(adView);
    }

  final void setListener(ImpressionListener listener) {
        this.listener = listener;
    }

    final void setOptions(ImpressionOptions options) {
        this.options = options;
    }

    /**
     * Re-runs trackView for adView with the session's getWebView result as the custom tag, so the
     * session for this view must already exist.
     */
    void extractParams(T adView) {
        WebViewTracker sessionTracker;
        if (this.options.keyed) {
            sessionTracker = this.sessionsByKey.get(adView);
        } else {
            sessionTracker = this.feedSession;
        }
        this.trackView(IronSourceVideoBridge.jsonObjectInit(), adView, sessionTracker.getWebView());
    }

    /**
     * Attaches every web view to the session. Callers pass a non-empty list, since trackView only
     * gets here after its empty check.
     */
    private void addWebViews(T adView, List<WebView> webViews) {
        WebViewTracker sessionTracker = this.options.keyed ? this.sessionsByKey.get(adView) : this.feedSession;
        sessionTracker.attachAll(webViews);
        // With fullCheck on, the custom tag becomes the first web view's hash code in hex; for
        // example, a hashCode of 255 gives "ff".
        if (this.options.fullCheck) {
            WebViewTracker trackerTemp;
            if (this.options.keyed) {
                trackerTemp = this.sessionsByKey.get(adView);
            } else {
                trackerTemp = this.feedSession;
            }
            trackerTemp.setCustomTag(Integer.toHexString(webViews.get(0).hashCode()));
        }
    }

    /**
     * Fluent settings for a tracker: each setter returns this so calls can be chained.
     */
    public class ImpressionOptions {
        protected List<String> allowedList = new ArrayList();
        private boolean async;
        private boolean deferOnly;
        private boolean checkDuplicates;
        private List<String> ignoreList;
        private String tag;
        private boolean keyed;
        private boolean fullCheck;
        private boolean checkVisibility;
        boolean includeHidden;
        private boolean sessionFlag;

        public final ImpressionOptions setKeyed(boolean keyed) {
            this.keyed = keyed;
            return this;
        }

      public final ImpressionOptions setAsync(boolean z) {
            this.async = z;
            return this;
        }

        public final ImpressionOptions setCheckVisibility(boolean z) {
            this.checkVisibility = z;
            return this;
        }

      public final ImpressionOptions setDeferOnly(boolean deferOnly) {
            this.deferOnly = deferOnly;
            return this;
        }

        public final ImpressionOptions setIgnoreList(List<String> ignoreList) {
            this.ignoreList = ignoreList;
            return this;
        }

        public final ImpressionOptions setFullCheck(boolean fullCheck) {
            this.fullCheck = fullCheck;
            return this;
        }

        public final ImpressionOptions setIncludeHidden(boolean includeHidden) {
            this.includeHidden = includeHidden;
            return this;
        }

        public final ImpressionOptions setTag(String str) {
            this.tag = str;
            return this;
        }

        public final ImpressionOptions setSessionFlag(boolean sessionFlag) {
            this.sessionFlag = sessionFlag;
            return this;
        }

        public final ImpressionOptions setAllowedList(List<String> allowedList) {
            // A null list is ignored, keeping the previous list, which starts empty.
            if (allowedList != null) {
                this.allowedList = allowedList;
            }
            return this;
        }

        public final ImpressionOptions setCheckDuplicates(boolean checkDuplicates) {
            this.checkDuplicates = checkDuplicates;
            return this;
        }
    }
}
