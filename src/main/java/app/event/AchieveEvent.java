package app.event;

/**
 * Posted when an achievement level has been reached and its reward dialog shown; received by the
 * screens that show the achievement badge or list.
 */
public class AchieveEvent {
    public boolean completed;

    public AchieveEvent(boolean completed) {
        this.completed = completed;
    }
}
