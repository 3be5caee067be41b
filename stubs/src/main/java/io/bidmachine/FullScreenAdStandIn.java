// Stand-in for BidMachine's io.bidmachine.FullScreenAdStandIn
// (the ad network SDK cannot be had here).
package io.bidmachine;

import android.os.Handler;
import android.os.Looper;

import io.bidmachine.models.AuctionResult;
import io.bidmachine.utils.BMError;

/**
 * Stand-in for what BidMachine's ads share: loading a successful request makes the ad ready; a
 * show reports impression, a click, the reward for rewarded ads and the close.
 */
public abstract class FullScreenAdStandIn<A> {
    protected final Handler handler = new Handler(Looper.getMainLooper());
    private AuctionResult loaded;
    private boolean destroyed;

    public interface Events<A> {
        void loaded(A ad);

        void loadFailed(A ad, BMError error);

        void impression(A ad);

        void clicked(A ad);

        void rewarded(A ad);

        void showFailed(A ad, BMError error);

        void closed(A ad, boolean finished);
    }

    protected abstract Events<A> events();

    protected abstract A self();

    protected void load(final AdRequestStandIn<?> request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Events<A> e = events();
                if (destroyed || e == null) {
                    return;
                }
                if (request == null || request.getAuctionResult() == null || request.isExpired()) {
                    e.loadFailed(self(), new BMError(BMError.NO_FILL, "No auction result to load"));
                    return;
                }
                loaded = request.getAuctionResult();
                e.loaded(self());
            }
        });
    }

    public AuctionResult getAuctionResult() {
        return loaded;
    }

    public boolean canShow() {
        return loaded != null && !destroyed;
    }

    public void show() {
        final boolean ready = canShow();
        loaded = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                Events<A> e = events();
                if (e == null) {
                    return;
                }
                if (!ready) {
                    e.showFailed(self(), new BMError(BMError.EXPIRED, "Ad is not loaded"));
                    return;
                }
                e.impression(self());
                e.clicked(self());
                e.rewarded(self());
                e.closed(self(), true);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        loaded = null;
    }
}
