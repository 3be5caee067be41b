package com.galvevex.incolor.event;

import app.listeners.ResultCallback;

/**
 * Asks the home activity to run a story action: key names the action, data carries its argument and
 * listener hears whether it was done; the home activity hands all three to the StoryLoader.
 */
public class StoryLoadEvent {
    private final String key;
    private final Object data;
    private final ResultCallback<Boolean> listener;

    public StoryLoadEvent(String key, Object data, ResultCallback<Boolean> listener) {
        this.key = key;
        this.data = data;
        this.listener = listener;
    }

    public String getKey() {
        return key;
    }

    public Object getData() {
        return data;
    }

    public ResultCallback<Boolean> getListener() {
        return listener;
    }
}
