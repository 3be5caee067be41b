/*
 * Response model that adds a GivenGiftData payload to BaseResponse; @Keep keeps its class and
 * members from being removed or renamed by code shrinking.
 */
package com.common.common.givengift.bean;

import androidx.annotation.Keep;

import model.BaseResponse;

@Keep
public class PayQryGivenGiftOut extends BaseResponse {

    private GivenGiftData data;

    public GivenGiftData getData() {
        return data;
    }

    public void setData(GivenGiftData data) {
        this.data = data;
    }


}
