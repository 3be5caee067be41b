package app.model;

/**
 * One card of the diamond store: a product (an "AD" reward, a "DIAM" diamond exchange or a paid
 * sku), its icon, the amount it gives (with the old, struck-through amount when discounted), its
 * price and the kind of reward (0 diamonds, 1 tips, 2 other props).
 */
public class CardItem {
    private final String productId;
    private final int iconRes;
    private final int oldCount;
    private final int count;
    private final float price;
    private final int kind;
    private boolean claimed;

    public CardItem(String productId, int iconRes, int oldCount, int count, float price, int kind) {
        this.productId = productId;
        this.iconRes = iconRes;
        this.oldCount = oldCount;
        this.count = count;
        this.price = price;
        this.kind = kind;
    }

    public String getProductId() {
        return productId;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getOldCount() {
        return oldCount;
    }

    public int getCount() {
        return count;
    }

    public float getPrice() {
        return price;
    }

    public int getKind() {
        return kind;
    }

    /** An ad card is claimed once its reward for the current period has been taken. */
    public boolean isClaimed() {
        return claimed;
    }
}
