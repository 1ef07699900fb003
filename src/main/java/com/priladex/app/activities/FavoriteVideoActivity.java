/*
 * Shows the favourite videos for the user id stored in preferences as a vertical list, followed by
 * category sections laid out as two-column grids, and pages further favourites in as the scroll
 * view reaches its bottom. onCreate builds the views and posts the first page load. A scroll
 * listener and the two load methods then coordinate through currentPage and canLoadMore: the first
 * page enables paging, and each next-page callback either keeps it enabled or stops it. Each
 * successful page appends to the favourites adapter and, when it carries categories, adds more
 * section grids.
 */
package com.priladex.app.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priladex.app.R;
import com.priladex.app.adapters.FavouriteVideoAdapter;
import com.priladex.app.adapters.TabsAdapter;
import com.priladex.app.api.ApiClientFactory;
import com.priladex.app.api.VendorApiInterface;
import com.priladex.app.model.FavoriteResponse;
import com.priladex.app.model.MediaSection;
import com.priladex.app.model.VideoItem;
import com.priladex.app.utils.Response;
import com.priladex.app.utils.UiUtils;
import com.priladex.app.utils.UniformSpacingDecoration;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class FavoriteVideoActivity extends AppCompatActivity {
    /**
     * Static, so each onCreate overwrites them with the newest screen's views, and they can be
     * reached without an instance.
     */
    public static ProgressBar progressBar;
    public static CoordinatorLayout coordinatorLayout;
    VendorApiInterface apiInterface = ApiClientFactory.createApi();
    FavouriteVideoAdapter videoAdapter;
    TabsAdapter suggestionAdapter;
    SharedPreferences prefs;
    private RecyclerView favoriteRecyclerView, suggestionRecyclerView;
    private LinearLayout sectionContainer, loaderLayout;
    private NestedScrollView scrollView;
    /**
     * One-based number of the last requested page; it is advanced just before a next-page request
     * and stepped back when that request does not succeed.
     */
    private int currentPage = 1;
    /**
     * Starts true, so scrolling to the bottom does nothing until the first page has loaded
     * successfully.
     */
    private boolean canLoadMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_video);
        setupViews();
        // Posting to the main looper runs the first load after onCreate returns, once the views
        // are in place.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                loadFirstPage(currentPage);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void setupViews() {
        prefs = this.getApplicationContext().getSharedPreferences("IKTPref", Context.MODE_PRIVATE);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        favoriteRecyclerView = (RecyclerView) findViewById(R.id.favRecyclerView);
        progressBar = (ProgressBar) findViewById(R.id.loader);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinateLayout);
        videoAdapter = new FavouriteVideoAdapter(FavoriteVideoActivity.this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(FavoriteVideoActivity.this, LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(favoriteRecyclerView.getContext(),
                layoutManager.getOrientation());
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.row_border));
        favoriteRecyclerView.addItemDecoration(dividerItemDecoration);

        favoriteRecyclerView.setLayoutManager(layoutManager);
        favoriteRecyclerView.setAdapter(videoAdapter);
        // With nested scrolling off, the NestedScrollView does all the scrolling, which is why the
        // bottom check below watches it rather than the list.
        favoriteRecyclerView.setNestedScrollingEnabled(false);

        sectionContainer = (LinearLayout) findViewById(R.id.linearLayout);
        loaderLayout = (LinearLayout) findViewById(R.id.lLoader);
        scrollView = (NestedScrollView) findViewById(R.id.nestedScollview);

        scrollView.getViewTreeObserver()
                .addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        // Zero when the scroll view has reached its bottom
                        int diff = (scrollView.getChildAt(scrollView.getChildCount() - 1).getBottom() - (scrollView
                                .getHeight() + scrollView
                                .getScrollY()));

                        // Example: last child bottom 2400 px, view height 1800 px, scrollY 600 px
                        // gives 0 and triggers a load; a positive value means content remains
                        // below.
                        if (diff == 0) {
                            // Paging proceeds only while canLoadMore is false. The first page sets
                            // it false; a scheduled load or a rejected or non-2xx next page sets it
                            // true, which stops further paging.
                            if (!canLoadMore) {
                                loaderLayout.setVisibility(View.VISIBLE);
                                // Set before the delay, so repeated scroll events at the bottom
                                // during the one-second wait and the request cannot schedule a
                                // second load.
                                canLoadMore = true;
                                new Handler().postDelayed(new Runnable() // delay runnable
                                {
                                    @Override
                                    public void run() {
                                        // The page number advances only when the delayed task
                                        // runs, just before the request is made.
                                        currentPage++;
                                        loadNextPage(currentPage);
                                    }
                                }, 1000);
                            }
                        }
                    }
                });

    }

    public void loadFirstPage(int page) {

        // Sends the stored user_id, or an empty id when none is stored, together with the page
        // number as a string.
        apiInterface.favouriteVideoList("YOUR_API_KEY", prefs.getString("user_id", ""), String.valueOf(page)).enqueue(new Callback<Response<FavoriteResponse>>() {
            @Override
            public void onResponse(Call<Response<FavoriteResponse>> call, retrofit2.Response<Response<FavoriteResponse>> response) {

                if (response.isSuccessful()) {
                    try {
                        if (response.body().isSuccess()) {
                            // Showing the bottom loader and clearing canLoadMore arms the scroll
                            // listener for page 2; the top progress bar is hidden here and in the
                            // two error branches.
                            loaderLayout.setVisibility(View.VISIBLE);
                            canLoadMore = false;
                            progressBar.setVisibility(View.GONE);
                            List<VideoItem> list = response.body().getObject().getFavorite();
                            // Empty lists skip the adapter and section calls, while a null object
                            // or list throws and is caught below.
                            if (list.size() > 0)
                                showVideos(list);
                            List<MediaSection> sections = response.body().getObject().getAllCategory();

                            if (sections.size() > 0)
                                showSections(sections);
                        } else {
                            progressBar.setVisibility(View.GONE);
                            UiUtils.showSnackbar(coordinatorLayout, response.body().getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The exception goes to the Crashlytics log and the server's message is
                        // shown in a snackbar.
                        com.crashlytics.android.Crashlytics.log("FavouriteVideoActivity---- " + e);
                        UiUtils.showSnackbar(coordinatorLayout, response.body().getMessage());
                    }
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<Response<FavoriteResponse>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                UiUtils.showSnackbar(coordinatorLayout, getString(R.string.errorOTP));
            }
        });
    }

    /**
     * Called only from the delayed scroll task, with the page number it has already incremented.
     */
    public void loadNextPage(int page) {

        apiInterface.favouriteVideoList("YOUR_API_KEY", prefs.getString("user_id", ""), String.valueOf(page)).enqueue(new Callback<Response<FavoriteResponse>>() {
            @Override
            public void onResponse(Call<Response<FavoriteResponse>> call, retrofit2.Response<Response<FavoriteResponse>> response) {

                try {
                    if (response.isSuccessful()) {
                        if (response.body().isSuccess()) {
                            // Clearing canLoadMore lets the next bottom scroll fetch the following
                            // page, so paging continues until a page is rejected or fails.
                            canLoadMore = false;
                            loaderLayout.setVisibility(View.VISIBLE);
                            List<VideoItem> list = response.body().getObject().getFavorite();
                            if (list.size() > 0)
                                showVideos(list);
                            // Each page that returns categories appends another full set of
                            // section grids, because sectionContainer is never cleared.
                            List<MediaSection> sections = response.body().getObject().getAllCategory();

                            if (sections.size() > 0)
                                showSections(sections);
                        } else {
                            // A rejected page is taken as the end of the list: the counter returns
                            // to the last loaded page and paging stops.
                            currentPage--;
                            canLoadMore = true;
                            loaderLayout.setVisibility(View.GONE);
                        }
                    } else {
                        canLoadMore = true;
                        currentPage--;
                        loaderLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // After an exception the counter steps back and canLoadMore is cleared, so the
                    // same page is requested again on the next bottom scroll.
                    currentPage--;
                    canLoadMore = false;
                    loaderLayout.setVisibility(View.GONE);
                    e.printStackTrace();
                    com.crashlytics.android.Crashlytics.log("FavouriteVideoActivity---- " + e);
                    UiUtils.showSnackbar(coordinatorLayout, response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<Response<FavoriteResponse>> call, Throwable t) {
                // A network failure steps the page back and clears canLoadMore, so the next
                // bottom scroll retries this page.
                currentPage--;
                canLoadMore = false;
                loaderLayout.setVisibility(View.GONE);
                UiUtils.showSnackbar(coordinatorLayout, getString(R.string.errorOTP));
            }
        });
    }

    private void showVideos(List<VideoItem> items) {
        // Appends to the adapter's existing items, so pages accumulate in the order they arrive.
        videoAdapter.addItems(items);

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Builds one grid per section from a flat list whose first entry is the section object and
     * whose remaining entries are its items, all handed to TabsAdapter as one list.
     */
    private void showSections(List<MediaSection> items) {
        try {

            for (int i = 0; i < items.size(); i++) {
                List<Object> model = new ArrayList<Object>();
                model.add(items.get(i));
                for (int j = 0; j < items.get(i).getItems().size(); j++)
                    model.add(items.get(i).getItems().get(j));

                // A new RecyclerView and adapter are made for each section; the fields end up
                // holding only the last section's.
                suggestionRecyclerView = new RecyclerView(FavoriteVideoActivity.this);
                suggestionRecyclerView.setNestedScrollingEnabled(false);
                suggestionAdapter = new TabsAdapter(FavoriteVideoActivity.this);
                GridLayoutManager gridManager = new GridLayoutManager(FavoriteVideoActivity.this, 2);

                // Positions 0 and 1 span both columns and the rest take one. Example: a section
                // with four items yields five entries: the section at 0 and its first item at 1
                // each fill a row, and the items at 2, 3 and 4 take half a row each.
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        switch (position) {
                            case 0:
                                return 2;

                            case 1:
                                return 2;
                            default:
                                return 1;
                        }
                    }
                });

                UniformSpacingDecoration itemDecoration = new UniformSpacingDecoration(FavoriteVideoActivity.this, R.dimen.x_smallMargin);
                suggestionRecyclerView.addItemDecoration(itemDecoration);
                suggestionRecyclerView.setLayoutManager(gridManager);
                suggestionRecyclerView.setAdapter(suggestionAdapter);

                suggestionAdapter.addItems(model);

                // Sections flagged as suggestions get the suggestion header view added directly
                // above their grid.
                if (items.get(i).getSuggestion()) {
                    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    View rowView = inflater.inflate(R.layout.suggestion_header, null);
                    sectionContainer.addView(rowView);

                }
                sectionContainer.addView(suggestionRecyclerView);
            }
        } catch (Exception e) {
            // Sections added before the failure stay in the container, and the remaining ones are
            // skipped.
            com.crashlytics.android.Crashlytics.log("Favorite Video--" + " " + e);
        }
    }
}
