/*
 * Maps ad network names to numeric IDs stored as strings, filled once by a static initializer when
 * the class loads. Several names share one ID, so the map cannot be reversed into a one-to-one
 * lookup.
 */
package app.ads3;

import java.util.HashMap;

public class AdzPlatformRegistry {
    /**
     * The map is public and mutable, so any caller can add or replace entries. HashMap keys are
     * case-sensitive, so only the exact lowercase spellings below are found, and "AdMob" returns
     * null.
     */
    public static HashMap<String, String> adNetworkIds = new HashMap<>();

    static {
        // "admob" and "ad manager" both resolve to "4".
        adNetworkIds.put("admob", "4");
        adNetworkIds.put("ad manager", "4");
        adNetworkIds.put("amazon", "59");
        adNetworkIds.put("applovin", "8");
        adNetworkIds.put("bidmachine", "69");
        adNetworkIds.put("bigo", "524");
        adNetworkIds.put("chartboost", "29");
        // "fyber", "inneractive" and "dt exchange" all resolve to "19".
        adNetworkIds.put("fyber", "19");
        adNetworkIds.put("inneractive", "19");
        adNetworkIds.put("dt exchange", "19");
        adNetworkIds.put("inmobi", "80");
        adNetworkIds.put("ironsource", "18");
        adNetworkIds.put("vungle", "7");
        adNetworkIds.put("liftoff", "7");
        adNetworkIds.put("line", "522");
        // Aliases share an ID, so both "facebook" and "meta" give "17".
        adNetworkIds.put("facebook", "17");
        adNetworkIds.put("meta", "17");
        adNetworkIds.put("mbridge", "15");
        adNetworkIds.put("mintegral", "15");
        adNetworkIds.put("moloco", "549");
        adNetworkIds.put("mytarget", "33");
        adNetworkIds.put("pangle", "81");
        adNetworkIds.put("pubmatic", "513");
        adNetworkIds.put("reklamup", "70");
        adNetworkIds.put("tradplus", "58");
        adNetworkIds.put("unity", "6");
        adNetworkIds.put("verve", "50");
        adNetworkIds.put("hybid", "50");
        adNetworkIds.put("yandex", "63");
        adNetworkIds.put("zmaticoo", "542");
    }
}
