package hooks;

/**
 * Host of the start page that PageRouter hands to the launch tasks (PageRouter.getHost): the
 * start page itself, or the welcome screen that runs them.
 */
public interface RippleState {
}
