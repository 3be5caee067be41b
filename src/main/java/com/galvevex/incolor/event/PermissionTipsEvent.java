package com.galvevex.incolor.event;

/**
 * Asks the home screen to show the permission tips bar.
 */
public class PermissionTipsEvent {
}
