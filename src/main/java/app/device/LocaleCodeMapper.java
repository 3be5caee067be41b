package app.device;

/**
 * The region code that the game gets for the app's publishing region (AppConfigHolder.getRegion:
 * "cn", "tw", "ja", "us", or "ot" for the rest). 100 is mainland China, the code the game also
 * gets for a domestic app.
 */
public class LocaleCodeMapper {
    public static final int CODE_CN = 100;
    public static final int CODE_TW = 101;
    public static final int CODE_JA = 102;
    public static final int CODE_US = 103;
    public static final int CODE_OTHER = 104;

    public static int toGameCode(String region) {
        if (region == null) {
            return CODE_OTHER;
        }
        switch (region.trim().toLowerCase(java.util.Locale.ENGLISH)) {
            case "cn":
                return CODE_CN;
            case "tw":
                return CODE_TW;
            case "ja":
                return CODE_JA;
            case "us":
                return CODE_US;
            default:
                return CODE_OTHER;
        }
    }
}
