package com.facebook.biddingkit.bksbean;

/**
 * A bidder of a bidding-kit request and its request, sent under the bidder's name.
 */
public class BksBidderNameBean {
    private String platName;
    private BksBidderBean bksBidderBean;

    public String getPlatName() {
        return platName;
    }

    public void setPlatName(String platName) {
        this.platName = platName;
    }

    public BksBidderBean getBksBidderBean() {
        return bksBidderBean;
    }

    public void setBksBidderBean(BksBidderBean bksBidderBean) {
        this.bksBidderBean = bksBidderBean;
    }
}
