package com.galvevex.incolor.event;

/**
 * Asks the home screen to show its tip.
 */
public class TipShowEvent {
}
