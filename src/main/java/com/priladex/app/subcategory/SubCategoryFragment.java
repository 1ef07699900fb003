/*
 * Shows a category's media sections as a column of two-column grids inside a scroll view. Each
 * time the tab becomes visible it loads page 1 from the server, and it loads further pages as the
 * user scrolls to the bottom. Before the server answers, it draws sections cached in a JSON file
 * named after the current tab. When page 1 arrives it clears those cached grids, draws the fresh
 * sections and rewrites the file. The scroll listener and both request callbacks share the loading
 * flag and pageNumber: loading blocks new page requests while one is pending, and pageNumber is
 * stepped back when a page fails.
 */
package com.priladex.app.subcategory;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.priladex.app.MainActivity;
import com.priladex.app.R;
import com.priladex.app.adapters.TabsAdapter;
import com.priladex.app.api.ApiClientFactory;
import com.priladex.app.api.VendorApiInterface;
import com.priladex.app.model.AppConfig;
import com.priladex.app.model.CategoryItem;
import com.priladex.app.model.MediaSection;
import com.priladex.app.utils.FileUtils;
import com.priladex.app.utils.GsonTypes;
import com.priladex.app.utils.Response;
import com.priladex.app.utils.UniformSpacingDecoration;

import retrofit2.Call;
import retrofit2.Callback;

import java.util.ArrayList;
import java.util.List;

public class SubCategoryFragment extends Fragment {
    /**
     * Read from tabs_name.json; the entry at the ViewPager's current position names the cache
     * file.
     */
    public List<CategoryItem> tabList;
    /**
     * Set on each visibility before loadFirstPage runs, because that method's callback uses it to
     * clear and rewrite the cache.
     */
    private String cacheFileName;
    /**
     * Prefix of every request URL. setCategoryId must run before the tab becomes visible, or the
     * URLs start with "null".
     */
    public String categoryId;
    Gson gson = new Gson();
    TabsAdapter gridAdapter;
    AppConfig tabs;
    View rootView;

    /**
     * Last page requested, counted from 1. It is reset to 1 on each visibility and stepped back
     * when a later page fails.
     */
    private int pageNumber = 1;

    private NestedScrollView scrollView;
    private LinearLayout loaderLayout;
    private LinearLayout contentLayout;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    /**
     * True while a request is pending or paging is halted. Starting true keeps the scroll listener
     * from paging before the first page answers.
     */
    private boolean loading = true;

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sub_cat, container, false);
        // initViews reads from rootView, so it must run after the inflation.
        initViews();

        return rootView;
    }

    public void initViews() {
        contentLayout=(LinearLayout) rootView.findViewById(R.id.linearLayout);
        loaderLayout=(LinearLayout) rootView.findViewById(R.id.lLoader);
        scrollView=(NestedScrollView) rootView.findViewById(R.id.nestedScollview);
        progressBar=(ProgressBar)rootView.findViewById(R.id.loader);

        // Load the next page once the scroll view reaches its bottom
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // The last child is the scrolled content. diff is 0 only when the content's bottom
                // sits exactly at the visible bottom, e.g. bottom 2400, height 1800 and scrollY
                // 600.
                View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
                int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
                if (diff == 0) {
                    if(!loading){
                        loaderLayout.setVisibility(View.VISIBLE);
                        // The flag is set before the one-second delay, so scroll events during the
                        // wait queue no extra requests.
                        loading=true;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pageNumber=pageNumber+1;
                                // Later pages use categoryId/page, e.g. 12/3, while page 1 uses
                                // categoryId/1/app.
                                loadMore(categoryId+"/"+pageNumber,getContext());
                            }
                        }, 1000);

                    }


                }
            }
        });

    }

    boolean userVisible = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // handle visible event here
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    try{
                        // If tabs_name.json is absent, tabList keeps its earlier value, and a null
                        // tabList lands in the NullPointerException handler below.
                        if (FileUtils.fileExists(getActivity(), "tabs_name.json")){
                            tabs = gson.fromJson(FileUtils.readFile(getActivity(), "tabs_name.json"),
                                                                                            GsonTypes.modelType);
                            tabList = tabs.getData();
                        }
                        cacheFileName=tabList.get(MainActivity.viewPager.getCurrentItem()).getName()+".json";
                        if (FileUtils.fileExists(getActivity(),cacheFileName)){
                            List<MediaSection> mediaSections=gson.fromJson(FileUtils.readFile(getActivity(),cacheFileName),
                                    GsonTypes.modelListType);
                            // On the first visit, cached sections are drawn at once and paging is
                            // enabled before the server answers.
                            if(cachedItems==null&&mediaSections!=null){
                                cachedItems=new ArrayList<>(mediaSections);
                                renderSections(cachedItems,getContext());
                                loading=false;
                                progressBar.setVisibility(View.GONE);
                            }else if(mediaSections!=null){
                                boolean isUpdate=false;
                                // Walking backward and inserting each unseen section at index 0
                                // puts the new sections ahead of the known ones in file order. For
                                // example, file [A,B,C] with cached [B] gives [C,B], then [A,C,B].
                                for (int i = mediaSections.size()-1; i >=0; i--) {
                                    MediaSection tempSection=mediaSections.get(i);
                                    boolean sectionExist=false;
                                    for (MediaSection section : cachedItems){
                                        if(section.isSameSection(tempSection)){
                                            sectionExist=true;
                                            break;
                                        }
                                    }
                                    if (!sectionExist){
                                        cachedItems.add(0,tempSection);
                                        isUpdate=true;
                                    }
                                }
                                // With no unseen sections, paging is re-enabled. Otherwise loading
                                // keeps its value until loadFirstPage's callback sets it.
                                if(!isUpdate){
                                    loading=false;
                                    Log.d("ContentValues", "No updates to cache no need to send an update");
                                }

                            }
                        }
                        // Each visibility restarts paging from page 1.
                        pageNumber=1;
                        loadFirstPage(categoryId+"/"+pageNumber+"/app",getActivity());
                    }catch (NullPointerException e){
                        Crashlytics.log("SubCatFragment----"+e);
                    }
                }
            });
            userVisible = true;
        }
    }
    /**
     * Sections read from the cache file. It stays null until the first cache read on a visible
     * tab, and later merges add to it.
     */
    List<MediaSection> cachedItems;

    /**
     * Appends one RecyclerView per section to contentLayout, so each call adds below what is
     * already shown. Each adapter gets the section object followed by that section's items.
     */
    private void renderSections(List<MediaSection> sections,Context context){
        try {
            for (int i = 0; i < sections.size(); i++) {
                final List<Object> items = new ArrayList<>();
                items.add(sections.get(i));
                for (int j = 0; j < sections.get(i).getItems().size(); j++) {
                    items.add(sections.get(i).getItems().get(j));
                }
                recyclerView = new RecyclerView(getContext());
                // With nested scrolling off, the outer NestedScrollView scrolls all grids as one,
                // so its bottom edge drives paging.
                recyclerView.setNestedScrollingEnabled(false);
                gridAdapter = new TabsAdapter(getContext());
                final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Positions 0 and 1 span both columns, as does position items.size(); the
                        // rest take one column. For a section with three items: header 2, first
                        // item 2, then 1 and 1.
                        switch (position) {
                            case 0:
                            case 1:
                                return 2;
                            default:
                                return (position == items.size()) ? 2 : 1;
                        }
                    }
                });
                RecyclerView.ItemDecoration itemDecoration =
                        new UniformSpacingDecoration(getContext(), R.dimen.x_smallMargin);
                recyclerView.addItemDecoration(itemDecoration);

                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(gridAdapter);
                gridAdapter.addItems(items);

                // Suggestion sections get a header view added just above their grid.
                if(sections.get(i).getSuggestion()){
                    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View view = inflater.inflate(R.layout.suggestion_header, null);
                    contentLayout.addView(view);

                }
                contentLayout.addView(recyclerView);
            }
        }catch (Exception e){
            Crashlytics.log("SubCatFragment-- "+e);
        }

    }

    /**
     * Fetches one later page and appends its sections. Only the success path re-enables paging
     * right away.
     */
    public void loadMore(String url,Context context){
        apiService.homeDetail(url).enqueue(new Callback<Response<List<MediaSection>>>() {
            @Override
            public void onResponse(Call<Response<List<MediaSection>>> call, retrofit2.Response<Response<List<MediaSection>>> response) {

                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        loading=false;
                        loaderLayout.setVisibility(View.GONE);
                        List<MediaSection> items = response.body().getObject();
                        renderSections(items,context);
                    }
                    else {
                        // A rejected page or an HTTP error steps pageNumber back and leaves
                        // loading true. Scrolling then stops requesting until loadFirstPage's
                        // callback sets loading false.
                        pageNumber=pageNumber-1;
                        loading=true;
                        loaderLayout.setVisibility(View.GONE);
                    }
                } else {
                    loading=true;
                    pageNumber=pageNumber-1;
                    loaderLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<Response<List<MediaSection>>> call, Throwable t) {
                // On a failed call, pageNumber is stepped back and paging is re-enabled after one
                // second, so the next scroll asks for the same page again.
                pageNumber=pageNumber-1;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loading=false;
                        loaderLayout.setVisibility(View.GONE);
                    }
                }, 1000);

            }
        });
    }

    /**
     * Fetches page 1. On success it replaces any drawn cache with the server list and saves that
     * list as the new cache.
     */
    public void loadFirstPage(String url, final Context context){
        apiService.homeDetail(url).enqueue(new Callback<Response<List<MediaSection>>>() {
            @Override
            public void onResponse(Call<Response<List<MediaSection>>> call, retrofit2.Response<Response<List<MediaSection>>> response) {
                if (response.isSuccessful()) {
                    try{
                        if (response.body().isSuccess()) {
                            progressBar.setVisibility(View.GONE);
                            loading=false;
                            List<MediaSection> items = response.body().getObject();

                            // The file check comes before the write. If a cache file existed, its
                            // sections may be on screen, so they are removed before the fresh ones
                            // are drawn. On a first load with no file, nothing is cleared.
                            if (FileUtils.fileExists(getActivity(),cacheFileName)){
                                contentLayout.removeAllViews();
                            }
                            // The cache holds only the server's page 1, because loadMore does not
                            // write it.
                            FileUtils.writeFile(context,cacheFileName,gson.toJson(items,GsonTypes.secondModelListType));
                            renderSections(items,context);
                        } else {
                            progressBar.setVisibility(View.GONE);
                            loading=false;
                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                        Crashlytics.log("SubCategoryActivity loadFirstPage---"+e);
                        loading=false;
                    }

                } else {
                    // HTTP errors take the same path as a network failure.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<Response<List<MediaSection>>> call, Throwable t) {
                // A failure still enables paging, so a scroll to the bottom can request page 2.
                progressBar.setVisibility(View.GONE);
                loading=false;
            }
        });
    }

    /**
     * Created with the fragment instance, before any request; both loaders share it.
     */
    VendorApiInterface apiService = ApiClientFactory.createApi();

}
