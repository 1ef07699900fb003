/*
 * Shows a paged grid of video cards for one category, followed by extra section grids, and loads
 * further pages as the user scrolls to the bottom. The title and a base moreUrl come from intent
 * extras, and each request goes to moreUrl + "/" + page. The first page is requested one second
 * after onCreate. After that, a scroll listener on the NestedScrollView checks whether the
 * content's bottom meets the visible bottom while no load is pending; if so, it advances page and
 * calls loadNextPage. The loading flag is shared by the listener and every callback: it starts
 * true, is cleared when a page arrives, and is set again while the next page is requested. Every
 * failed next-page load rolls page back by one.
 */
package com.priladex.app.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priladex.app.R;
import com.priladex.app.adapters.MoreCategoryAdapter;
import com.priladex.app.adapters.TabsAdapter;
import com.priladex.app.api.ApiClientFactory;
import com.priladex.app.api.VendorApiInterface;
import com.priladex.app.model.HomeData;
import com.priladex.app.model.MediaSection;
import com.priladex.app.model.VideoCard;
import com.priladex.app.utils.Response;
import com.priladex.app.utils.UiUtils;
import com.priladex.app.utils.UniformSpacingDecoration;

import retrofit2.Call;
import retrofit2.Callback;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

public class CategoryMoreActivity extends AppCompatActivity {
    private ProgressBar loader;
    private TextView titleView;
    VendorApiInterface apiService = ApiClientFactory.createApi();
    private LinearLayout belowLayout;
    /**
     * The intent extras, which may be null; in that case title and moreUrl are never set.
     */
    private Bundle arguments;
    /**
     * Stays null when the intent has no extras. String concatenation then turns the request path
     * into "null/1".
     */
    private String moreUrl;
    private LinearLayout loadingLayout;
    /**
     * One-based page number appended to moreUrl; the first request uses 1.
     */
    private int page = 1;
    private NestedScrollView scrollView;
    /**
     * Reassigned for each section built in showSections, so it ends up referencing the adapter of
     * the last section added.
     */
    TabsAdapter sectionAdapter = null;
    /**
     * Starts true, so scroll events before the first page has loaded request nothing.
     */
    private boolean loading = true;
    private MoreCategoryAdapter adapter;
    /**
     * Begins as the main card grid, but showSections reassigns it to each new section grid. After
     * sections are shown, it no longer refers to the main grid.
     */
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_more);
        arguments = getIntent().getExtras();
        initViews();
        if (arguments != null) {
            titleView.setText(arguments.getString("title"));
            moreUrl = arguments.getString("moreUrl");
        }

        final Handler handler = new Handler();

        // The first page is requested 1000 ms after onCreate, and the spinner stays visible until
        // the response comes back.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadFirstPage(moreUrl + "/" + page);
            }
        }, 1000);
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        titleView = (TextView) findViewById(R.id.title);
        loader = (ProgressBar) findViewById(R.id.loader);
        scrollView = (NestedScrollView) findViewById(R.id.nestedScollview);
        belowLayout = (LinearLayout) findViewById(R.id.belowLayout);
        recyclerView = (RecyclerView) findViewById(R.id.moreRecyclerView);
        // This one adapter accumulates cards from every page through addVideos.
        adapter = new MoreCategoryAdapter(this);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        UniformSpacingDecoration decoration = new UniformSpacingDecoration(this, R.dimen.x_smallMargin);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(manager);
        // With nested scrolling off, the grid moves with the outer NestedScrollView, which is the
        // view whose scroll position drives paging.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        loadingLayout = (LinearLayout) findViewById(R.id.lLoader);
        scrollView = (NestedScrollView) findViewById(R.id.nestedScollview);

        // Loads the next page once the scroll view reaches its bottom
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // A NestedScrollView holds a single direct child, so this is the full content
                // view.
                View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
                // For example, with a content bottom of 2400, a view height of 800 and scrollY
                // 1600, diff is 0 and the bottom has been reached. Any positive value means
                // content remains below.
                int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
                // Only exact equality triggers a load. While loading is true, further bottom hits
                // are ignored.
                if (diff == 0 && !loading) {
                    loadingLayout.setVisibility(View.VISIBLE);
                    loading = true;
                    final Handler handler = new Handler();
                    // page is only advanced when this delayed runnable fires, one second after the
                    // bottom was reached; loading keeps further scroll events from posting another.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            page = page + 1;
                            loadNextPage(moreUrl + "/" + page);
                        }
                    }, 1000);
                }
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void loadFirstPage(String url) {
        apiService.categoryMoreist(url)
                .enqueue(new Callback<Response<HomeData>>() {
                    @Override
                    public void onResponse(Call<Response<HomeData>> call, retrofit2.Response<Response<HomeData>> response) {
                        try {
                            if (response.isSuccessful()) {
                                if (response.body().isSuccess()) {
                                    // First-page success shows the loading row and clears loading,
                                    // which enables the scroll listener to request page 2.
                                    loadingLayout.setVisibility(View.VISIBLE);
                                    loading = false;
                                    loader.setVisibility(View.GONE);
                                    List<VideoCard> result = response.body().getObject().getContent();
                                    // A null content list throws here and lands in the catch,
                                    // which hides the spinner. Because loading has already been
                                    // cleared, scrolling can still fetch later pages.
                                    if (result.size() > 0) {
                                        showItems(result);
                                    }
                                    List<MediaSection> sectionList = response.body().getObject().getAllCategory();
                                    if (sectionList.size() > 0) {
                                        showSections(sectionList);
                                    }
                                } else {
                                    // When the body flag is false, only the spinner is hidden and
                                    // loading stays true, so the scroll listener never requests
                                    // further pages.
                                    loader.setVisibility(View.GONE);
                                }
                            } else {
                                // An HTTP error on the first page behaves the same way: the
                                // spinner is hidden and paging stays disabled.
                                loader.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            loader.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<Response<HomeData>> call, Throwable t) {
                        // A network failure on the first page also leaves loading true, so no
                        // later page is ever requested.
                        loader.setVisibility(View.GONE);
                    }
                });
    }

    private void loadNextPage(String url) {
        apiService.categoryMoreist(url)
                .enqueue(new Callback<Response<HomeData>>() {
                    @Override
                    public void onResponse(Call<Response<HomeData>> call, retrofit2.Response<Response<HomeData>> response) {
                        try {
                            if (response.isSuccessful()) {
                                if (response.body().isSuccess()) {
                                    // Clearing loading lets the next bottom hit request page + 1.
                                    loading = false;
                                    loadingLayout.setVisibility(View.VISIBLE);
                                    List<VideoCard> result = response.body().getObject().getContent();
                                    // Only null is skipped here, so an empty list is passed
                                    // through to the adapter and to showSections, whose loop then
                                    // does nothing.
                                    if (result != null) {
                                        showItems(result);
                                    }
                                    List<MediaSection> sectionList = response.body().getObject().getAllCategory();
                                    if (sectionList != null) {
                                        showSections(sectionList);
                                    }
                                } else {
                                    // When the body reports failure, page returns to its previous
                                    // value and loading stays true. The listener therefore stops
                                    // requesting pages, which ends paging.
                                    page = page - 1;
                                    loading = true;
                                    loadingLayout.setVisibility(View.GONE);
                                }
                            } else {
                                // An HTTP error takes the same path: page is rolled back and
                                // paging stops for good.
                                loading = true;
                                page = page - 1;
                                loadingLayout.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            // After an exception, page is rolled back and loading is cleared, so
                            // reaching the bottom again retries the same page number.
                            page = page - 1;
                            loading = false;
                            loadingLayout.setVisibility(View.GONE);
                            e.printStackTrace();
                            com.crashlytics.android.Crashlytics.log("CatgoryMoreActivity---- " + e);
                            UiUtils.showSnackbar(scrollView,response.body().getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<Response<HomeData>> call, Throwable t) {
                        // A network failure rolls page back and clears loading, so scrolling to
                        // the bottom retries.
                        page = page - 1;
                        loading = false;
                        loadingLayout.setVisibility(View.GONE);
                        UiUtils.showSnackbar(scrollView,getString(R.string.errorOTP));
                    }
                });
    }

    private void showItems(List<VideoCard> result) {
        // Appends the cards to the main grid; earlier pages stay in place.
        adapter.addVideos(result);
    }

    /**
     * For each section, builds a flat list that holds the section object first and then its items.
     * It adds a new two-column RecyclerView with its own TabsAdapter to belowLayout, preceded by a
     * suggestion header when the section asks for one. The method runs for every loaded page, so
     * section grids accumulate in page order below the main grid.
     */
    private void showSections(List<MediaSection> sectionList) {
        for (int i = 0; i < sectionList.size(); i++) {
            List<Object> sections = new ArrayList<>();
            sections.add(sectionList.get(i));
            // Example: a section with 3 items yields a list of 4 objects, with the section at
            // position 0 and the items at positions 1 to 3.
            for (int j = 0; j < sectionList.get(i).getItems().size(); j++) {
                sections.add(sectionList.get(i).getItems().get(j));
            }
            sectionAdapter = new TabsAdapter(this);
            recyclerView = new RecyclerView(this);
            recyclerView.setHasFixedSize(true);
            GridLayoutManager manager = new GridLayoutManager(this, 2);
            // Positions 0 and 1 span both columns, and every later position takes one. With items
            // A, B and C, the section row and A each fill a full row, while B and C share the next
            // row.
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position == 0 || position == 1) {
                        return 2;
                    } else return 1;
                }
            });
            UniformSpacingDecoration decoration = new UniformSpacingDecoration(this, R.dimen.x_smallMargin);
            recyclerView.addItemDecoration(decoration);
            recyclerView.setLayoutManager(manager);
            // On a freshly created RecyclerView with no previous adapter, this simply attaches
            // sectionAdapter.
            recyclerView.swapAdapter(sectionAdapter, false);
            recyclerView.setNestedScrollingEnabled(false);
            sectionAdapter.clear();
            sectionAdapter.addItems(sections);
            if (sectionList.get(i).getSuggestion()) {
                LayoutInflater inflater = (LayoutInflater)
                        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflating with a null parent drops any layout parameters declared on the XML
                // root, and the header is added to belowLayout with its defaults.
                View firstView = inflater.inflate(R.layout.suggestion_header, null);
                belowLayout.addView(firstView);
            }
            // The grid is added after its optional header, so belowLayout keeps the sections in
            // the order received.
            belowLayout.addView(recyclerView);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
