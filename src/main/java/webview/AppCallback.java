/*
 * Host hooks for messages, the app name, event reporting and dismissal.
 */
package webview;

public interface AppCallback {

    void onMessage(String message);

    String getAppName();

    /**
     * 上报事件
     */
    void reportEvent(String eventName, String eventJson);

    void onDismiss();
}
