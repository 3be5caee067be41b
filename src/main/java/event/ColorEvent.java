package event;

/**
 * Offer of a timed reward on the colouring page: the fragment hands colorId (the amount) and
 * count (the reward type: 0 tips, 1 auto-paint) to ColorInPage.tryShowReward.
 */
public class ColorEvent {
    public final int colorId;
    public final int count;

    public ColorEvent(int colorId, int count) {
        this.colorId = colorId;
        this.count = count;
    }
}
