package sdk.core.ads;

/**
 * What an ad page in an AdWebView tells its screen.
 */
public interface WebViewHost {
    void onClick(String clickUrl);

    void onLoaded();

    void onError(String errMsg);
}
