/*
 * Names the ad events by index and holds a default version number and the index of the
 * show-timeout event.
 */
package app.ads3;

public class AdEventType {
    /**
     * Indices run from 0 to 7, and SHOW_TIMEOUT depends on this order, so reordering the array
     * changes what index 4 names.
     */
    public static String[] dbtEventNames = new String[]{
            "dbt_ad_request", "dbt_ad_success", "dbt_ad_show",
            "dbt_ad_click", "dbt_ad_showTimeOut", "dbt_ad_videoComplete",
            "dbt_ad_requestError", "dbt_ad_showError"};
    public static int defaultVersion = 4;
    /**
     * Index of the show timeout event in dbtEventNames.
     */
    public static final int SHOW_TIMEOUT = 4;
}
