/*
 * Decrypts the bid server's reply body with the AES key from BidParams and turns its JSON array
 * into BidResult objects, with one method for each route. Both methods always return a list and
 * never null. A null response, an empty body or a decrypt or parse failure yields an empty or
 * partly filled list.
 */
package bidding.remote;


import app.ads.AdsLogger;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import http.HttpResponse;
import bidding.BidResult;
import app.device.Base64Cipher;
import ad.bid.BidParams;

public class RemoteResponseParser {

    private static final String TAG = "RemoteAction";

    public static List<BidResult> getBKSResponseList(HttpResponse response) {
        List<BidResult> resultList = new LinkedList<>();
        if (response == null) {
            return resultList;
        }
        String body = response.getBodyAsString();
        if (body == null || body.isEmpty()) {
            return resultList;
        }
        // If an exception occurs partway through the array, the results already added are kept and
        // returned.
        try {
            String decodeJsonStr = Base64Cipher.decrypt(body, BidParams.getInstance().getAes(), null);
            JSONObject topJSONO = new JSONObject(decodeJsonStr);
            log(" BKS 数据返回 decode:" + decodeJsonStr);
            JSONArray bidderArray = topJSONO.getJSONArray("bids");
            int size = bidderArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject assetObject = bidderArray.getJSONObject(i);
                BidResult bidder = new BidResult().setBKSBidder(assetObject);
                // BKS replies mix bidder results with waterfall floor entries, and only entries
                // whose isBidder is true are returned.
                if (!bidder.isBidder()) {
                    log("wf底价列表，直接丢弃 isBidder："+ bidder.isBidder() + " wfPrice（千次美元）：" + bidder.getWfPrice() + " wfName："+ bidder.getName() + " cny："+ bidder.getCny());
                    continue;
                }
                resultList.add(bidder);
            }
        }catch (Exception ignore) {
            log(" json parse exception");
        }
        return resultList;
    }

    public static List<BidResult> getS2SResponseList(HttpResponse response) {
        List<BidResult> resultList = new LinkedList<>();
        if (response == null) {
            return resultList;
        }
        String body = response.getBodyAsString();
        if (body == null || body.isEmpty()) {
            return resultList;
        }

        try {
            String decodeJsonStr = Base64Cipher.decrypt(body, BidParams.getInstance().getAes(), null);
            JSONObject topJSONO = new JSONObject(decodeJsonStr);

            log(" S2S 数据返回 decode:" + decodeJsonStr);

            // The S2S reply uses the key bidList instead of bids, and every entry is kept without
            // filtering.
            JSONArray bidderArray = topJSONO.getJSONArray("bidList");
            int size = bidderArray.length();
            for (int i = 0; i < size; i ++) {
                JSONObject assetObject = bidderArray.getJSONObject(i);
                BidResult s2sBidder = new BidResult().setS2SBidder(assetObject);
                resultList.add(s2sBidder);
            }
        } catch (Exception ignore) {
            log(" json parse exception");
        }

        return resultList;
    }


    private static void log(String message) {
        AdsLogger.LogDByBiddingDebug(TAG + "-" + message);
    }

}
