package provider;

/**
 * Marker of the service interfaces that router.Router binds to one implementation
 * (addSingleRoute) or several (addMultiRoute) and hands out by interface.
 */
public interface RouteProvider {
}
