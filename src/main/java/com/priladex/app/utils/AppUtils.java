/*
 * Static helpers with no shared state apart from the API key constant. Keyboard hiding, analytics
 * logging and the round avatar look work on the views and context they are given. The device
 * helpers return an empty string instead of throwing, so callers can pass their results on
 * directly. sendEventConversion blocks until the server answers, while sendNotificationStatus only
 * queues its request, which is why the two are called from different threads.
 */
package com.priladex.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.facebook.drawee.generic.RoundingParams;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.priladex.app.R;
import com.priladex.app.api.ApiClientFactory;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Static helpers: keyboard, analytics, device identifiers, the conversion and notification reports
 * to the server, audio focus and the round avatar look.
 */
public class AppUtils {

    /**
     * Sent as the first argument of both server reports in this class.
     */
    private static final String API_KEY = "YOUR_API_KEY";

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when either the input manager or the view is missing, so a view without a
        // window does not throw here.
        if (manager != null && view != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void logFirebaseEvent(Context context, String event, String param) {
        Bundle bundle = new Bundle();
        // The value always goes under the single key "param", whatever the event name.
        bundle.putString("param", param);
        FirebaseAnalytics.getInstance(context).logEvent(event, bundle);
    }

    /**
     * Blocks, so it is called on worker threads. Returns "" when the id cannot be had.
     */
    public static String getAdvertisingId(Context context) {
        try {
            // getAdvertisingIdInfo can block and can throw; catching Throwable also covers errors,
            // such as a missing class, not just exceptions.
            String id = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
            return id != null ? id : "";
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getAppVersionName(Context context) {
        try {
            // Reads the versionName of this app's own package; the NameNotFoundException branch
            // returns an empty string.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        // Returns the device's Settings.Secure.ANDROID_ID string as the system reports it.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Reports an install/usage event to the server. Synchronous (callers are on worker threads);
     * any failure is only printed.
     */
    public static void sendEventConversion(String deviceId, String appId, String versionName, String androidId,
                                           String referrer) {
        try {
            // execute runs the call on the calling thread and waits for the reply; a new API
            // instance is made on each report.
            ApiClientFactory.createApi()
                    .sendEventConversion(API_KEY, deviceId, appId, versionName, androidId, referrer)
                    .execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports that a notification was opened. Asynchronous (called on the main thread); the reply
     * is not used.
     */
    public static void sendNotificationStatus(String notiId) {
        try {
            ApiClientFactory.createApi().sendNotificationStatus(API_KEY, notiId)
                    .enqueue(new Callback<Response>() {
                        @Override
                        public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                        }

                        @Override
                        public void onFailure(Call<Response> call, Throwable t) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void requestAudioFocus2(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // No listener is passed, so later focus changes are not reported, and the grant result is
        // discarded.
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * A circle with a 1px black border, as the comment avatars use.
     */
    public static RoundingParams getRoundingParams(Context context) {
        int strokeColor = context.getResources().getColor(R.color.colorBlack);
        // setRoundAsCircle below makes the outline a circle regardless of this corner radius.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
        roundingParams.setBorder(strokeColor, 1f);
        // The shape becomes a circle with the 1f black border set just above.
        roundingParams.setRoundAsCircle(true);
        return roundingParams;
    }
}
