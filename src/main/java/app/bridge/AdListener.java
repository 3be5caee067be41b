/*
 * Callbacks for ad lifecycle events; load, show and click report the ad format.
 */
package app.bridge;

/**
 * 广告生命周期监听器接口。
 */
public interface AdListener {
    void onLoad(String format);
    void onShow(String format);
    void onClick(String format);
    void onFail(String error);
    void onHide();
}
