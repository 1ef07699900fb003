/*
 * Builds the home screen as a vertical stack of per-section grids, fed by a paged API and a JSON
 * cache file, with a horizontal strip of live sessions refreshed by polling. When the fragment
 * becomes visible, cached sections from home_data.json are shown first and page 1 is requested;
 * loadHome clears the views, rewrites the cache and renders the fresh sections. Scrolling to the
 * bottom triggers loadMore for the next page, guarded by isLoading and counted by pageNumber.
 * onResume starts a two-second poll of live publishers for a logged-in user, and onPause cancels
 * it through the shared handler.
 */
package com.priladex.app.subcategory;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.priladex.app.R;
import com.priladex.app.adapters.HomeAdapter;
import com.priladex.app.adapters.LiveHostAdapter;
import com.priladex.app.api.ApiClientFactory;
import com.priladex.app.api.VendorApiInterface;
import com.priladex.app.model.LiveSession;
import com.priladex.app.model.MediaSection;
import com.priladex.app.utils.FileUtils;
import com.priladex.app.utils.GsonTypes;
import com.priladex.app.utils.Response;
import com.priladex.app.utils.UiUtils;
import com.priladex.app.utils.UniformSpacingDecoration;

import retrofit2.Call;
import retrofit2.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class HomeFragment extends Fragment {

    HomeAdapter adapter;
    private RecyclerView recyclerView,liveUserRecyclerView;
    private NestedScrollView scrollView;
    private LinearLayout contentLayout, loaderLayout, liveLayout;
    private ProgressBar progressBar;
    private SharedPreferences prefs;

    Gson gson = new Gson();
    /**
     * Starts true so the scroll listener cannot request page 2 before the first load finishes; it
     * is cleared when a load completes and set while a page request is pending.
     */
    private boolean isLoading = true;
    private boolean isRefreshing = false;
    private int pageSizeLimit = 100;
    /**
     * Incremented before each loadMore and decremented when that page fails, so the next attempt
     * requests the same page again.
     */
    private int pageNumber = 1;

    VendorApiInterface apiService = ApiClientFactory.createApi();
    boolean hasBeenVisible = false;

    /**
     * Must be set before the fragment becomes visible, because pages are fetched from baseUrl +
     * "/" + pageNumber; page 2, for example, uses baseUrl + "/2".
     */
    public String baseUrl;

    public void setBaseUrl(String url) {
        this.baseUrl = url;
    }

    View rootView;
    /**
     * Null until the cache has been read once; this separates a first display from a later return
     * to the tab.
     */
    List<MediaSection> items = null;

    private LiveHostAdapter liveUserAdapter;
    /**
     * Shared by the delayed poll start and the poll itself, so onPause can cancel both with a
     * single call.
     */
    private Handler handler = new Handler();
    private Runnable pollTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);

        initViews();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The poll starts one second after resuming and its first request fires two seconds after
        // that, so live data first arrives about three seconds in.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startPolling();
            }
        }, 1000);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Posting defers the work until this call has returned; it touches progressBar and
        // contentLayout, so it relies on initViews having run.
        if (isVisibleToUser) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {

                    if (FileUtils.fileExists(getActivity(), "home_data.json")) {

                        List<MediaSection> cachedSections = gson.fromJson(FileUtils.readFile(getActivity(), "home_data.json"), GsonTypes.modelListType);

                        // First display: the cached list becomes items and is rendered at once,
                        // giving content before the network answers.
                        if (items == null && cachedSections != null) {
                            items = new ArrayList<>(cachedSections);
                            populateSections(items);
                            isLoading = false;
                            progressBar.setVisibility(View.GONE);
                        } else if (cachedSections != null) {
                            // Prepend cached sections that are not shown yet
                            for (int i = cachedSections.size() - 1; i >= 0; i--) {
                                // Walking backwards and inserting at index 0 keeps the cached
                                // order: for cached A, B, C with none present, C goes in, then B
                                // before it, then A, giving A, B, C ahead of the existing
                                // sections. Matches are judged by isSameSection, so sections
                                // already held are skipped.
                                MediaSection newSection = cachedSections.get(i);
                                boolean exists = false;

                                for (MediaSection oldSection : items) {
                                    if (oldSection.isSameSection(newSection)) {
                                        exists = true;
                                        break;
                                    }
                                }

                                if (!exists) {
                                    items.add(0, newSection);
                                }
                            }
                        }
                    }
                    // Whatever the cache held, paging restarts at page 1, and the network result
                    // replaces the displayed sections.
                    pageNumber = 1;
                    loadHome(baseUrl + "/" + pageNumber, getActivity());

                }
            });
            hasBeenVisible = true;
        }
    }


    public void initViews() {

        // The poll reads the login flag and the user id from these preferences.
        prefs = getActivity().getSharedPreferences("IKTPref", Context.MODE_PRIVATE);

        liveLayout = rootView.findViewById(R.id.liveLayout);
        liveUserRecyclerView = rootView.findViewById(R.id.liveUserRecyclerView);
        liveUserAdapter = new LiveHostAdapter(getActivity());
        LinearLayoutManager layoutManagerLive = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        UniformSpacingDecoration spacingDecorationLive = new UniformSpacingDecoration(getActivity(), R.dimen.x_smallMargin);
        liveUserRecyclerView.addItemDecoration(spacingDecorationLive);

        liveUserRecyclerView.setLayoutManager(layoutManagerLive);
        liveUserRecyclerView.setNestedScrollingEnabled(false);
        liveUserRecyclerView.setAdapter(liveUserAdapter);

        contentLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout);
        loaderLayout = (LinearLayout) rootView.findViewById(R.id.lLoader);
        scrollView = (NestedScrollView) rootView.findViewById(R.id.nestedScollview);
        progressBar = (ProgressBar) rootView.findViewById(R.id.loader);

        scrollView.getViewTreeObserver().addOnScrollChangedListener(
                new ViewTreeObserver.OnScrollChangedListener() {

                    @Override
                    public void onScrollChanged() {

                        // Load the next page once the bottom of the scroll view is reached
                        if (scrollView.getChildAt(scrollView.getChildCount() - 1).getBottom() - (scrollView.getHeight() +
                                scrollView.getScrollY()) == 0) {
                            // The bottom is reached when the last child's bottom equals the view
                            // height plus the scroll offset: bottom 2000, height 800 and scrollY
                            // 1200 give 0. The listener fires on every scroll step, so isLoading
                            // blocks repeat triggers while a page is pending.
                            if (!isLoading) {
                                if (UiUtils.isNetworkConnected(getActivity())) {
                                    loaderLayout.setVisibility(View.VISIBLE);
                                    isLoading = true;
                                    // The page number is advanced inside the delayed task, after
                                    // the loader has been visible for one second.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            pageNumber++;
                                            loadMore(baseUrl + "/" + pageNumber);
                                        }
                                    }, 1000);
                                } else {
                                    // Without a connection no page is requested and isLoading
                                    // stays false, so the next scroll to the bottom tries again.
                                    loaderLayout.setVisibility(View.GONE);
                                }
                            }
                        }

                    }
                });


    }

    /**
     * Each section gets its own two-column RecyclerView appended to contentLayout, so sections
     * from later pages stack below earlier ones. The first adapter entry is the MediaSection
     * itself, followed by its items.
     */
    private void populateSections(List<MediaSection> items) {

        try {

            for (int i = 0; i < items.size(); i++) {

                final List<Object> sectionItems = new ArrayList<>();
                sectionItems.add(items.get(i));
                for (int j = 0; j < items.get(i).getItems().size(); j++) {
                    sectionItems.add(items.get(i).getItems().get(j));
                }

                adapter = new HomeAdapter(getContext());
                recyclerView = new RecyclerView(getContext());

                recyclerView.setHasFixedSize(true);

                // With a section and three items, sectionItems has four entries: positions 0 and 1
                // each fill a whole row, while 2 and 3 share one row.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Positions 0, 1 and size() span both columns, all others one
                        if (position != 0 && position != 1 && position != sectionItems.size()) {
                            return 1;
                        }
                        return 2;
                    }
                });

                UniformSpacingDecoration spacingDecoration = new UniformSpacingDecoration(getContext(), R.dimen.x_smallMargin);
                recyclerView.addItemDecoration(spacingDecoration);

                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setAdapter(adapter);

                adapter.addItems(sectionItems);

                // Suggestion sections get an extra header view placed above their grid.
                if (items.get(i).getSuggestion()) {
                    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View newView = inflater.inflate(R.layout.suggestion_header, null);
                    contentLayout.addView(newView);
                }
                contentLayout.addView(recyclerView);
                // With nested scrolling off, the outer NestedScrollView does all the scrolling,
                // which the bottom-detection listener depends on.
                recyclerView.setNestedScrollingEnabled(false);
            }
        } catch (Exception e) {
            // An exception ends the loop; sections added before it stay on screen.
            Crashlytics.log("HomeFragment-- " + e);
        }
    }

    //Load more Data of Home
    public void loadMore(String url) {

        apiService.homeDetail(url).enqueue(new Callback<Response<List<MediaSection>>>() {
            @Override
            public void onResponse(Call<Response<List<MediaSection>>> call, retrofit2.Response<Response<List<MediaSection>>> response) {

                //Retrofit callback responding on main UI
                if (response.isSuccessful()) {

                    if (response.body().isSuccess()) {
                        List<MediaSection> items = response.body().getObject();
                        // Success clears isLoading so a further scroll can request the next page.
                        isLoading = false;
                        loaderLayout.setVisibility(View.GONE);
                        populateSections(items);
                    } else {
                        // A body-level failure rolls pageNumber back and leaves isLoading true, so
                        // the scroll listener requests no further pages.
                        pageNumber = pageNumber - 1;
                        isLoading = true;
                        loaderLayout.setVisibility(View.GONE);
                    }
                } else {
                    isLoading = true;
                    pageNumber = pageNumber - 1;
                    loaderLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<Response<List<MediaSection>>> call, Throwable t) {
                // On a network failure the rollback waits one second and then clears isLoading, so
                // scrolling to the bottom again retries the same page.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNumber = pageNumber - 1;
                        isLoading = false;
                        loaderLayout.setVisibility(View.GONE);
                    }
                }, 1000);
            }
        });
    }

    public void loadHome(String url, final Context context) {
        //Retrofit call to network
        apiService.homeDetail(url).enqueue(new Callback<Response<List<MediaSection>>>() {
            @Override
            public void onResponse(Call<Response<List<MediaSection>>> call, retrofit2.Response<Response<List<MediaSection>>> response) {

                //Retrofit callback responding on main UI
                if (response.isSuccessful()) {

                    if (response.body().isSuccess()) {
                        try {
                            progressBar.setVisibility(View.GONE);
                            List<MediaSection> items = response.body().getObject();

                            // Checked before the write below: once a cache file exists, the
                            // sections already drawn are removed so the fresh list replaces them
                            // rather than duplicating them. On the very first run there is no file
                            // and nothing is cleared.
                            if ( FileUtils.fileExists( getContext(), "home_data.json") )
                            {
                                contentLayout.removeAllViews();
                            }

                            // Stores the fresh page 1 so the next visibility change can show it
                            // before the network replies.
                            FileUtils.writeFile(context, "home_data.json", gson.toJson(items, GsonTypes.secondModelListType) );

                            populateSections(items);
                            isLoading = false;
                        } catch (Exception e) {
                            isLoading = false;
                            e.printStackTrace();
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        isLoading = false;
                    }
                } else {
                    // Non-2xx replies take the failure path, which hides the spinner and unblocks
                    // paging.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<Response<List<MediaSection>>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                isLoading = false;
            }
        });
    }
    public void loadLivePublishers(String itemId) {


        //Retrofit call to network
        apiService.livePublishersList("YOUR_API_KEY", itemId).enqueue(new Callback<Response<List<LiveSession>>>() {
            @Override
            public void onResponse(Call<Response<List<LiveSession>>> call, retrofit2.Response<Response<List<LiveSession>>> response) {

                //Retrofit callback responding on main UI
                if (response.isSuccessful()) {

                    if (response.body().isSuccess()) {
                        try {

                            liveLayout.setVisibility(View.VISIBLE);

                            List<LiveSession> items = response.body().getObject();

                            // Each poll replaces the whole list rather than appending to it, so
                            // ended sessions drop out.
                            liveUserAdapter.clear();
                            liveUserAdapter.addItems(items);
                            liveUserAdapter.notifyDataSetChanged();

                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    } else {

                        // The strip is hidden when the API reports failure or the call fails; a
                        // non-2xx reply leaves it as it was.
                        liveLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<Response<List<LiveSession>>> call, Throwable t) {

                liveLayout.setVisibility(View.GONE);
            }
        });


    }


    private void startPolling() {
        pollTask = new Runnable() {
            @Override
            public void run() {
                // Only logged-in users are polled, but the task reschedules itself either way, so
                // it keeps running every two seconds until onPause.
                if (prefs.getBoolean("is_login", false)) {
                    loadLivePublishers(prefs.getString("user_id", ""));
                }
                handler.postDelayed(this, 2000);
            }
        };
        handler.postDelayed(pollTask, 2000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the repeating poll, or its delayed start, while the fragment is not in the
        // foreground.
        handler.removeCallbacksAndMessages(null);
    }

}
