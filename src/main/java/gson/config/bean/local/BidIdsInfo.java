package gson.config.bean.local;

import java.util.List;

/**
 * A bidding platform of an ad slot.
 */
public class BidIdsInfo {

    private int platformId;
    private int adzPlat;
    private double reqInter;
    private String idVals;
    private String rate = "7.15";
    private String floorPrice = "0";
    private List<VirIds> virIds;
    private int showTimeOut = 2;
    private String timesLimit = "0,0,0,0";
    private int openRtb;
    private int materialType;
    private int platType;
    private int sharePercent;

    public int getPlatformId() {
        return platformId;
    }

    public int getAdzPlat() {
        return adzPlat;
    }

    public double getReqInter() {
        return reqInter;
    }

    public String getIdVals() {
        return idVals;
    }

    public String getRate() {
        return rate;
    }

    public String getFloorPrice() {
        return floorPrice;
    }

    public List<VirIds> getVirIds() {
        return virIds;
    }

    public int getShowTimeOut() {
        return showTimeOut;
    }

    public String getTimesLimit() {
        return timesLimit;
    }

    public int getOpenRtb() {
        return openRtb;
    }

    public int getMaterialType() {
        return materialType;
    }

    public int getPlatType() {
        return platType;
    }

    public int getSharePercent() {
        return sharePercent;
    }
}
