/*
 * Login plugin, found as a route provider, that also exposes type codes.
 */
package login2;

public interface LoginAdapter2 extends provider.RouteProvider, LoginPlugin {
    int getType();

    int getSubType();
}
