/*
 * Ties a skin name to a start date, an end date and a zip URL, all kept as raw strings with plain
 * accessors. No date is parsed and nothing checks that the start comes before the end; that is
 * left to whoever reads the values.
 */
package com.galvevex.incolor.aebn.skin;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class SkinPeriod implements Serializable {

    private String startDate;

    private String endDate;

    private String skinName;

    private String zipUrl;

    public String getEndDate() {
        return endDate;
    }

    public String getSkinName() {
        return skinName;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setSkinName(String skinName) {
        this.skinName = skinName;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }
}
