/*
 * Lists the videos the signed-in user has viewed recently. initViews sets up the toolbar, the
 * loader and a vertical RecyclerView with dividers. After onCreate, the user_id stored in
 * "IKTPref" is sent to the server, and a successful reply's list is handed to the adapter. Each
 * outcome the callback handles hides the loader.
 */
package com.priladex.app.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priladex.app.R;
import com.priladex.app.adapters.RecentVideoAdapter;
import com.priladex.app.api.ApiClientFactory;
import com.priladex.app.api.VendorApiInterface;
import com.priladex.app.model.Video;
import com.priladex.app.utils.Response;
import com.priladex.app.utils.UiUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class RecentViewedVideosActivity extends AppCompatActivity {

    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    RecentVideoAdapter adapter;
    VendorApiInterface apiService = ApiClientFactory.createApi();
    private CoordinatorLayout coordinatorLayout;
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_viewed_videos);
        initViews();

        // Posting to a Handler created on the main thread defers the request until after onCreate
        // returns. By then initViews has already set prefs.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // user_id is "" when no one has signed in, and that empty id is still sent.
                loadRecentVideos(prefs.getString("user_id", ""));
            }
        });
    }

    private void initViews() {

        prefs = getApplicationContext().getSharedPreferences("IKTPref", MODE_PRIVATE);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // getSupportActionBar has a value here only because the toolbar was set on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        progressBar = (ProgressBar) findViewById(R.id.loader);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinateLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recentVideoRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The divider follows the layout manager's vertical orientation and uses row_border as its
        // drawable.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                layoutManager.getOrientation());
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.row_border));
        recyclerView.addItemDecoration(dividerItemDecoration);

        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts empty; rows appear once loadRecentVideos passes it the list.
        adapter = new RecentVideoAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    /**
     * A server rejection hides the loader and shows the server's message. HTTP errors and network
     * failures only hide the loader, with no message.
     */
    private void loadRecentVideos(String userID) {
        Call<Response<List<Video>>> recentVideoCall = apiService.recentVideos("YOUR_API_KEY", userID);
        recentVideoCall.enqueue(new Callback<Response<List<Video>>>() {
            @Override
            public void onResponse(Call<Response<List<Video>>> call, retrofit2.Response<Response<List<Video>>> response) {
                if (response.isSuccessful()) {
                    // Exceptions while reading the body are printed and otherwise ignored.
                    try {
                        if (response.body().isSuccess()) {
                            progressBar.setVisibility(View.GONE);
                            List<Video> videosList = response.body().getObject();
                            adapter.addVideos(videosList);
                        } else {
                            progressBar.setVisibility(View.GONE);
                            UiUtils.showSnackbar(coordinatorLayout, response.body().getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<Response<List<Video>>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
