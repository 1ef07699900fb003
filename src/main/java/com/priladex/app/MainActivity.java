/*
 * Builds the tab pager from an AppConfig. loadConfig asks the server when online and otherwise
 * calls showSavedConfig; both paths end in showTabs, which installs a fresh TabsPagerAdapter over
 * tabList and then calls selectTab. selectTab also runs from onNewIntent. Because onNewIntent
 * stores the new intent first, a config that arrives later still selects the newest requested tab.
 * Network callbacks land on the main thread, so tabList and the pager are changed on the main
 * thread.
 */
package com.priladex.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.priladex.app.activities.AboutUsActivity;
import com.priladex.app.activities.AlbumActivity;
import com.priladex.app.activities.CategoryActivity;
import com.priladex.app.activities.ContactActivity;
import com.priladex.app.activities.FavoriteVideoActivity;
import com.priladex.app.activities.LoginActivity;
import com.priladex.app.activities.RecentViewedVideosActivity;
import com.priladex.app.activities.SearchActivity;
import com.priladex.app.activities.SettingActivity;
import com.priladex.app.api.ApiClientFactory;
import com.priladex.app.api.VendorApiInterface;
import com.priladex.app.model.AppConfig;
import com.priladex.app.model.CategoryItem;
import com.priladex.app.refer.ReferActivity;
import com.priladex.app.streaming.SubscriberNotificationActivity;
import com.priladex.app.subcategory.HomeFragment;
import com.priladex.app.subcategory.SubCategoryFragment;
import com.priladex.app.user.MyProfileActivity;
import com.priladex.app.utils.AppUtils;
import com.priladex.app.utils.FileUtils;
import com.priladex.app.utils.GsonTypes;
import com.priladex.app.utils.Response;
import com.priladex.app.utils.UiUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import retrofit2.Call;
import retrofit2.Callback;

import java.util.List;

/**
 * The launcher. Fetches the app configuration, saves it as tabs_name.json for the other screens,
 * and shows one tab per configured category: page 0 is the home feed, the others category feeds.
 * With no network the saved configuration is used. The options menu opens the other screens.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Static, and every onCreate overwrites both, so they refer to the views of the most recently
     * created MainActivity.
     */
    public static ViewPager viewPager;
    public static View rootLayout;

    /**
     * Built when the activity object is constructed, so it uses the base URL property as it stood
     * at that moment.
     */
    VendorApiInterface apiService = ApiClientFactory.createApi();
    Gson gson = new Gson();
    private TabLayout tabLayout;
    /**
     * Null until showTabs runs; while it is null, selectTab returns early and no adapter exists.
     */
    private List<CategoryItem> tabList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        rootLayout = findViewById(R.id.coordinatorLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Linked before any adapter exists; once showTabs sets the adapter, the tabs take their
        // titles from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        // The notification id is reported only here, on creation; an intent delivered through
        // onNewIntent is not reported.
        String notiId = getIntent().getStringExtra("notiId");
        if (notiId != null) {
            AppUtils.sendNotificationStatus(notiId);
        }
        loadConfig();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Must come before selectTab: showTabs later reads getIntent(), so a config that finishes
        // loading after this intent still honours it.
        setIntent(intent);
        // Before any tabs exist this does nothing; the stored intent is applied when showTabs
        // runs.
        selectTab(intent);
    }

    private void loadConfig() {
        // Offline skips the request entirely and goes straight to the cached file.
        if (!UiUtils.isNetworkConnected(this)) {
            showSavedConfig();
            return;
        }
        apiService.appConfig("YOUR_API_KEY").enqueue(new Callback<Response<AppConfig>>() {
            @Override
            public void onResponse(Call<Response<AppConfig>> call, retrofit2.Response<Response<AppConfig>> response) {
                // Success needs both an HTTP 2xx and the envelope's success flag; anything else
                // falls back to the cache, just like a network failure.
                if (response.isSuccessful() && response.body().isSuccess()) {
                    AppConfig config = response.body().getObject();
                    // The cache is overwritten before the tabs are shown, using the same Gson type
                    // that showSavedConfig reads back.
                    FileUtils.writeFile(MainActivity.this, "tabs_name.json", gson.toJson(config, GsonTypes.modelType));
                    showTabs(config);
                } else {
                    showSavedConfig();
                }
            }

            @Override
            public void onFailure(Call<Response<AppConfig>> call, Throwable t) {
                showSavedConfig();
            }
        });
    }

    private void showSavedConfig() {
        // With no cache, the user sees only the snackbar and no tabs are built.
        if (FileUtils.fileExists(this, "tabs_name.json")) {
            showTabs((AppConfig) gson.fromJson(FileUtils.readFile(this, "tabs_name.json"), GsonTypes.modelType));
        } else {
            UiUtils.showSnackbar(rootLayout, getString(R.string.errorInternet));
        }
    }

    private void showTabs(AppConfig config) {
        // The callback can arrive after the activity has begun finishing; a null config or a null
        // data list also leaves the current tabs untouched.
        if (isFinishing() || config == null || config.getData() == null) {
            return;
        }
        tabList = config.getData();
        // A new adapter each time, so the pager rebuilds every page from the new tabList.
        viewPager.setAdapter(new TabsPagerAdapter(getSupportFragmentManager()));
        selectTab(getIntent());
    }

    /**
     * "tabno" (from the categories screen) is a tab index; "catId" (after a login from a tab
     * notification) is the id of the category whose tab is opened.
     */
    private void selectTab(Intent intent) {
        if (tabList == null) {
            return;
        }
        // -1 means no tab was requested; it stays -1 only if catId is absent or matches no tab.
        int tab = intent.getIntExtra("tabno", -1);
        if (intent.hasExtra("catId")) {
            // catId is read as an int and compared as text: 7 becomes "7" and matches the tab
            // whose id is "7", and a missing or non-int value becomes "0". The loop does not stop
            // at a match, so the last matching tab wins and overrides tabno.
            String catId = String.valueOf(intent.getIntExtra("catId", 0));
            for (int i = 0; i < tabList.size(); i++) {
                if (catId.equals(tabList.get(i).getId())) {
                    tab = i;
                }
            }
        }
        // Out-of-range requests are ignored: tabno 5 with three tabs leaves the current page as it
        // is.
        if (tab >= 0 && tab < tabList.size()) {
            viewPager.setCurrentItem(tab);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs before the menu is shown, so the login entry is hidden once "is_login" is true in
        // "IKTPref".
        SharedPreferences prefs = getSharedPreferences("IKTPref", Context.MODE_PRIVATE);
        menu.findItem(R.id.action_login).setVisible(!prefs.getBoolean("is_login", false));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Class<?> screen;
        // Each case only picks the target; the single startActivity after the switch opens it,
        // with no extras.
        switch (item.getItemId()) {
            case R.id.action_search: screen = SearchActivity.class; break;
            case R.id.action_categories: screen = CategoryActivity.class; break;
            case R.id.action_favourites: screen = FavoriteVideoActivity.class; break;
            case R.id.action_recent: screen = RecentViewedVideosActivity.class; break;
            case R.id.action_events:
                // The events screen loads only when its starter says how it was opened: "noti"
                // from a notification, any other type for the followed hosts' list.
                startActivity(new Intent(this, SubscriberNotificationActivity.class).putExtra("type", "list"));
                return true;
            case R.id.action_refer: screen = ReferActivity.class; break;
            case R.id.action_settings: screen = SettingActivity.class; break;
            case R.id.action_about: screen = AboutUsActivity.class; break;
            case R.id.action_contact: screen = ContactActivity.class; break;
            case R.id.action_album: screen = AlbumActivity.class; break;
            case R.id.action_my_profile: screen = MyProfileActivity.class; break;
            case R.id.action_login: screen = LoginActivity.class; break;
            // Ids not listed here fall through to the default handling.
            default: return super.onOptionsItemSelected(item);
        }
        startActivity(new Intent(this, screen));
        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump, which PriladexApplication initialises, so view
        // inflation on this screen passes through it.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Both fragments load when they become visible (setUserVisibleHint), which this adapter calls.
     */
    private class TabsPagerAdapter extends FragmentPagerAdapter {

        TabsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The same getUrl value goes to setBaseUrl on page 0 and to setCategoryId on every
            // other page.
            String url = tabList.get(position).getUrl();
            if (position == 0) {
                HomeFragment home = new HomeFragment();
                home.setBaseUrl(url);
                return home;
            }
            SubCategoryFragment category = new SubCategoryFragment();
            category.setCategoryId(url);
            // Hands over the activity's list itself, not a copy.
            category.tabList = tabList;
            return category;
        }

        @Override
        public int getCount() {
            // tabList is assigned before any adapter is created, so it is non-null here.
            return tabList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabList.get(position).getName();
        }
    }
}
