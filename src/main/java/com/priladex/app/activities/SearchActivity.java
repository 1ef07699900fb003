/*
 * Screen that runs paged searches for videos or users through the vendor API and shows the results
 * in one RecyclerView, swapping its adapter by mode. A query arrives from the launching intent or
 * from the SearchView. searchVideos and searchUsers fetch page 1 and replace the list, while the
 * scroll listener raises videoPage or userPage and calls loadMoreVideos or loadMoreUsers to
 * append. The shared searchType string, set from the filter popup, picks which pair runs, and the
 * isLoading flag stops the scroll listener from asking for another page until a reply clears it.
 * Category rows read from a cached JSON file set categoryId, which is sent with video searches
 * only.
 */
package com.priladex.app.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.priladex.app.R;
import com.priladex.app.adapters.CheckedItem;
import com.priladex.app.adapters.CheckedItemAdapter;
import com.priladex.app.adapters.CheckedItemViewHolder2;
import com.priladex.app.adapters.ListItem;
import com.priladex.app.adapters.UserSearchAdapter;
import com.priladex.app.adapters.VideoCardAdapter;
import com.priladex.app.api.ApiClientFactory;
import com.priladex.app.api.VendorApiInterface;
import com.priladex.app.model.AppConfig;
import com.priladex.app.model.CategoryItem;
import com.priladex.app.model.UserSummary;
import com.priladex.app.model.VideoMeta;
import com.priladex.app.utils.FileUtils;
import com.priladex.app.utils.GsonTypes;
import com.priladex.app.utils.Response;
import com.priladex.app.utils.RowDividerDecoration;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import tr.xip.errorview.ErrorView;

/**
 * Implements the checked-item listener so that a category selection can restart the video search
 * through onItemChecked.
 */
public class SearchActivity extends AppCompatActivity implements CheckedItemViewHolder2.OnItemCheckedListener {

    VendorApiInterface api = ApiClientFactory.createApi();
    private Bundle intentExtras;
    private ArrayList<VideoMeta> videos;
    private ArrayList<UserSummary> users;
    private RecyclerView videoRecyclerView;
    private VideoCardAdapter videoAdapter;
    private UserSearchAdapter userAdapter;
    private ProgressBar loader;
    private ErrorView errorView;
    private SearchView searchView;
    private ImageView backButton;
    private ImageView filterButton;
    /**
     * isVideoSearch and isUserSearch mirror searchType and are read only to pre-check the matching
     * entry when the filter popup opens.
     */
    private boolean isVideoSearch = true;
    private boolean isUserSearch = false;
    /**
     * Both the mode switch and the "type" value sent to the API. It is compared case-insensitively
     * against "video" and "user".
     */
    private String searchType = "video";
    /**
     * Next page numbers, starting at 1. A new query, mode or category resets them to 1, and each
     * load-more raises them by one before its request.
     */
    private int videoPage = 1;
    private int userPage = 1;
    private String query = "";
    /**
     * Guard for the scroll listener: while true, no further page is scheduled. Success replies
     * clear it, and some failure paths set it.
     */
    private boolean isLoading;
    private SharedPreferences prefs;
    private Gson gson = new Gson();
    public List<CategoryItem> categories;
    AppConfig tabsResponse;
    CheckedItemAdapter categoryAdapter;
    ArrayList<ListItem> categoryItems;
    private RecyclerView categoryRecyclerView;
    private LinearLayout categoryLayout;
    /**
     * Empty until a category row is checked. It is sent unchanged with every video request.
     */
    private String categoryId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // The same preference file SettingActivity uses. It supplies "user_id" for user searches.
        prefs = getApplicationContext().getSharedPreferences("IKTPref", MODE_PRIVATE);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        intentExtras = getIntent().getExtras();
        initViews();

        if (intentExtras != null) {
            // The query is kept in the field so that later pages and category changes reuse it.
            query = intentExtras.getString("query");
            // At creation searchType still holds its initial "video" value, so an incoming query
            // starts a video search on page 1.
            if (searchType.equalsIgnoreCase("video")) {
                searchVideos(intentExtras.getString("query"), searchType, String.valueOf(videoPage), categoryId);
            } else if (searchType.equalsIgnoreCase("user")) {
                searchUsers(intentExtras.getString("query"), searchType, String.valueOf(userPage));
            }
        }
    }

    private void initViews() {
        loader = (ProgressBar) findViewById(R.id.loader);
        backButton = (ImageView) findViewById(R.id.back_btn);
        categoryLayout = (LinearLayout) findViewById(R.id.catLayout);
        filterButton = (ImageView) findViewById(R.id.filter);
        searchView = (SearchView) findViewById(R.id.search_view);
        errorView = (ErrorView) findViewById(R.id.searchErrorView);
        videoRecyclerView = (RecyclerView) findViewById(R.id.card_recycler_view);
        categoryRecyclerView = (RecyclerView) findViewById(R.id.category_recycler_view);
        userAdapter = new UserSearchAdapter(this);
        videoAdapter = new VideoCardAdapter(this);
        videoRecyclerView.setHasFixedSize(true);
        // The scroll listener casts this list's layout manager to LinearLayoutManager, so the
        // results list has to keep a linear manager.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        videoRecyclerView.setLayoutManager(layoutManager);
        // Three-column vertical grid used only for the category rows.
        StaggeredGridLayoutManager staggeredLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        RowDividerDecoration dividerDecoration = new RowDividerDecoration(this, getResources().getDrawable(R.drawable.row_border));
        // Returns null when the cached category file is absent or fails to parse, and that value
        // goes to the adapter unchanged.
        List<ListItem> items = loadCategories();
        categoryAdapter = new CheckedItemAdapter(this, items, false);
        categoryRecyclerView.setLayoutManager(staggeredLayoutManager);
        categoryRecyclerView.addItemDecoration(dividerDecoration);
        categoryRecyclerView.setAdapter(categoryAdapter);

        searchView.setFocusable(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Each submit starts over at page 1 for the current mode, hides any earlier error
                // and shows the loader until the reply arrives.
                query = s;
                errorView.setVisibility(View.GONE);
                loader.setVisibility(View.VISIBLE);
                if (searchType.equalsIgnoreCase("video")) {
                    videoPage=1;
                    searchVideos(query, searchType, String.valueOf(videoPage), categoryId);
                } else if (searchType.equalsIgnoreCase("user")) {
                    userPage=1;
                    searchUsers(query, searchType, String.valueOf(userPage));
                }
                // Returning false lets the SearchView also carry out its default submit action.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Typing alone never triggers a search; only a submit does.
                return true;
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFilterMenu();
            }
        });

        videoRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: 5 children on screen, first visible position 15 and 20 items in total
                // gives 5 + 15 >= 20, so the next page is scheduled.
                int visibleItemCount = recyclerView.getChildCount();
                int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                // Load the next page once the end of the list is reached
                if (!isLoading) {
                    // findFirstVisibleItemPosition returns -1 when nothing is shown, so the second
                    // test keeps an empty list from triggering a load.
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0) {
                        // Set before the delayed post so that scroll events during the one-second
                        // wait cannot queue more loads.
                        isLoading = true;

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The mode is read when the delayed task runs, not when it was
                                // scheduled, so a mode switch within that second changes which
                                // list is paged.
                                if (searchType.equalsIgnoreCase("video")) {
                                    videoPage++;
                                    loadMoreVideos(query, searchType, String.valueOf(videoPage));
                                } else if (searchType.equalsIgnoreCase("user")) {
                                    userPage++;
                                    loadMoreUsers(query, searchType, String.valueOf(userPage));
                                }
                            }
                        }, 1000);
                    }
                }
            }
        });
    }

    /**
     * First-page search. It replaces whatever the list held and reattaches the video adapter.
     */
    private void searchVideos(String search, String type, String page, String categoryId) {

        api.searchData("YOUR_API_KEY", search, type, page, categoryId).enqueue(new Callback<Response<List<VideoMeta>>>() {
            @Override
            public void onResponse(Call<Response<List<VideoMeta>>> call, retrofit2.Response<Response<List<VideoMeta>>> response) {
                if (response.isSuccessful()) {
                    try {
                        // A null body throws inside the try and is only logged, so the views keep
                        // whatever state they had.
                        if (response.body().isSuccess()) {
                            categoryLayout.setVisibility(View.VISIBLE);
                            // Clearing the flag here re-enables paging for the new result set.
                            isLoading = false;
                            if (!videoAdapter.isEmpty()) {
                                videoAdapter.clear();
                            }
                            videoRecyclerView.setVisibility(View.VISIBLE);
                            loader.setVisibility(View.GONE);
                            errorView.setVisibility(View.GONE);
                            videos = new ArrayList<>(response.body().getObject());
                            // The adapter is set again because a user search may have swapped
                            // userAdapter into this RecyclerView.
                            videoRecyclerView.setAdapter(videoAdapter);
                            videoAdapter.addVideos(videos);
                            // Appends the adapter's loader row. loadMoreVideos removes it before
                            // adding the next page so that it stays last.
                            videoAdapter.addLoader();
                        } else {
                            // The API answered but reported failure, so the server's message
                            // becomes the error title and the list is hidden.
                            errorView.setVisibility(View.VISIBLE);
                            loader.setVisibility(View.GONE);
                            videoRecyclerView.setVisibility(View.GONE);
                            errorView.setTitle(response.body().getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // HTTP error: the error view is shown with whatever title it already had.
                    errorView.setVisibility(View.VISIBLE);
                    loader.setVisibility(View.GONE);
                    videoRecyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<Response<List<VideoMeta>>> call, Throwable t) {
                // Network or parsing failure shows the retry text in place of the list.
                loader.setVisibility(View.GONE);
                videoRecyclerView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                errorView.setTitle(getString(R.string.retry));
            }
        });
    }

    /**
     * Appends the next page of videos. categoryId comes from the field, so the page uses the
     * current category filter.
     */
    private void loadMoreVideos(String search, String type, String page) {

        api.searchData("YOUR_API_KEY", search, type, page, categoryId).enqueue(new Callback<Response<List<VideoMeta>>>() {
            @Override
            public void onResponse(Call<Response<List<VideoMeta>>> call, retrofit2.Response<Response<List<VideoMeta>>> response) {
                if (response.isSuccessful()) {
                    try {
                        if (response.body().isSuccess()) {
                            isLoading = false;
                            // The loader row is removed first so that the new videos go above it
                            // and addLoader puts it back at the end.
                            videoAdapter.removeLoader();
                            videos = new ArrayList<>(response.body().getObject());
                            videoAdapter.addVideos(videos);
                            videoAdapter.addLoader();
                        } else {
                            // A non-success reply sets isLoading, so the scroll listener asks for
                            // no more pages until a fresh search clears it.
                            isLoading = true;
                            videoAdapter.removeLoader();
                            errorView.setTitle(response.body().getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // An exception while handling the reply also leaves paging stopped.
                        isLoading = true;
                    }
                } else {
                    loader.setVisibility(View.GONE);
                    isLoading = true;
                    videoAdapter.removeLoader();
                }
            }

            @Override
            public void onFailure(Call<Response<List<VideoMeta>>> call, Throwable t) {
                // A failed page request hides the whole list and shows retry. isLoading stays
                // true, so only a new search resumes paging.
                loader.setVisibility(View.GONE);
                videoRecyclerView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                errorView.setTitle(getString(R.string.retry));
            }
        });
    }

    /**
     * Choosing an entry only switches the mode and resets that mode's page; no request is sent
     * until the next submit.
     */
    private void showFilterMenu() {

        PopupMenu popup = new PopupMenu(this, filterButton);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.search_menu, popup.getMenu());

        //Menu Item Checkbox
        if (isVideoSearch) {
            // The popup is rebuilt on every open, so the checked entry has to be restored from the
            // flags each time.
            popup.getMenu().findItem(R.id.video).setChecked(true);
        } else if (isUserSearch) {
            popup.getMenu().findItem(R.id.username).setChecked(true);
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                //Menu Item Checkbox
                switch (item.getItemId()) {
                    case R.id.video:
                        item.setChecked(true);
                        isVideoSearch = true;
                        isUserSearch = false;
                        searchType = "video";
                        videoPage = 1;
                        // Returning true marks the click as handled by this listener.
                        return true;
                    case R.id.username:
                        item.setChecked(true);
                        isUserSearch = true;
                        isVideoSearch = false;
                        searchType = "user";
                        userPage = 1;
                        return true;
                    default:
                        return true;
                }
            }
        });
        popup.show();
    }

    /**
     * First-page user search. It sends the stored "user_id", or "" when none is saved, alongside
     * the query.
     */
    private void searchUsers(String search, String type, String page) {

        api.userData("YOUR_API_KEY", search, prefs.getString("user_id", ""), type, page).enqueue(new Callback<Response<List<UserSummary>>>() {
            @Override
            public void onResponse(Call<Response<List<UserSummary>>> call, retrofit2.Response<Response<List<UserSummary>>> response) {
                if (response.isSuccessful()) {
                    try {
                        if (response.body().isSuccess()) {
                            // The category strip is hidden in user mode because categories filter
                            // only video searches.
                            categoryLayout.setVisibility(View.GONE);
                            videoRecyclerView.setVisibility(View.GONE);
                            loader.setVisibility(View.GONE);
                            errorView.setVisibility(View.GONE);
                            videoRecyclerView.setVisibility(View.VISIBLE);
                            users = new ArrayList<>(response.body().getObject());
                            // Swaps the shared RecyclerView over to the user adapter before
                            // filling it.
                            videoRecyclerView.setAdapter(userAdapter);
                            // Old results are cleared so that a new query does not append to the
                            // previous list.
                            if (!userAdapter.isEmpty()) {
                                userAdapter.clear();
                            }
                            userAdapter.addUsers(users);
                            // Adds the adapter's loader row, which loadMoreUsers removes before
                            // appending.
                            userAdapter.showLoader();
                        } else {
                            errorView.setVisibility(View.VISIBLE);
                            loader.setVisibility(View.GONE);
                            videoRecyclerView.setVisibility(View.GONE);
                            categoryLayout.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Even when the reply cannot be handled, the category strip is hidden for
                        // user mode.
                        categoryLayout.setVisibility(View.GONE);
                    }
                } else {
                    errorView.setVisibility(View.VISIBLE);
                    categoryLayout.setVisibility(View.GONE);
                    loader.setVisibility(View.GONE);
                    videoRecyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<Response<List<UserSummary>>> call, Throwable t) {
                loader.setVisibility(View.GONE);
                videoRecyclerView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                errorView.setTitle(getString(R.string.retry));
                categoryLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Appends the next page of users, with the same stored user id as the first page.
     */
    private void loadMoreUsers(String search, String type, String page) {

        api.userData("YOUR_API_KEY", search, prefs.getString("user_id", ""), type, page).enqueue(new Callback<Response<List<UserSummary>>>() {
            @Override
            public void onResponse(Call<Response<List<UserSummary>>> call, retrofit2.Response<Response<List<UserSummary>>> response) {
                if (response.isSuccessful()) {
                    try {
                        if (response.body().isSuccess()) {
                            isLoading = false;
                            // The loader row is removed before new users are added, then shown
                            // again at the end.
                            userAdapter.removeLoader();
                            categoryLayout.setVisibility(View.GONE);
                            loader.setVisibility(View.GONE);
                            errorView.setVisibility(View.GONE);
                            videoRecyclerView.setVisibility(View.VISIBLE);
                            users = new ArrayList<>(response.body().getObject());
                            userAdapter.addUsers(users);
                            userAdapter.showLoader();
                        } else {
                            // A non-success reply sets isLoading, so scrolling stops requesting
                            // pages until a new search.
                            isLoading = true;
                            userAdapter.removeLoader();
                        }
                    } catch (Exception e) {
                        userAdapter.removeLoader();
                        e.printStackTrace();
                    }
                } else {
                    userAdapter.removeLoader();
                    isLoading = true;
                }
            }

            @Override
            public void onFailure(Call<Response<List<UserSummary>>> call, Throwable t) {
                // A network failure only drops the loader row; the list stays visible and
                // isLoading stays true.
                userAdapter.removeLoader();
            }
        });
    }

    /**
     * Reads the category list cached in "tabs_name.json" and parses it with Gson into AppConfig.
     * Any exception is swallowed, and the method returns whatever categoryItems holds, which is
     * null when the file is missing.
     */
    public List<ListItem> loadCategories() {
        try {
            if (FileUtils.fileExists(this, "tabs_name.json")) {
                tabsResponse = gson.fromJson(FileUtils.readFile(this, "tabs_name.json"), GsonTypes.modelType);
                categories = tabsResponse.getData();
                categoryItems = new ArrayList<>();
                // The loop starts at index 1, so the first category is left out. Example: 4 parsed
                // categories give 3 rows.
                for (int i = 1; i < categories.size(); i++) {
                    categoryItems.add(new ListItem(categories.get(i).getId(), categories.get(i).getName()));
                }
            }
        } catch (Exception e) {

        }
        return categoryItems;
    }

    @Override
    public void onItemChecked(CheckedItem item) {
        // Reads the first selected item from the adapter rather than the item passed in, so at
        // least one item has to be selected at this point.
        categoryId = categoryAdapter.getSelectedItems().get(0).getId();
        videoPage = 1;
        loader.setVisibility(View.VISIBLE);
        // Only a video search is restarted. In user mode the new categoryId is used by the next
        // video search.
        if (searchType.equalsIgnoreCase("video")) {
            searchVideos(query, searchType, String.valueOf(videoPage), categoryId);
        }
    }

    /**
     * Wraps the base context so that ViewPump's inflation interceptors apply to this screen's
     * views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
