package app.reward;

/**
 * What a reward dialog shows as granted: tips, brushes (auto paints) and diamonds; 0 hides a kind.
 */
public class RewardInfo {
    private final int tipCount;
    private final int brushCount;
    private final int diamondCount;

    public RewardInfo(int tipCount, int brushCount) {
        this(tipCount, brushCount, 0);
    }

    public RewardInfo(int tipCount, int brushCount, int diamondCount) {
        this.tipCount = tipCount;
        this.brushCount = brushCount;
        this.diamondCount = diamondCount;
    }

    public int getTipCount() {
        return tipCount;
    }

    public int getBrushCount() {
        return brushCount;
    }

    public int getDiamondCount() {
        return diamondCount;
    }
}
