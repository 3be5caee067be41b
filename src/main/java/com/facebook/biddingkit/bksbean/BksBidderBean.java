package com.facebook.biddingkit.bksbean;

import java.util.ArrayList;
import java.util.List;

/**
 * One bidder's OpenRTB request in a bidding-kit auction.
 */
public class BksBidderBean {
    private String id;
    private int test;
    private int at;
    private long tmax;
    private String adzTag;
    private BksAppBean app = new BksAppBean();
    private BksDeviceBean device = new BksDeviceBean();
    private List<BksImpBean> imp = new ArrayList<>();
    private Regs regs = new Regs();
    private Ext ext = new Ext();
    private User user = new User();

    public void setId(String id) {
        this.id = id;
    }

    public void setTest(int test) {
        this.test = test;
    }

    public void setAt(int at) {
        this.at = at;
    }

    public void setTmax(long tmax) {
        this.tmax = tmax;
    }

    public String getAdzTag() {
        return adzTag;
    }

    public void setAdzTag(String adzTag) {
        this.adzTag = adzTag;
    }

    public BksAppBean getApp() {
        return app;
    }

    public BksDeviceBean getDevice() {
        return device;
    }

    public List<BksImpBean> getImp() {
        return imp;
    }

    public Regs getRegs() {
        return regs;
    }

    public Ext getExt() {
        return ext;
    }

    public User getUser() {
        return user;
    }

    public static class Regs {
        private int coppa;

        public void setCoppa(int coppa) {
            this.coppa = coppa;
        }
    }

    public static class Ext {
        private String platformid;

        public void setPlatformid(String platformid) {
            this.platformid = platformid;
        }
    }

    public static class User {
        private String buyeruid;

        public void setBuyeruid(String buyeruid) {
            this.buyeruid = buyeruid;
        }
    }
}
