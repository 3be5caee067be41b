/*
 * Serializable event payload that pairs an event id string with an arbitrary params object. Both
 * are mutable, and params stays null until setParams is called.
 */
package com.galvevex.incolor.aebn;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class EventMessage implements Serializable {

    private String eventId;
    private Object params;

    public EventMessage(String eventId) {
        this.eventId = eventId;
    }

    public String getEventId() {
        return eventId;
    }

    public Object getParams() {
        return params;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setParams(Object params) {
        this.params = params;
    }
}
