/*
 * Callbacks for login status with type and uuid, errors, and show, click, load and close
 * notifications.
 */
package gamesdk;

public interface LoginCallback {

    void onStatus(int loginType, String uuid);

    void onError(String msg);

    void onShow(String msg);

    void onClick(String msg);

    void onLoad(String msg);

    void onClose();

}
