package com.utils;

/**
 * Where an exploratory price request stands: not asked, asked, or answered with a fill.
 */
public enum ExploratoryPriceRequestStatus {
    DEFAULT,
    REQUEST,
    REQUEST_SUCCESS
}
