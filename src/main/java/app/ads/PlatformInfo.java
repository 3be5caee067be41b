/*
 * Route provider contract that exposes a platform's version and message strings.
 */
package app.ads;

import provider.RouteProvider;

public interface PlatformInfo extends RouteProvider {
    public String getPlatformVersion();

    public String getPlatformMessage();
}
