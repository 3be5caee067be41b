package com.facebook.biddingkit.bidbean;

import java.util.ArrayList;
import java.util.List;

/**
 * The creative that a server-to-server bid carries: a web page (media type 1) or an image (2),
 * and the urls to call when it is seen or clicked.
 */
public class BidMediaBean {
    private int mediaType;
    private String imgUrl;
    private String mediaContent;
    private List<String> impressiontrackers = new ArrayList<>();
    private List<String> clicktrackers = new ArrayList<>();
    private String ctaUrl;

    public int getMediaType() {
        return mediaType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getMediaContent() {
        return mediaContent;
    }

    public List<String> getImpressiontrackers() {
        return impressiontrackers;
    }

    public List<String> getClicktrackers() {
        return clicktrackers;
    }

    /**
     * The page an image creative opens when clicked.
     */
    public String getCtaUrl() {
        return ctaUrl;
    }
}
