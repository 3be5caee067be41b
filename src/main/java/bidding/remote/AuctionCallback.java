/*
 * Receives a remote auction's bid results once the remote request finishes.
 */
package bidding.remote;

import java.util.List;

import bidding.BidResult;

public interface AuctionCallback {

    void onAuctionBack(List<BidResult> biddersFromRemote);

}
