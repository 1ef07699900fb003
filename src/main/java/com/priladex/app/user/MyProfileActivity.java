/*
 * Shows the signed-in user's own profile in two tabs and opens EditProfile from a button. onCreate
 * sets up the pager first, then posts loadPosts to the pager's queue. loadPosts asks
 * userDetailPost with the stored "user_id" as both arguments and appends the reply's posts to the
 * adapter that PostFragment exposes as a static field, so the request relies on that fragment
 * already existing. When EditProfile returns, only its message is shown here; AboutMeFragment
 * reloads the stored values on its own.
 */
package com.priladex.app.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.priladex.app.R;
import com.priladex.app.api.ApiClientFactory;
import com.priladex.app.api.VendorApiInterface;
import com.priladex.app.model.UserProfile2;
import com.priladex.app.utils.Response;
import com.priladex.app.utils.UiUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * The signed-in user's own profile, opened from the main screen's menu: their posts (PostFragment)
 * and their details from IKTPref (AboutMeFragment) as two tabs. The posts come from userDetailPost
 * with the user as both the profile and the viewer, so pending and rejected ones are listed too.
 * Edit profile comes back with result code 2 and the server's message.
 */
public class MyProfileActivity extends AppCompatActivity {

    /**
     * Request code for EditProfile; onActivityResult reacts only to replies carrying this code.
     */
    private static final int EDIT_PROFILE = 1;

    /**
     * One API instance per activity, created when the field initialisers run.
     */
    VendorApiInterface apiService = ApiClientFactory.createApi();
    private CoordinatorLayout coordinatorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinateLayout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Page 0 is PostFragment and page 1 is AboutMeFragment; TabLayout takes its tab labels
        // from getPageTitle.
        viewPager.setAdapter(new ProfilePagerAdapter(getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
        findViewById(R.id.btnEditProfile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result comes back to onActivityResult under EDIT_PROFILE.
                startActivityForResult(new Intent(MyProfileActivity.this, EditProfile.class), EDIT_PROFILE);
            }
        });
        // Asked once the pager has laid out its pages, so PostFragment's adapter is there for the reply.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                loadPosts();
            }
        });
    }

    private void loadPosts() {
        // Falls back to an empty string when no "user_id" is stored; the same id is sent as both
        // the profile and the viewer.
        String userId = getSharedPreferences("IKTPref", MODE_PRIVATE).getString("user_id", "");
        apiService.userDetailPost("YOUR_API_KEY", userId, userId).enqueue(new Callback<Response<UserProfile2>>() {
            @Override
            public void onResponse(Call<Response<UserProfile2>> call, retrofit2.Response<Response<UserProfile2>> response) {
                // A non-2xx reply is dropped without any message.
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        // The reply's post list is appended to the static PostFragment.adapter,
                        // which must have been set when the fragment was created.
                        PostFragment.adapter.addItems(response.body().getObject().getPost());
                    } else {
                        UiUtils.showSnackbar(coordinatorLayout, response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<Response<UserProfile2>> call, Throwable t) {
                // Network failures show the R.string.errorOTP text.
                UiUtils.showSnackbar(coordinatorLayout, getString(R.string.errorOTP));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AboutMeFragment shows the stored values again in its onResume.
        if (requestCode == EDIT_PROFILE && resultCode == 2 && data != null) {
            // Shows the "msg" extra that EditProfile put into its result intent.
            UiUtils.showSnackbar(coordinatorLayout, data.getStringExtra("msg"));
        }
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

    private class ProfilePagerAdapter extends FragmentPagerAdapter {

        /**
         * The fragment manager passed in is the activity's support fragment manager.
         */
        ProfilePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 always gets a new PostFragment; every other position gets
            // AboutMeFragment.
            if (position == 0) {
                return new PostFragment();
            }
            // With arguments, AboutMeFragment hides the cards whose stored value is empty.
            AboutMeFragment aboutMe = new AboutMeFragment();
            aboutMe.setArguments(new Bundle());
            return aboutMe;
        }

        @Override
        public int getCount() {
            // Fixed at two pages, which matches the two branches of getItem and getPageTitle.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any position other than 0 is titled "About me".
            return position == 0 ? "Posts" : "About me";
        }
    }
}
