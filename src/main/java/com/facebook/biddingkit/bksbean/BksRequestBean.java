package com.facebook.biddingkit.bksbean;

import org.json.JSONArray;
import java.util.ArrayList;
import java.util.List;

/**
 * The body of a bidding-kit auction request: the waterfall floors and each bidder's request.
 */
public class BksRequestBean {
    private JSONArray waterfall_entries = new JSONArray();
    private List<BksBidderNameBean> bidder_data = new ArrayList<>();

    public JSONArray getWaterfall_entries() {
        return waterfall_entries;
    }

    public List<BksBidderNameBean> getBidder_data() {
        return bidder_data;
    }
}
