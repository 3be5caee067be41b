package com.galvevex.incolor.util;

import com.galvevex.incolor.aebn.EventMessage;

import bus.AdRegistry;

/**
 * Posts a named EventMessage on the app's bus, e.g. the festival music commands that the home
 * activity carries out ("event_start_play_festival_music" with the music path, play, pause, stop).
 */
public class EventUtils {

    public static void post(String eventId) {
        post(eventId, null);
    }

    public static void post(String eventId, Object params) {
        EventMessage message = new EventMessage(eventId);
        message.setParams(params);
        AdRegistry.getInstance().post(message);
    }
}
