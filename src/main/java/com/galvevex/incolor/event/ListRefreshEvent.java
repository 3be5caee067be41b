package com.galvevex.incolor.event;

/**
 * Asks the home screen to reload its current picture list.
 */
public class ListRefreshEvent {
}
