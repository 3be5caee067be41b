// Stand-in for Bigo Ads' sg.bigo.ads.api.AdError (the ad network SDK cannot be had here).
package sg.bigo.ads.api;

/**
 * Stand-in for Bigo Ads' error: a code and a message.
 */
public class AdError {
    public static final int ERROR_CODE_UNINITIALIZED = 1000;
    public static final int ERROR_CODE_INVALID_REQUEST = 1001;
    public static final int ERROR_CODE_AD_EXPIRED = 1004;

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
