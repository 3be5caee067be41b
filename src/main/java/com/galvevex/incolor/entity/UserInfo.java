package com.galvevex.incolor.entity;

/**
 * The local player of the colouring app; userId keys the player's progress, coins and works.
 */
public class UserInfo {
    public String userId;

    public UserInfo() {
    }

    public UserInfo(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
