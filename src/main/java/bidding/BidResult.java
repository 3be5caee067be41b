package bidding;

import com.facebook.biddingkit.bidbean.BidMediaBean;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * One entry of a remote auction answer. The BKS answer also lists the waterfall floors, which
 * carry no bidder flag; the S2S answer lists bidders only.
 */
public class BidResult {

    private String platformId;
    private String name;
    private String bidId;
    private double price;
    private String payLoad;
    private String nurl;
    private String lurl;
    private boolean bidder;
    private double wfPrice;
    private String cny;
    private BidMediaBean bidMediaBean;

    /**
     * Reads a BKS entry: a bidder entry names its platform and price, a floor entry its
     * waterfall name and price in dollars per thousand.
     */
    public BidResult setBKSBidder(JSONObject json) {
        bidder = json.optBoolean("is_bidder", json.has("bidder_name") || json.has("platformId"));
        name = json.optString("bidder_name", json.optString("name", null));
        platformId = json.optString("platformId", json.optString("tagid", null));
        bidId = json.optString("bid_id", json.optString("id", null));
        price = json.optDouble("price", 0);
        wfPrice = json.optDouble("wf_price", json.optDouble("cpm", 0));
        cny = json.optString("cny", null);
        payLoad = json.optString("payload", json.optString("adm", null));
        nurl = json.optString("nurl", null);
        lurl = json.optString("lurl", null);
        return this;
    }

    /**
     * Reads an S2S entry: every entry is a bidder.
     */
    public BidResult setS2SBidder(JSONObject json) {
        bidder = true;
        platformId = json.optString("platformId", null);
        name = json.optString("name", null);
        bidId = json.optString("bidId", null);
        price = json.optDouble("price", 0);
        payLoad = json.optString("payLoad", json.optString("adm", null));
        nurl = json.optString("nurl", null);
        lurl = json.optString("lurl", null);
        JSONObject media = json.optJSONObject("media");
        if (media != null) {
            bidMediaBean = new Gson().fromJson(media.toString(), BidMediaBean.class);
        }
        return this;
    }

    public String getPlatformId() {
        return platformId;
    }

    public String getName() {
        return name;
    }

    public String getBidId() {
        return bidId;
    }

    public double getPrice() {
        return price;
    }

    public String getPayLoad() {
        return payLoad;
    }

    public String getNurl() {
        return nurl;
    }

    public String getLurl() {
        return lurl;
    }

    public boolean isBidder() {
        return bidder;
    }

    public double getWfPrice() {
        return wfPrice;
    }

    public String getCny() {
        return cny;
    }

    /**
     * The creative of an S2S bid that brings its own, else null.
     */
    public BidMediaBean getBidMediaBean() {
        return bidMediaBean;
    }

    @Override
    public String toString() {
        return String.format("platformId=%s, price=%s, bidId=%s", platformId, price, bidId);
    }
}
