/*
 * Button types for game feed ads, compared by ordinal through an equals overload.
 */
package com.weltaria.app.ad.feed;

public enum GameAdsBtnType {
    START_SCENE_ICON,
    OVER_SCENE_ICON,
    OVER_SCENE_BIG,
    OVER_SCENE_VIDEO,
    UNKNOW;

    public boolean equals(GameAdsBtnType type) {
        return this.ordinal() == type.ordinal();
    }
}
