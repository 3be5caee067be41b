package gson.config.bean.local;

import java.util.HashMap;
import java.util.List;

/**
 * An ad slot of the ads config, with its waterfall and bidding platforms.
 */
public class Adzs {

    private String adzId;
    private String zkey;
    private int zoneType;
    private int zoneSize;
    private int adzVer;
    private int acceptType;
    private String jhId = "";
    private int jhType;
    private double rotaTimeout = 2;
    private double reqTimeout = 8;
    private double spaceTime;
    private double delayTime;
    private double dayDelayTime;
    private int reqOpzRule;
    private int priority = -1;
    private String timesLimit = "0,0,0,0";
    private int setId;
    private int flowGroupId;
    private int rotaId;
    private String adzReserved = "";
    private String setReserved = "";
    private String flowGroupReserved = "";
    private String rotaReserved = "";
    private int customReqTiming;
    private int admobMediationAutoInit;
    private int showOutTime = 2;
    private String customParam;
    private HashMap<String, String> outlierRuleMap = new HashMap<>();
    private UserValueGroup userValueGroup;
    private List<VirIds> virIds;
    private List<IdsInfo> idsInfo;
    private List<BidIdsInfo> bidIdsInfos;
    private double bidTime0ut = 10;
    private double floorPrice;
    private int reqInter = 2;
    private int retryTimes;
    private int groupType = 1;
    private double reqInterTime = 60;
    private int closeBtn;
    private double countDown = 5;
    private double interOtherItst;
    private double banRefreshTime = 30;
    private double banCloseTime = 60;
    private double banShowInterTime;
    private double bidAdvanceTime = 10;
    private int splaClickSkip = 1;
    private double splaMaxShowTm = 5;

    public String getAdzId() {
        return adzId;
    }

    public String getZkey() {
        return zkey;
    }

    public int getZoneType() {
        return zoneType;
    }

    public int getZoneSize() {
        return zoneSize;
    }

    public int getAdzVer() {
        return adzVer;
    }

    public int getAcceptType() {
        return acceptType;
    }

    public String getJhId() {
        return jhId;
    }

    public int getJhType() {
        return jhType;
    }

    public double getRotaTimeout() {
        return rotaTimeout;
    }

    public double getReqTimeout() {
        return reqTimeout;
    }

    public double getSpaceTime() {
        return spaceTime;
    }

    public double getDelayTime() {
        return delayTime;
    }

    public double getDayDelayTime() {
        return dayDelayTime;
    }

    public int getReqOpzRule() {
        return reqOpzRule;
    }

    public int getPriority() {
        return priority;
    }

    public String getTimesLimit() {
        return timesLimit;
    }

    public int getSetId() {
        return setId;
    }

    public int getFlowGroupId() {
        return flowGroupId;
    }

    public int getRotaId() {
        return rotaId;
    }

    public String getAdzReserved() {
        return adzReserved;
    }

    public String getSetReserved() {
        return setReserved;
    }

    public String getFlowGroupReserved() {
        return flowGroupReserved;
    }

    public String getRotaReserved() {
        return rotaReserved;
    }

    public int getCustomReqTiming() {
        return customReqTiming;
    }

    public int getAdmobMediationAutoInit() {
        return admobMediationAutoInit;
    }

    public int getShowOutTime() {
        return showOutTime;
    }

    public String getCustomParam() {
        return customParam;
    }

    public HashMap<String, String> getOutlierRuleMap() {
        return outlierRuleMap;
    }

    public UserValueGroup getUserValueGroup() {
        return userValueGroup;
    }

    public List<VirIds> getVirIds() {
        return virIds;
    }

    public List<IdsInfo> getIdsInfo() {
        return idsInfo;
    }

    public List<BidIdsInfo> getBidIdsInfos() {
        return bidIdsInfos;
    }

    public double getBidTime0ut() {
        return bidTime0ut;
    }

    public double getFloorPrice() {
        return floorPrice;
    }

    public int getReqInter() {
        return reqInter;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public int getGroupType() {
        return groupType;
    }

    public double getReqInterTime() {
        return reqInterTime;
    }

    public int getCloseBtn() {
        return closeBtn;
    }

    public double getCountDown() {
        return countDown;
    }

    public double getInterOtherItst() {
        return interOtherItst;
    }

    public double getBanRefreshTime() {
        return banRefreshTime;
    }

    public double getBanCloseTime() {
        return banCloseTime;
    }

    public double getBanShowInterTime() {
        return banShowInterTime;
    }

    public double getBidAdvanceTime() {
        return bidAdvanceTime;
    }

    public int getSplaClickSkip() {
        return splaClickSkip;
    }

    public double getSplaMaxShowTm() {
        return splaMaxShowTm;
    }

    /**
     * The user value group of a slot: how many shows in how long, and the eCPM levels.
     */
    public static class UserValueGroup {
        private double timeLimit;
        private int timesLimit;
        private double resetPeriod;
        private List<String> ecpmLevels;

        public double getTimeLimit() {
            return timeLimit;
        }

        public int getTimesLimit() {
            return timesLimit;
        }

        public double getResetPeriod() {
            return resetPeriod;
        }

        public List<String> getEcpmLevels() {
            return ecpmLevels;
        }
    }

}
