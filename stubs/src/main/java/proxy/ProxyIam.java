// Stand-in for the in-app-messaging part of the maker's proxy module, which the tree lacks:
// start() has no module to start here and does nothing.
package proxy;

public class ProxyIam {
    public static void start() {
    }
}
