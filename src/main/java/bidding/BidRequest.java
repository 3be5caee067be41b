package bidding;

/**
 * One bidder's part of a remote auction request, filled by an adapter in a chain of setters and
 * read by the payload builder.
 */
public class BidRequest {

    private String appId;
    private String placementId;
    private String platId;
    private String adzTag;
    private String token;
    private String sdkVer;
    private String zKey;
    private int adzType;
    private int instl;
    private int materialType;
    private int openRtb;
    private String idVal;
    private String bidName;
    private String wfName;
    private String impressionId;
    private long timestamp;
    private double bidFloor;
    private String bidFloorCur;
    private boolean s2s_return_floor_price;
    private boolean bks_return_floor_price;

    public String getAppId() {
        return appId;
    }

    public BidRequest setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public String getPlacementId() {
        return placementId;
    }

    public BidRequest setPlacementId(String placementId) {
        this.placementId = placementId;
        return this;
    }

    public String getPlatId() {
        return platId;
    }

    public BidRequest setPlatId(String platId) {
        this.platId = platId;
        return this;
    }

    public String getAdzTag() {
        return adzTag;
    }

    public BidRequest setAdzTag(String adzTag) {
        this.adzTag = adzTag;
        return this;
    }

    public String getToken() {
        return token;
    }

    public BidRequest setToken(String token) {
        this.token = token;
        return this;
    }

    public String getSdkVer() {
        return sdkVer;
    }

    public BidRequest setSdkVer(String sdkVer) {
        this.sdkVer = sdkVer;
        return this;
    }

    public String getzKey() {
        return zKey;
    }

    public BidRequest setzKey(String zKey) {
        this.zKey = zKey;
        return this;
    }

    public int getAdzType() {
        return adzType;
    }

    public BidRequest setAdzType(int adzType) {
        this.adzType = adzType;
        return this;
    }

    public int getInstl() {
        return instl;
    }

    public BidRequest setInstl(int instl) {
        this.instl = instl;
        return this;
    }

    public int getMaterialType() {
        return materialType;
    }

    public BidRequest setMaterialType(int materialType) {
        this.materialType = materialType;
        return this;
    }

    public int getOpenRtb() {
        return openRtb;
    }


    public String getIdVal() {
        return idVal;
    }


    public String getBidName() {
        return bidName;
    }

    public BidRequest setBidName(String bidName) {
        this.bidName = bidName;
        return this;
    }

    public String getWfName() {
        return wfName;
    }

    public BidRequest setWfName(String wfName) {
        this.wfName = wfName;
        return this;
    }

    public String getImpressionId() {
        return impressionId;
    }

    public BidRequest setImpressionId(String impressionId) {
        this.impressionId = impressionId;
        return this;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public BidRequest setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public double getBidFloor() {
        return bidFloor;
    }

    public BidRequest setBidFloor(double bidFloor) {
        this.bidFloor = bidFloor;
        return this;
    }

    public String getBidFloorCur() {
        return bidFloorCur;
    }

    public BidRequest setBidFloorCur(String bidFloorCur) {
        this.bidFloorCur = bidFloorCur;
        return this;
    }

    public boolean isS2s_return_floor_price() {
        return s2s_return_floor_price;
    }

    public BidRequest setS2s_return_floor_price(boolean s2s_return_floor_price) {
        this.s2s_return_floor_price = s2s_return_floor_price;
        return this;
    }

    public boolean isBks_return_floor_price() {
        return bks_return_floor_price;
    }

    public BidRequest setBks_return_floor_price(boolean bks_return_floor_price) {
        this.bks_return_floor_price = bks_return_floor_price;
        return this;
    }

    @Override
    public String toString() {
        return String.format("platId=%s, placementId=%s, adzType=%s, bidFloor=%s", platId, placementId, adzType, bidFloor);
    }
}
