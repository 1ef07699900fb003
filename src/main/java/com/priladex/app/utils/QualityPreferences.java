/*
 * Wraps one private SharedPreferences file holding the playback quality and two pending-event
 * flags. Every setter writes with apply, so a read right after it sees the new value in memory
 * while the disk write finishes in the background. Nothing here changes the flags by itself;
 * callers clear a flag once its event has been sent.
 */
package com.priladex.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored playback settings: the chosen quality ("standard" or "low", default "standard") and two
 * flags saying whether the first-view and completed-playback events are still to be sent (both
 * default to true, so each goes out once).
 */
public class QualityPreferences {

    private static final String PREF_NAME = "QualityPref";
    private static final String KEY_QUALITY = "quality";
    private static final String KEY_FIRST_VIEW_PENDING = "first_view_pending";
    private static final String KEY_PLAYBACK_VIEW_PENDING = "playback_view_pending";

    private final SharedPreferences prefs;

    public QualityPreferences(Context context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setQuality(String quality) {
        prefs.edit().putString(KEY_QUALITY, quality).apply();
    }

    public String getQuality() {
        // The result is never null: an absent key yields standard, and Android's editor treats
        // setQuality(null) as removing the key.
        String quality = prefs.getString(KEY_QUALITY, "standard");
        return quality != null ? quality : "standard";
    }

    public boolean isFirstViewPending() {
        // Stays true until setFirstViewPending(false) is stored, so a fresh install reports the
        // event as still to send.
        return prefs.getBoolean(KEY_FIRST_VIEW_PENDING, true);
    }

    public void setFirstViewPending(boolean pending) {
        prefs.edit().putBoolean(KEY_FIRST_VIEW_PENDING, pending).apply();
    }

    public boolean isPlaybackViewPending() {
        return prefs.getBoolean(KEY_PLAYBACK_VIEW_PENDING, true);
    }

    public void setPlaybackViewPending(boolean pending) {
        prefs.edit().putBoolean(KEY_PLAYBACK_VIEW_PENDING, pending).apply();
    }
}
