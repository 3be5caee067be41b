// Stand-in for Unity SCAR's scarads.ScarAdLoader
// (the SCAR SDK cannot be had here).
package scarads;

import com.google.android.gms.ads.AdRequest;
import com.unity3d.scar.adapter.common.IuB_2;
import com.unity3d.scar.adapter.common.q;

import app.ads4.AdRequestFactory;
import scarmeta.AdLoadListener;
import scarmeta.ScarAdRequest;

/**
 * Stand-in for what SCAR's ad loaders share: the Google Mobile Ads request carries the bid's ad
 * string; a load failure goes to the adapter's error handler.
 */
abstract class ScarAdLoader {
    protected final ScarAdRequest request;
    private final AdRequestFactory core;
    private final q<IuB_2> errorHandler;

    ScarAdLoader(AdRequestFactory core, ScarAdRequest request, q<IuB_2> errorHandler) {
        this.core = core;
        this.request = request;
        this.errorHandler = errorHandler;
    }

    public abstract void loadAd(AdLoadListener loadListener);

    protected AdRequest buildRequest() {
        return core.buildWithAdString(request.getAdString());
    }

    protected void onLoaded(AdLoadListener loadListener) {
        if (loadListener != null) {
            loadListener.onAdLoaded();
        }
    }

    protected void onFailed(String message) {
        errorHandler.handleError(new IuB_2(request.getKey(), message));
    }
}
