package com.common.common.givengift.bean;

import androidx.annotation.Keep;

/**
 * A delivered gift reported back to the pay server, by its order id.
 */
@Keep
public class UpGivenGiftResult {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
