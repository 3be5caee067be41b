/*
 * Holds a copy-on-write item list, read through a static accessor.
 */
package com.galvevex.incolor.eganamr;

import java.util.concurrent.CopyOnWriteArrayList;

public class Pyuas {

    private CopyOnWriteArrayList<Object> items;
    public static CopyOnWriteArrayList getItems(Pyuas instance) {
        return instance.items;
    }
}
