/*
 * Handles a VIEW intent carrying a link, asks the API for the video behind it and forwards to the
 * player screen when that video is active. onCreate reads the intent and calls loadVideo, whose
 * callback picks the next screen: the player, or after a one-second notice either the main screen
 * or login, or else simply finishing. A successful response with no video object hides the
 * progress bar but keeps this screen open.
 */
package com.priladex.app.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.priladex.app.MainActivity;
import com.priladex.app.R;
import com.priladex.app.api.ApiClientFactory;
import com.priladex.app.api.VendorApiInterface;
import com.priladex.app.model.VideoSummary;
import com.priladex.app.utils.Response;
import com.priladex.app.utils.UiUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import retrofit2.Call;
import retrofit2.Callback;

public class DeepLinkActivity extends AppCompatActivity {

    /**
     * Intent-extra key names; navigationExtra is put with an empty value when the login screen is
     * opened from here.
     */
    public static String navigationExtra = "navigation";
    public static String videoExtra = "video";
    VendorApiInterface apiInterface = ApiClientFactory.createApi();
    private ProgressBar progressBar;
    private CoordinatorLayout coordinatorLayout;
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deep_link);
        progressBar = (ProgressBar) findViewById(R.id.loader);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        prefs = this.getApplicationContext().getSharedPreferences("IKTPref", Context.MODE_PRIVATE);
        setSupportActionBar(mToolbar);

        // The link's full string with "/app" appended becomes the request URL, so a link ending in
        // /watch/42 is fetched as /watch/42/app; an intent whose action is not VIEW starts no
        // request.
        Intent intent = getIntent();
        String action = intent.getAction();
        String data = intent.getData().toString();

        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            loadVideo(data + "/app");
        }

    }

    /**
     * videoDetailUrl is passed to deepLinkDetail as given, and the response body wraps a single
     * VideoSummary.
     */
    public void loadVideo(String videoDetailUrl) {
        apiInterface.deepLinkDetail(videoDetailUrl).enqueue(new Callback<Response<VideoSummary>>() {
            @Override
            public void onResponse(Call<Response<VideoSummary>> call, retrofit2.Response<Response<VideoSummary>> response) {
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        VideoSummary video = response.body().getObject();
                        // With no video object nothing is started and the activity does not
                        // finish; only the progress bar is hidden below.
                        if (video != null) {
                            try {
                                // The status check ignores case, so Active or ACTIVE also opens
                                // the player; a null status throws, and the catch finishes the
                                // activity.
                                if (video.getVideoStatus().equalsIgnoreCase("active")) {
                                    Intent videoIntent = new Intent(DeepLinkActivity.this, AppVideoPlayActivity.class);
                                    // Each extra copies one VideoSummary field for the player;
                                    // noti is set to true on this path.
                                    videoIntent.putExtra("videoId", video.getVideoId());
                                    videoIntent.putExtra("videoLink", video.getDetailUrl());
                                    videoIntent.putExtra("videoLinkURL", video.getVideoLink());
                                    videoIntent.putExtra("videoType", video.getVideoType());
                                    videoIntent.putExtra("qualityFlag", video.getQualityVideo());
                                    videoIntent.putExtra("image", video.getVideoIcon());
                                    videoIntent.putExtra("preroll", video.getPreroll());
                                    videoIntent.putExtra("postroll", video.getPostroll());
                                    videoIntent.putExtra("noti", true);
                                    // CLEAR_TOP with NEW_TASK starts the player as the top of its
                                    // task, and finishing here keeps this screen out of the back
                                    // stack.
                                    videoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(videoIntent);
                                    finish();
                                } else {
                                    UiUtils.showSnackbar(coordinatorLayout, "Video is no more live.");
                                    // The snackbar stays up for 1000 ms, and only then is the
                                    // login flag read to choose between the main screen and login.
                                    new Handler().postDelayed(new Runnable() // delay runnable
                                    {
                                        @Override
                                        public void run() {
                                            if (prefs.getBoolean("is_login", false)) {
                                                Intent mainIntent = new Intent(DeepLinkActivity.this, MainActivity.class);
                                                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(mainIntent);
                                                finish();
                                            } else {
                                                // Unlike the main-screen branch, this branch starts
                                                // login without calling finish, so this screen stays
                                                // beneath it.
                                                Intent intent = new Intent(DeepLinkActivity.this, LoginActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent.putExtra(navigationExtra, "");
                                                startActivity(intent);
                                            }
                                        }
                                    }, 1000);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                finish();
                            }
                        }
                        // Reached after the player path, the inactive path and the caught
                        // exception alike, so the progress bar is hidden whichever of them ran.
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        finish();
                    }
                } else {
                    onFailure(call, null);
                }

            }

            @Override
            public void onFailure(Call<Response<VideoSummary>> call, Throwable t) {

                progressBar.setVisibility(View.GONE);
                // A network failure or an HTTP error also closes the screen silently.
                finish();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
