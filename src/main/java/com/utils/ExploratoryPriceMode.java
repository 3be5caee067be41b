package com.utils;

/**
 * How an exploratory slot moves its floor price between tries: not at all, up, down, or up
 * then down.
 */
public enum ExploratoryPriceMode {
    DEFAULT,
    UP,
    DOWN,
    UP_AND_DOWN
}
