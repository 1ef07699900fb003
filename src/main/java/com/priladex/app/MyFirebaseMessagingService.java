/*
 * Shared string constants for notification extras; the fields are public static but not final, so
 * any code may reassign them for the whole process.
 */
package com.priladex.app;

/**
 * Holds only the notification extra key and values that the login and sign-up screens read.
 * No push service is built here: this is a plain class with the constants. KEY_NAVIGATION and
 * VALUE_VIDEO match the literals DeepLinkActivity and AppVideoPlayActivity use.
 */
public class MyFirebaseMessagingService {

    public static String KEY_NAVIGATION = "navigation";
    public static String KEY_TAB = "tab";
    public static String VALUE_VIDEO = "video";
}
