/*
 * An empty final class that holds no state and defines no behaviour.
 */
package com.android.billingclient.api;

public final class Dygc {
}
