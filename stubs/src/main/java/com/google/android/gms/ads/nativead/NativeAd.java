// Stand-in for Google Mobile Ads' com.google.android.gms.ads.nativead.NativeAd
// (the ad network SDK cannot be had here).
package com.google.android.gms.ads.nativead;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Mobile Ads' native ad: a headline, body, call to action and one landscape
 * image. Once a NativeAdView showing it is on screen it counts the impression and its paid value;
 * clicks on the registered asset views are reported to the loader's listener.
 */
public class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();

        public abstract Uri getUri();

        public abstract double getScale();
    }

    private final String adUnitId;
    private final ResponseInfo responseInfo;
    private final AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private boolean destroyed;

    NativeAd(String adUnitId, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.adListener = adListener;
        this.responseInfo = new ResponseInfo(adUnitId + ":" + System.currentTimeMillis(), "com.google.ads.mediation.admob.AdMobAdapter");
    }

    public String getHeadline() {
        return "AdMob ad " + adUnitId;
    }

    public String getBody() {
        return "Sponsored";
    }

    public String getCallToAction() {
        return "Install";
    }

    public Image getIcon() {
        return null;
    }

    public List<Image> getImages() {
        List<Image> images = new ArrayList<>();
        images.add(new Image() {
            @Override
            public Drawable getDrawable() {
                return new ColorDrawable(Color.LTGRAY);
            }

            @Override
            public Uri getUri() {
                return Uri.parse("https://localhost/admob/" + adUnitId + "/image.png");
            }

            @Override
            public double getScale() {
                return 1.0;
            }
        });
        return images;
    }

    public MediaContent getMediaContent() {
        return new MediaContent() {
            @Override
            public boolean hasVideoContent() {
                return false;
            }

            @Override
            public float getAspectRatio() {
                return 16f / 9f;
            }
        };
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    void impression() {
        if (destroyed) {
            return;
        }
        if (adListener != null) {
            adListener.onAdImpression();
        }
        if (onPaidEventListener != null) {
            onPaidEventListener.onPaidEvent(AdValue.zza(AdValue.PRECISION_TYPE_ESTIMATED, "USD", 1000));
        }
    }

    void click() {
        if (!destroyed && adListener != null) {
            adListener.onAdClicked();
            adListener.onAdOpened();
        }
    }

    public void destroy() {
        destroyed = true;
    }
}
