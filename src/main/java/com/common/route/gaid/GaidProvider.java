/*
 * Contract with initGaid for setup and getGAID returning the value as a String.
 */
package com.common.route.gaid;

import provider.RouteProvider;

public interface GaidProvider extends RouteProvider {

    void initGaid();

    String getGAID();
}
