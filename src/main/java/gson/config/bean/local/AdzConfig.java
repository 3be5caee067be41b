package gson.config.bean.local;

import java.util.List;

/**
 * The ads config of the app as the config server (or the local copy) sends it.
 */
public class AdzConfig {

    private String code;
    private String country;
    private String appId;
    private String cfgVer = "0";
    private String adsUpMoreDtl = "0";
    private String storeUrl = "";
    private String category = "";
    private List<AdzTag> adzTag;
    private List<Adzs> adzs;

    public String getCode() {
        return code;
    }

    public String getCountry() {
        return country;
    }

    public String getAppId() {
        return appId;
    }

    public String getCfgVer() {
        return cfgVer;
    }

    public String getAdsUpMoreDtl() {
        return adsUpMoreDtl;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public String getCategory() {
        return category;
    }

    public List<AdzTag> getAdzTag() {
        return adzTag;
    }

    public List<Adzs> getAdzs() {
        return adzs;
    }
}
