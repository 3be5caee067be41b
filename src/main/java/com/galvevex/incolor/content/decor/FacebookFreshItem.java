package com.galvevex.incolor.content.decor;

import java.io.Serializable;

/** One post of the Facebook "fresh" list: its name and the post's address. */
public class FacebookFreshItem implements Serializable {
    private String name;
    private String postUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }
}
