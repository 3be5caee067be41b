package hooks;

/**
 * Listener that PageRouter gives each page it loads (PageController.setPageListener).
 */
public interface AdBase {
}
