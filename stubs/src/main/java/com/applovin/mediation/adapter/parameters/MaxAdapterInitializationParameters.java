// Stand-in for AppLovin / AppLovin MAX's com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters
// (the ad network SDK cannot be had here).
package com.applovin.mediation.adapter.parameters;

import android.os.Bundle;

/**
 * Stand-in for AppLovin MAX's start parameters of a mediated network, which MAX hands in: the
 * network's server settings.
 */
public interface MaxAdapterInitializationParameters {
    Bundle getServerParameters();
}
