// Stand-in for AppLovin / AppLovin MAX's com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
// (the ad network SDK cannot be had here).
package com.applovin.mediation.adapter.parameters;

/**
 * Stand-in for AppLovin MAX's parameters of one mediated ad load, which MAX hands in.
 */
public interface MaxAdapterResponseParameters {
    String getAdUnitId();

    String getThirdPartyAdPlacementId();
}
