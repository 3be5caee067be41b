package com.galvevex.incolor.event;

/**
 * Asks the home screen to hide its tip.
 */
public class TipHideEvent {
}
