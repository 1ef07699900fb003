/*
 * Lists schedule notifications for a logged-in viewer: either the events tied to one tapped
 * notification or a paged feed of follower notifications. onCreate checks the login flag. On type
 * "noti" it cancels the system notification and loads the preferred events once; otherwise it
 * loads page 1 of the follower feed after a one-second delay. showNotifications flattens each
 * result into day rows followed by their videos, plus a trailing loader item. Scrolling to the end
 * fetches the next feed page, guarded by the static page and isLoadingMore fields that the scroll
 * listener and load callbacks share.
 */
package com.priladex.app.streaming;

import android.app.NotificationManager;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priladex.app.R;
import com.priladex.app.adapters.SubscriberNotificationAdapter;
import com.priladex.app.activities.LoginActivity;
import com.priladex.app.api.ApiClientFactory;
import com.priladex.app.api.VendorApiInterface;
import com.priladex.app.model.ScheduleDay;
import com.priladex.app.utils.Response;
import com.priladex.app.utils.UiUtils;

import retrofit2.Call;
import retrofit2.Callback;

import java.util.ArrayList;
import java.util.List;

public class SubscriberNotificationActivity extends AppCompatActivity {

    private ProgressBar loader;
    private CoordinatorLayout coordinatorLayout;
    private SharedPreferences prefs;
    VendorApiInterface apiService =
            ApiClientFactory.createApi();
    private Bundle extras;
    private SubscriberNotificationAdapter notificationAdapter;
    private RecyclerView recyclerView;
    /**
     * Static, so the page number and loading flag are shared by every instance and outlive it;
     * onCreate resets both before its first load.
     */
    public static int page = 1;
    /**
     * While true, the scroll listener requests nothing. It is set while a page is in flight and
     * left true once paging should stop.
     */
    public static boolean isLoadingMore = false;
    private String userId, schId, hostId, status;
    private LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extras = getIntent().getExtras();
        setContentView(R.layout.activity_subscriber_notification);
        setupViews();
        if(extras != null) {
            // Without a login the login screen opens, and this activity stays underneath without
            // loading anything.
            if (prefs.getBoolean("is_login", false)) {
                if(extras.getString("type").equalsIgnoreCase("noti")) {
                    userId = prefs.getString("user_id", "");
                    schId = extras.getString("sch_id");
                    hostId = extras.getString("host_id");
                    status = extras.getString("status");
                    // The system notification id is sch_id parsed as an int, so sch_id must be
                    // numeric.
                    cancelNotification(schId);
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            // The events of this notification are one list: the follower feed's
                            // paging stays off.
                            isLoadingMore = true;
                            page = 1;
                            loadPreferredEvents(schId, userId, hostId, status);
                        }
                    });
                } else {
                    // The follower feed starts one second later on page 1, with paging enabled.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isLoadingMore = false;
                            page = 1;
                            loadFollowerNotifications(prefs.getString("user_id", ""), String.valueOf(page));
                        }
                    }, 1000);
                }
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
        }
    }

    /**
     * Also loads prefs, which onCreate reads straight after; an exception here is only printed,
     * leaving the later fields unset.
     */
    private void setupViews() {
        try {
            prefs = getApplicationContext().getSharedPreferences("IKTPref", Context.MODE_PRIVATE);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinateLayouts);
            loader = (ProgressBar) findViewById(R.id.loader);
            recyclerView = (RecyclerView) findViewById(R.id.notificationsRecyclerView);
            notificationAdapter = new SubscriberNotificationAdapter(this);
            layoutManager = new LinearLayoutManager(SubscriberNotificationActivity.this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(notificationAdapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int visibleItemCount = recyclerView.getChildCount();
                    int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                    int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    if (!isLoadingMore) {
                        // Fires when the last adapter item, counting the loader row, is on screen.
                        // For example, 5 visible children starting at position 15 of 20 items
                        // gives 20 >= 20. An empty list reports position -1, which the second test
                        // rules out.
                        if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0) {
                            // page is raised before the delayed call so that call asks for the
                            // next page, and the flag stops repeat triggers while it waits.
                            page++;
                            isLoadingMore = true;
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    loadMoreFollowerNotifications(prefs.getString("user_id", ""), String.valueOf(page));
                                }
                            }, 1000);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Loads the first feed page, hides the loader, then shows a returned list or the server's
     * message. An HTTP error is routed into onFailure, so the loader is hidden in every case.
     */
    private void loadFollowerNotifications(String subscriberId, String page) {
            final Call<Response<List<ScheduleDay>>> call = apiService.followerNotiReport("YOUR_API_KEY", subscriberId, page);
            call.enqueue(new Callback<Response<List<ScheduleDay>>>() {

                @Override
                public void onResponse(Call<Response<List<ScheduleDay>>> call, retrofit2.Response<Response<List<ScheduleDay>>> response) {
                    if(response.isSuccessful()) {
                        try {
                            loader.setVisibility(View.GONE);
                            if (response.body().isSuccess()) {
                                List<ScheduleDay> scheduleDays = response.body().getObject();
                                if (scheduleDays != null) {
                                    showNotifications(scheduleDays);
                                }
                            } else {
                                UiUtils.showSnackbar(coordinatorLayout, response.body().getMessage());
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    } else {
                        onFailure(call, null);
                    }
                }

                @Override
                public void onFailure(Call<Response<List<ScheduleDay>>> call, Throwable t) {
                    loader.setVisibility(View.GONE);
                }
            });
    }



    /**
     * Flattens each day followed by its videos into one list, so the adapter mixes two row types.
     * For days A with two videos and B with one, the rows are A, v, v, B, v, then the loader item.
     * A day whose getVideos returns null makes addAll throw, and the catch drops the whole batch.
     */
    private void showNotifications(List<ScheduleDay> scheduleDays) {
        try {
            List<Object> mainList = new ArrayList<>();
            for (int i = 0; i < scheduleDays.size(); i++) {
                mainList.add(scheduleDays.get(i));
                mainList.addAll(scheduleDays.get(i).getVideos());
            }
            notificationAdapter.addItems(mainList);
            notificationAdapter.addLoader();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handled like the first feed page, but for the events of one schedule, host and status;
     * isLoadingMore was set true beforehand, so scrolling never pages this list.
     */
    private void loadPreferredEvents(String schId, String subscriberId, String hostId, String status) {
        final Call<Response<List<ScheduleDay>>> call = apiService.preferEvents("YOUR_API_KEY",
                schId, subscriberId, hostId, status);
        call.enqueue(new Callback<Response<List<ScheduleDay>>>() {

            @Override
            public void onResponse(Call<Response<List<ScheduleDay>>> call, retrofit2.Response<Response<List<ScheduleDay>>> response) {
                if(response.isSuccessful()) {
                    try {
                        loader.setVisibility(View.GONE);
                        if (response.body().isSuccess()) {
                            List<ScheduleDay> scheduleDays = response.body().getObject();
                            if (scheduleDays != null) {
                                showNotifications(scheduleDays);
                            }
                        } else {
                            UiUtils.showSnackbar(coordinatorLayout, response.body().getMessage());
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        loader.setVisibility(View.GONE);
                    }
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<Response<List<ScheduleDay>>> call, Throwable t) {
                loader.setVisibility(View.GONE);
            }
        });
    }

    private void cancelNotification(String notificationId) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(Integer.parseInt(notificationId));
    }

    /**
     * On success this clears the flag, removes the loader and appends the new rows; an empty page
     * appends nothing. An unsuccessful reply, a null list (the size check throws into the catch)
     * or a failed call removes the loader and leaves isLoadingMore true, which ends paging.
     */
    private void loadMoreFollowerNotifications(String subscriberId, String page) {
        final Call<Response<List<ScheduleDay>>> call = apiService.followerNotiReport("YOUR_API_KEY", subscriberId, page);
        call.enqueue(new Callback<Response<List<ScheduleDay>>>() {
            @Override
            public void onResponse(Call<Response<List<ScheduleDay>>> call, retrofit2.Response<Response<List<ScheduleDay>>> response) {
                if(response.isSuccessful()) {
                    try {
                        if(response.body().isSuccess()) {
                            isLoadingMore = false;
                            List<ScheduleDay> scheduleDays = response.body().getObject();
                            notificationAdapter.removeLoader();
                            if(scheduleDays.size() > 0) {
                                showNotifications(scheduleDays);
                            }
                        } else {
                            isLoadingMore = true;
                            notificationAdapter.removeLoader();
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        isLoadingMore = true;
                        notificationAdapter.removeLoader();
                    }
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<Response<List<ScheduleDay>>> call, Throwable t) {
                isLoadingMore = true;
                notificationAdapter.removeLoader();
            }
        });
    }
}
