/*
 * Runs one remote bid round for the bidders it is given. The HTTP request is posted on a thread
 * pool, and the caller waits up to timeOut milliseconds for it. The outcome then goes to an
 * AuctionCallback. RemoteBidderPayloadBuilder builds the request body, and RemoteResponseParser
 * turns the reply into BidResult objects. Two routes share this flow, one to the BKS endpoint and
 * one to the S2S endpoint.
 */
package bidding.remote;

import app.ads.AdsLogger;
import app.device.PriceFormatter;

import com.utils.AdsBidType;

import ad.bid.BidParams;
import ad.bid.ThreadUtil;
import app.request.AdUrlCaller;
import http.HttpResponse;
import bidding.BidRequest;
import bidding.BidResult;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class RemoteBidRequester {

    private ConcurrentHashMap<Integer, BidRequest> bidders;
    private AdsBidType type;
    /**
     * In milliseconds; it stays at 10000 when the constructor receives a lag time of exactly zero.
     */
    private int timeOut = 10000;

    private static final String TAG = "RemoteAction";

    public RemoteBidRequester(ConcurrentHashMap<Integer, BidRequest> bidders, AdsBidType type, double bidLossLagTime) {
        this.bidders = bidders;
        this.type = type;
        // Only a non-zero lag time overrides the default, and the same timeOut bounds both the
        // HTTP post and the wait on the future.
        if (bidLossLagTime != 0) {
            timeOut = (int) PriceFormatter.toMillis(bidLossLagTime*1000);
        }
    }

    private void log(String message) {
        AdsLogger.LogDByBiddingDebug(TAG + "-" + message);
    }

    private List<BidResult> remoteBKSRequestBidders() {
        HttpResponse response = AdUrlCaller.postEncrypted(BidParams.getInstance().getBidBKSRootUrl() + "/BiddingServer/bid/reqBks",
                timeOut, RemoteBidderPayloadBuilder.getBKSPayload(bidders));
        return RemoteResponseParser.getBKSResponseList(response);
    }

    private List<BidResult> remoteRequestBidders() {
        HttpResponse response = AdUrlCaller.postEncrypted(BidParams.getInstance().getBidS2SRootUrl() + "/BiddingServer/bid/reqBidList",
                timeOut, RemoteBidderPayloadBuilder.getPayload(bidders));
        return RemoteResponseParser.getS2SResponseList(response);
    }

    /**
     * Blocks the calling thread until the pool task ends or timeOut passes, then invokes the
     * callback on that same thread. The callback receives null after a timeout, failure or
     * interrupt. If the request returned, it receives a list that may be empty, because the parser
     * never returns null.
     */
    public void startBKSRemoteAction(AuctionCallback callback){
        List<BidResult> biddersFromRemote = null;
        Future<List<BidResult>> listFuture = ThreadUtil.runOnThreadPool(new Callable<List<BidResult>>() {
            @Override
            public List<BidResult> call() throws Exception {
                return remoteBKSRequestBidders();
            }
        });

        try {
            biddersFromRemote = listFuture.get(timeOut, TimeUnit.MILLISECONDS);
        } catch (ExecutionException e) {
            log(" bidders remote  exception:" + e);
        } catch (InterruptedException e) {
            log(" bidders remote  exception:" + e);
        } catch (TimeoutException e) {
            // Cancelling with interruption asks the pool task to stop once the caller has stopped
            // waiting for it.
            listFuture.cancel(true);
        }
        callback.onAuctionBack(biddersFromRemote);
    }

    /**
     * Follows the same flow as startBKSRemoteAction, aimed at the S2S endpoint and with extra
     * logging of the timeout and the end of the wait.
     */
    public void startRemoteAction(AuctionCallback callback) {
        List<BidResult> biddersFromRemote = null;
        Future<List<BidResult>> listFuture = ThreadUtil.runOnThreadPool(new Callable<List<BidResult>>() {
            @Override
            public List<BidResult> call() throws Exception {
                return remoteRequestBidders();
            }
        });
        log(" bidders remote request time :" + timeOut);
        try {
            biddersFromRemote = listFuture.get( timeOut, TimeUnit.MILLISECONDS);
        } catch (ExecutionException e) {
            log(" future bidders remote  exception:" + e);
        } catch (InterruptedException e) {
            log(" future bidders remote  exception:" + e);
        } catch (TimeoutException e) {
            listFuture.cancel(true);
            log(" future TimeoutException :" );
        }
        log(" future end :" );
        callback.onAuctionBack(biddersFromRemote);
    }

}
