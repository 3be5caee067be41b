/*
 * Empty final class with no fields, methods or declared constructor.
 */
package com.android.billingclient.api;

public final class Pyuas {}
