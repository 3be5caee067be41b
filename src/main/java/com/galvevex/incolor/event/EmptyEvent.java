package com.galvevex.incolor.event;

/**
 * A bare notification to the subscribers, with an optional payload.
 */
public class EmptyEvent {
    public Object data;

    public EmptyEvent(Object data) {
        this.data = data;
    }
}
