package com.galvevex.incolor.event;

/**
 * Switches a home-screen feature on or off.
 */
public class ToggleEvent {
    public boolean enabled;

    public ToggleEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
