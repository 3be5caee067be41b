package com.ironsource.adqualitysdk.sdk.webview;

import android.app.Activity;
import android.view.View;

import org.json.JSONObject;

public class ViewEventHandler
        implements Callback3 {
    /**
     * A view that is not a View, or an activity that is not an Activity, throws ClassCastException
     * here before any hook runs; null passes through the casts.
     */
    @Override
    public void apply(JSONObject json, Object view, Object activity) {
        detachView(json, (View) view, (Activity) activity);
    }

    @Override
    public void bind(JSONObject json, Object view, Object activity) {
        resetView(json, (View) view, (Activity) activity);
    }

    @Override
    public void attach(JSONObject json, Object view, Object activity) {
        applyView(json, (View) view, (Activity) activity);
    }

    @Override
    public void detach(JSONObject json, Object view, Object activity) {
        attachView(json, (View) view, (Activity) activity);
    }

    @Override
    public void reset(JSONObject json, Object view, Object activity) {
        bindView(json, (View) view, (Activity) activity);
    }

    /**
     * The extra argument is passed through uncast; only the view and the activity are narrowed.
     */
    @Override
    public void bindWithData(JSONObject json, Object view, Object extra, Object activity) {
        detachViewWithData(json, (View) view, extra, (Activity) activity);
    }

    /**
     * attachWithData reaches bindViewWithData, and resetWithData keeps its matching name.
     */
    @Override
    public void attachWithData(JSONObject json, Object view, Object extra, Object activity) {
        bindViewWithData(json, (View) view, extra, (Activity) activity);
    }

    @Override
    public void resetWithData(JSONObject json, Object view, Object extra, Object activity) {
        resetViewWithData(json, (View) view, extra, (Activity) activity);
    }

    /**
     * Reached from attach; empty by default, so not overriding a hook simply ignores that
     * callback.
     */
    public void applyView(JSONObject json, View view, Activity activity) {
    }

    public void bindView(JSONObject json, View view, Activity activity) {
    }

    public void bindViewWithData(JSONObject json, View view, Object extra, Activity activity) {
    }

    public void attachView(JSONObject json, View view, Activity activity) {
    }

    public void detachView(JSONObject json, View view, Activity activity) {
    }

    public void detachViewWithData(JSONObject json, View view, Object extra, Activity activity) {
    }

    public void resetView(JSONObject json, View view, Activity activity) {
    }

    public void resetViewWithData(JSONObject json, View view, Object extra, Activity activity) {
    }
}
