// Stand-in for the entry of the on-device "Ignite" install service SDK, which cannot be had here:
// init() finds no such service on this device and connects to nothing.
package sdk;

public class IgniteServiceListener {
    public static void init() {
    }
}
