/*
 * Displays another user's profile passed in the launching Intent: picture, name, follower and
 * following counts, a follow button and a list of their videos. onCreate reads the userProfile and
 * postUserId extras, and initViews binds the views and the two preference files. bindProfile then
 * fills the views and creates postPrefsEditor, which toggleFollow and onResume reuse, so both need
 * bindProfile to have run first. IKTPref holds the viewer's own data, including user_id and
 * is_login, while POSTIKTPref caches the shown profile's counts, which onClick checks before
 * opening the follower or following lists. Tapping follow calls the API asynchronously and rebinds
 * the button and counts from the returned profile.
 */
package com.priladex.app.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.priladex.app.R;
import com.priladex.app.adapters.VideoListAdapter;
import com.priladex.app.api.ApiClientFactory;
import com.priladex.app.api.VendorApiInterface;
import com.priladex.app.model.UserProfile2;
import com.priladex.app.utils.AppUtils;
import com.priladex.app.utils.Response;
import com.priladex.app.utils.UiUtils;

import retrofit2.Call;
import retrofit2.Callback;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class UserProfile extends AppCompatActivity
        implements View.OnClickListener {
    /**
     * The status strings returned by the API are compared case-insensitively against these to
     * choose the follow button's icon.
     */
    private static String unfollowStatus = "unfollow";
    private static String followStatus = "follow";
    /**
     * Starts as the Intent extra and is replaced by each successful follow response; onResume and
     * the collapse listener read it.
     */
    UserProfile2 userProfile;
    Bundle extras;
    String postUserId;
    SharedPreferences.Editor prefsEditor;
    SharedPreferences.Editor postPrefsEditor;
    VendorApiInterface api = ApiClientFactory.createApi();
    private RecyclerView userRecycler;
    private SimpleDraweeView userImage;
    private TextView userName, followersText, followingText;
    private Button followButton;
    private SharedPreferences prefs, postPrefs;
    private LinearLayout userLayout;
    private CoordinatorLayout coordinatorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        // get the passed data
        extras = getIntent().getExtras();
        // Without extras userProfile stays null, and bindProfile below needs a non-null profile,
        // so callers must supply the userProfile extra.
        if (extras != null) {
            userProfile = extras.getParcelable("userProfile");
            postUserId = extras.getString("postUserId");
        }
        initViews();
        bindProfile(userProfile);
    }

    private void initViews() {
        prefs = getApplicationContext().getSharedPreferences("IKTPref", MODE_PRIVATE);
        postPrefs = getApplicationContext().getSharedPreferences("POSTIKTPref", MODE_PRIVATE);
        Toolbar mTopToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mTopToolbar);
        // getSupportActionBar returns the toolbar here only because setSupportActionBar was called
        // just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        userRecycler = (RecyclerView) findViewById(R.id.userRecyclerView);
        userImage = (SimpleDraweeView) findViewById(R.id.userImage);
        userLayout = (LinearLayout) findViewById(R.id.userLayout);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinateLayout);

        followButton = (Button) findViewById(R.id.follow);
        userName = (TextView) findViewById(R.id.userName);
        followersText = (TextView) findViewById(R.id.follower);
        followingText = (TextView) findViewById(R.id.following);
        followersText.setOnClickListener(this);
        followingText.setOnClickListener(this);
        followButton.setOnClickListener(this);

        final CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout)
                findViewById(R.id.toolbar_layout);
        AppBarLayout appbar = (AppBarLayout) findViewById(R.id.app_bar);

        // Show the name in the toolbar only while the app bar is fully collapsed
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isCollapsed= false;
            // The value -1 marks the range as not yet measured; it is read on the first offset
            // event, after layout, and then cached.
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when expanded down to minus the scroll range; with a
                // range of 300, an offset of -300 sums to 0, which means fully collapsed.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbar.setTitle(userProfile.getName());
                    followButton.setVisibility(View.GONE);
                    userLayout.setVisibility(View.GONE);
                    isCollapsed= true;
                } else if(isCollapsed) {
                    // A blank title while expanded keeps the name visible only in the collapsed
                    // toolbar.
                    collapsingToolbar.setTitle(" ");
                    followButton.setVisibility(View.VISIBLE);
                    userLayout.setVisibility(View.VISIBLE);
                    isCollapsed = false;
                }
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation goes through the normal back handling, and returning true marks the event
        // as handled.
        onBackPressed();
        return true;
    }

    /**
     * userId is the viewer and postUserId is the shown profile; the status in the returned
     * profile, not any local state, decides the new button.
     */
    public void toggleFollow(String userId, String postUserId) {
        Call<Response<UserProfile2>> userCall = api.userFollowStatus("YOUR_API_KEY", userId, postUserId);
        userCall.enqueue(new Callback<Response<UserProfile2>>() {
            @Override
            public void onResponse(Call<Response<UserProfile2>> call, retrofit2.Response<Response<UserProfile2>> response) {
                if (response.isSuccessful()) {
                    // Only an HTTP success whose body also reports success updates anything; other
                    // replies change nothing on screen.
                    if (response.body().isSuccess()) {
                        userProfile = response.body().getObject();
                        if (userProfile.getStatus().equalsIgnoreCase(followStatus)) {
                            Drawable image = getResources().getDrawable( R.drawable.ic_person_add_red_24dp );
                            followButton.setCompoundDrawablesWithIntrinsicBounds( image, null, null, null);
                        }
                        if (userProfile.getStatus().equalsIgnoreCase(unfollowStatus)) {
                            Drawable image = getResources().getDrawable( R.drawable.unfollow );
                            followButton.setCompoundDrawablesWithIntrinsicBounds( image, null, null, null);
                        }
                        // The button shows the raw status string, for example follow or unfollow,
                        // exactly as returned.
                        followButton.setText(userProfile.getStatus());
                        // IKTPref keeps the viewer's own counts; POSTIKTPref the profile's, which the
                        // zero-count checks in onClick read.
                        prefsEditor = prefs.edit();
                        prefsEditor.putString("follower", userProfile.getFollowers());
                        prefsEditor.putString("following", userProfile.getFollowing());
                        prefsEditor.commit();
                        // postPrefsEditor was created in bindProfile and is reused here; the same
                        // editor can be committed repeatedly.
                        postPrefsEditor.putString("ffollowers", userProfile.getFFollowers());
                        postPrefsEditor.putString("ffollowing", userProfile.getFFollowing());
                        postPrefsEditor.commit();
                        followersText.setText(getString(R.string.fans) + " " + userProfile.getFFollowers());
                        followingText.setText(getString(R.string.following) + " " + userProfile.getFFollowing());
                    }
                }
            }

            @Override
            public void onFailure(Call<Response<UserProfile2>> call, Throwable t) {
                // On network failure only a line is printed to standard output, and the button and
                // counts keep their previous values.
                System.out.println("on failier");
            }
        });
    }

    private void bindProfile(UserProfile2 userProfile) {
        // The counts are cached in POSTIKTPref first, so the texts below and the zero checks in
        // onClick read the same values.
        postPrefsEditor = postPrefs.edit();
        postPrefsEditor.putString("ffollowers", userProfile.getFFollowers());
        postPrefsEditor.putString("ffollowing", userProfile.getFFollowing());
        postPrefsEditor.commit();
        Uri uri = Uri.parse(userProfile.getUserImage());
        userImage.setImageURI(uri);
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
        roundingParams.setRoundAsCircle(true);
        userImage.getHierarchy().setRoundingParams(roundingParams);
        userImage.getHierarchy().setRoundingParams(AppUtils.getRoundingParams(this));
        userName.setText(userProfile.getName());
        followersText.setText(getString(R.string.fans) + " " + postPrefs.getString("ffollowers", ""));
        followingText.setText(getString(R.string.following) + " " + postPrefs.getString("ffollowing", ""));

        // On the viewer's own profile the my_profile icon is set, but the status checks below
        // replace it when the status is follow or unfollow; a null postUserId never matches.
        if (prefs.getString("user_id", "").equalsIgnoreCase(postUserId)) {
            Drawable image = getResources().getDrawable( R.drawable.my_profile );
            followButton.setCompoundDrawablesWithIntrinsicBounds( image, null, null, null);
        }

        if (userProfile.getStatus().equalsIgnoreCase(followStatus)) {
            Drawable image = getResources().getDrawable( R.drawable.ic_person_add_red_24dp );
            followButton.setCompoundDrawablesWithIntrinsicBounds( image, null, null, null);
        }

        if (userProfile.getStatus().equalsIgnoreCase(unfollowStatus)) {
            Drawable image = getResources().getDrawable( R.drawable.unfollow );
            followButton.setCompoundDrawablesWithIntrinsicBounds( image, null, null, null);
        }
        followButton.setText(userProfile.getStatus());
        // The list shows the post videos bundled with the profile; no separate request is made.
        VideoListAdapter adapter = new VideoListAdapter(userProfile.getPost(), UserProfile.this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(UserProfile.this, LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(userRecycler.getContext(), layoutManager.getOrientation());
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.row_border));
        userRecycler.addItemDecoration(dividerItemDecoration);
        userRecycler.setLayoutManager(layoutManager);
        userRecycler.setAdapter(adapter);
        userRecycler.setNestedScrollingEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.following:
                // Counts are stored as strings, so only the exact text "0" blocks the list; an
                // empty or missing value still opens it.
                if (!postPrefs.getString("ffollowing", "").equalsIgnoreCase("0")) {
                    Intent intentFollowing = new Intent(UserProfile.this, FollowingActivity.class);
                    intentFollowing.putExtra("userId", postUserId);
                    intentFollowing.putExtra("type", "post");
                    startActivity(intentFollowing);
                } else {
                    UiUtils.showMessage(coordinatorLayout, "No following");
                }
                break;

            case R.id.follower:
                if (!postPrefs.getString("ffollowers", "").equalsIgnoreCase("0")) {
                    Intent intentFollowers = new Intent(UserProfile.this, FollowerActivity.class);
                    intentFollowers.putExtra("userId", postUserId);
                    intentFollowers.putExtra("type", "post");
                    startActivity(intentFollowers);
                } else {
                    UiUtils.showMessage(coordinatorLayout, "No followers");
                }
                break;

            case R.id.follow:
                // Following needs a logged-in viewer, and tapping the button on one's own profile
                // does nothing.
                if (prefs.getBoolean("is_login", false)) {
                    if (!prefs.getString("user_id", "").equalsIgnoreCase(postUserId)) {
                        toggleFollow(prefs.getString("user_id", ""), postUserId);
                    }
                } else {
                    UiUtils.showMessage(coordinatorLayout, "Please Login!.");
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cache is rewritten from userProfile on each resume, so the counts that onClick
        // checks match this profile again after another screen was shown. onResume always follows
        // onCreate, so postPrefsEditor already exists here.
        postPrefsEditor.putString("ffollowers", userProfile.getFFollowers());
        postPrefsEditor.putString("ffollowing", userProfile.getFFollowing());
        postPrefsEditor.commit();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with ViewPump lets its interceptors act on views inflated in
        // this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


}
