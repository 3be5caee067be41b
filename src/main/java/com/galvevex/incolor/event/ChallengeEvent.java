package com.galvevex.incolor.event;

/**
 * Asks the home activity to run a challenge action: id names the action and data carries its argument;
 * the home activity hands both to the ChallengeManager.
 */
public class ChallengeEvent {
    private final String id;
    private final Object data;

    public ChallengeEvent(String id, Object data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public Object getData() {
        return data;
    }
}
