package com.galvevex.incolor.bean;

/**
 * One background track of the colouring screen: its name and how it is unlocked (0 free).
 */
public class MusicBean {
    private String name;
    private int unlockType;

    public MusicBean(String name, int unlockType) {
        this.name = name;
        this.unlockType = unlockType;
    }

    public String getName() {
        return name;
    }

    public int getUnlockType() {
        return unlockType;
    }
}
