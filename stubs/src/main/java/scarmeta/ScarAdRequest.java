// Stand-in for Unity SCAR's scarmeta.ScarAdRequest
// (the SCAR SDK cannot be had here).
package scarmeta;

/**
 * Stand-in for SCAR's ad request: the placement it is kept under, the ad unit and the bid's ad
 * string.
 */
public class ScarAdRequest {
    private final String key;
    private final String adUnitId;
    private final String adString;

    public ScarAdRequest(String key, String adUnitId, String adString) {
        this.key = key;
        this.adUnitId = adUnitId;
        this.adString = adString;
    }

    public String getKey() {
        return key;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getAdString() {
        return adString;
    }
}
