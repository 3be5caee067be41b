package com.galvevex.incolor.manager;

import android.text.TextUtils;

import app.zalrador.FeatureFlags;

/**
 * The diamond price of unlocking a picture, read from the online config ("UnlockAd2Diam") when the
 * home screen starts; 75 when the value is missing or not a number.
 */
public class ColorManager {
    private static final ColorManager INSTANCE = new ColorManager();
    static final int DEFAULT_UNLOCK_COST = 75;
    private int unlockCost = DEFAULT_UNLOCK_COST;

    public static ColorManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        unlockCost = parseCost(FeatureFlags.getUnlockAdDiamond());
    }

    public int getUnlockCost() {
        return unlockCost;
    }

    static int parseCost(String value) {
        if (TextUtils.isEmpty(value)) {
            return DEFAULT_UNLOCK_COST;
        }
        try {
            int cost = Integer.parseInt(value.trim());
            return cost > 0 ? cost : DEFAULT_UNLOCK_COST;
        } catch (NumberFormatException e) {
            return DEFAULT_UNLOCK_COST;
        }
    }
}
