// Stand-in for the maker's proxy module, which the tree lacks: start() has no proxy to start here
// and does nothing.
package proxy;

public class ProxyHandler {
    public static void start() {
    }
}
