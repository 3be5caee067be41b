package com.galvevex.incolor.event;

/**
 * Asks the home screens to switch page; pageNameKey names the page ("Daily" sends the library to
 * its default tab).
 */
public class PageEvent {
    public String pageNameKey;

    public PageEvent(String pageNameKey) {
        this.pageNameKey = pageNameKey;
    }
}
