package com.common.common.givengift.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * The gifts the pay server holds for this device.
 */
@Keep
public class GivenGiftData {
    private List<GivenGift> giftList;

    public List<GivenGift> getGiftList() {
        return giftList;
    }

    public void setGiftList(List<GivenGift> giftList) {
        this.giftList = giftList;
    }
}
