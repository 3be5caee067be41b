/*
 * A class with no state whose one static list accessor never returns normally, whatever provider
 * it is given.
 */
package app.beautify;

import java.util.concurrent.CopyOnWriteArrayList;

public class ListProvider {
    // 调用时总是抛出 NullPointerException
    public static CopyOnWriteArrayList getList(ListProvider provider) {
        throw null;
    }
}
