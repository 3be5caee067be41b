package data;

/**
 * The view tag of one level icon in an achievement row: the level's reward, the player's
 * progress on it and the achievement it belongs to, read back when the icon is tapped.
 */
public class ItemTag {
    private final Object reward;
    private final Object progress;
    private final Object category;

    public ItemTag(Object reward, Object progress, Object category) {
        this.reward = reward;
        this.progress = progress;
        this.category = category;
    }

    public Object getReward() {
        return reward;
    }

    public Object getProgress() {
        return progress;
    }

    public Object getCategory() {
        return category;
    }
}
