package com.galvevex.incolor.event;

/**
 * Asks the home screen to redraw its menu (badges, counts).
 */
public class MenuUpdateEvent {
}
