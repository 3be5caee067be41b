// Stand-in for Mintegral's com.mbridge.msdk.out.Campaign (the ad network SDK cannot be had here).
package com.mbridge.msdk.out;

/**
 * Stand-in for Mintegral's native campaign: the app name, description, call to action and images.
 */
public class Campaign {
    private final String id;
    private final String appName;
    private final String appDesc;
    private final String adCall;
    private final String imageUrl;
    private final String iconUrl;

    public Campaign(String id, String appName, String appDesc, String adCall, String imageUrl, String iconUrl) {
        this.id = id;
        this.appName = appName;
        this.appDesc = appDesc;
        this.adCall = adCall;
        this.imageUrl = imageUrl;
        this.iconUrl = iconUrl;
    }

    public String getId() {
        return id;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public String getAdCall() {
        return adCall;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
