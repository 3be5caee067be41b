/*
 * Passes four arguments, in order, as one array to c.s and returns its List.
 */
package net.pubnative.lite.sdk.vpaid;

import java.util.List;

public final class LzvwW
{
    public static List s(Object first, Object second, Object third, Object fourth)
    {
        List list = c.s(new Object[] {first, second, third, fourth});
        return list;
    }
}
