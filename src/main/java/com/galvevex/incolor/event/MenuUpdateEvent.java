package com.galvevex.incolor.event;

/**
 * Asks the home screen to switch to its library tab (MainGameAct2); the guide step GuideFollowTask waits for it.
 */
public class MenuUpdateEvent {
}
