package event;

/**
 * Asks the music player to act on a sound: action "event_play_music" plays soundRes,
 * "event_pause_music" pauses it.
 */
public class SoundEvent {
    public final int soundRes;
    public final String action;

    public SoundEvent(int soundRes, String action) {
        this.soundRes = soundRes;
        this.action = action;
    }
}
