package sdk.app.core;

/**
 * Receives the results of the login without the platform's own screens (the serverNoUi* callbacks),
 * registered in ObjectStore under the callback's method name.
 */
public interface LoginCallback {

    void onLogin(String state);

    void onLogout(String state);

    void onLogoutCancel(String state);

    void onAccountExit();

    void onUnionCode(String unionCode);
}
