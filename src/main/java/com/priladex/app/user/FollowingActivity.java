/*
 * Shows whom one profile follows and lets a tap in the list toggle a follow. onCreate reads the
 * "userId" and "type" extras, builds the adapter from them and, after a short delay, calls
 * fetchFollowing, which appends the server's list. A tap comes back from the adapter through
 * onResult and goes to refreshFollowing, which sends the tapped id as searchFlag, rebuilds the
 * list from the reply and writes the "following" value into IKTPref. Both requests identify the
 * viewer by the "user_id" stored in that same preferences file.
 */
package com.priladex.app.user;

import android.content.Context;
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
import com.priladex.app.adapters.FollowingListAdapter;
import com.priladex.app.api.ApiClientFactory;
import com.priladex.app.api.VendorApiInterface;
import com.priladex.app.callback.StringTripleCallback;
import com.priladex.app.model.UserSummary;
import com.priladex.app.utils.Response;
import com.priladex.app.utils.UiUtils;
import com.priladex.app.utils.UniformSpacingDecoration;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import retrofit2.Callback;

import java.util.List;

/**
 * Lists the users that the user passed in the "userId" extra follows. It mirrors FollowerActivity:
 * the activity is the adapter's StringTripleCallback, and onResult toggles the follow and reloads
 * the list through refreshFollowing.
 */
public class FollowingActivity extends AppCompatActivity implements StringTripleCallback {

  /**
   * Set in the constructor, so it is ready before onCreate runs.
   */
  VendorApiInterface apiService;
  FollowingListAdapter adapter;
  private RecyclerView recyclerView;
  private ProgressBar progressBar;
  /**
   * The IKTPref file, opened in initViews; both requests read "user_id" from it, and
   * refreshFollowing writes "following" into it.
   */
  private SharedPreferences prefs;
  private CoordinatorLayout coordinatorLayout;
  /**
   * Null when the activity was started without extras; userId and userType then stay null.
   */
  private Bundle intentExtras;
  private String userId;
  private String userType;
  private SharedPreferences.Editor prefsEditor;

  public FollowingActivity() {
    apiService = ApiClientFactory.createApi();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_follower);
    // The extras are read before initViews, because the adapter is built there with userType and
    // userId.
    intentExtras = getIntent().getExtras();
    if (intentExtras != null) {
      userId = intentExtras.getString("userId");
      userType = intentExtras.getString("type");
    }
    initViews();

    // As in FollowerActivity, the first load starts 1000 ms after onCreate and an empty
    // searchFlag keeps the success message from showing.
    new Handler().postDelayed(new Runnable() {
      public void run() {
        // Reads the userId field when the delay ends, so the value taken from the extras is the
        // one used.
        fetchFollowing(userId, "");
      }
    }, 1000);
  }

  private void initViews() {
    // Opened from the application context in private mode, so every activity that opens "IKTPref"
    // this way shares the same values.
    prefs = getApplicationContext().getSharedPreferences("IKTPref", MODE_PRIVATE);
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    progressBar = (ProgressBar) findViewById(R.id.loader);
    coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinateLayout);
    recyclerView = (RecyclerView) findViewById(R.id.followingRecyclerView);
    // Same argument order as FollowerActivity, so groupId is the profile's user id.
    adapter = new FollowingListAdapter(this, userType, userId, this);
    LinearLayoutManager manager = new LinearLayoutManager(this);
    // Adds an even gap of R.dimen.x_smallMargin around the list items.
    UniformSpacingDecoration itemDecoration =
        new UniformSpacingDecoration(this, R.dimen.x_smallMargin);
    recyclerView.addItemDecoration(itemDecoration);
    recyclerView.setLayoutManager(manager);
    recyclerView.setAdapter(adapter);
  }

  /**
   * Requests as the signed-in user (prefs "user_id") for the given userId. Results are appended to
   * the adapter without clearing it first.
   */
  public void fetchFollowing(String userId, final String searchFlag) {
    // Arguments are the API key, the signed-in user's id (an empty string when none is stored),
    // searchFlag and the profile's userId.
    retrofit2.Call<Response<List<UserSummary>>> call =
        apiService.getFollowing("YOUR_API_KEY", prefs.getString("user_id", ""), searchFlag,
            userId);
    call.enqueue(new Callback<Response<List<UserSummary>>>() {
      @Override
      public void onResponse(retrofit2.Call<Response<List<UserSummary>>> call,
                    retrofit2.Response<Response<List<UserSummary>>> response) {
        if (response.isSuccessful()) {
          // The list is made visible and the loader hidden before the success flag is checked, so
          // the loader also goes away when the server reports failure.
          recyclerView.setVisibility(View.VISIBLE);
          progressBar.setVisibility(View.GONE);
          if (response.body().isSuccess()) {
            List<UserSummary> users = response.body().getObject();
            // A null or empty object leaves the adapter untouched, so any rows already shown stay.
            if (users != null && users.size() > 0) {
              adapter.addItems(users);
            }
            if (!searchFlag.isEmpty())
              UiUtils.showSnackbar(coordinatorLayout, response.body().getMessage());
          } else {
            progressBar.setVisibility(View.GONE);
            UiUtils.showSnackbar(coordinatorLayout, response.body().getMessage());
          }
        } else {
          // A non-2xx reply is handled like a network failure, with a null Throwable.
          onFailure(call, null);
        }
      }

      @Override
      public void onFailure(retrofit2.Call<Response<List<UserSummary>>> call, Throwable t) {
        progressBar.setVisibility(View.GONE);
        // Hides the loader and shows the R.string.errorOTP text for every failed load.
        UiUtils.showSnackbar(coordinatorLayout, getString(R.string.errorOTP));
      }
    });
  }

  @Override
  public boolean onSupportNavigateUp() {
    onBackPressed();
    return true;
  }

  /**
   * Called with the tapped user's id, the adapter's groupId (the profile's user id) and the
   * adapter's userId. The tapped id goes as searchFlag, which toggles the follow.
   */
  @Override
  public void onResult(String tappedId, String groupId, String userId) {
    // The tapped id becomes searchFlag and groupId becomes followUserId in refreshFollowing.
    refreshFollowing(tappedId, groupId);
  }

  /**
   * Unlike fetchFollowing, this clears the list before adding, and stores "following" as the
   * first item's getFollowing(), or "0" when the list is empty or the server reports no success.
   */
  private void refreshFollowing(String searchFlag, String followUserId) {
    // This blocking dialog is dismissed on every path: success, a success flag of false, and
    // failure, including a non-2xx reply passed on to onFailure.
    UiUtils.showProgressDialog(FollowingActivity.this);
    retrofit2.Call<Response<List<UserSummary>>> call =
        apiService.getFollowing("YOUR_API_KEY", prefs.getString("user_id", ""), searchFlag,
            followUserId);

    call.enqueue(new Callback<Response<List<UserSummary>>>() {
      @Override
      public void onResponse(retrofit2.Call<Response<List<UserSummary>>> call,
                    retrofit2.Response<Response<List<UserSummary>>> response) {
        if (response.isSuccessful()) {
          // A new editor is taken for each reply; commit writes it to disk synchronously before
          // the list is shown.
          prefsEditor = prefs.edit();
          if (response.body().isSuccess()) {
            UiUtils.dismissProgressDialog();
            List<UserSummary> users = response.body().getObject();
            adapter.clearItems();
            if (users != null && users.size() > 0) {
              adapter.addItems(users);
              // With a reply of three users, the value stored is users.get(0).getFollowing(); the
              // other two users' values are not stored.
              prefsEditor.putString("following", users.get(0).getFollowing());
              prefsEditor.commit();
            } else {
              prefsEditor.putString("following", "0");
              prefsEditor.commit();
            }
            // Unlike fetchFollowing, the server's message is always shown here after a successful
            // toggle.
            UiUtils.showSnackbar(coordinatorLayout, response.body().getMessage());
          } else {
            // When the server reports failure, no message is shown; the list is simply left empty.
            adapter.clearItems();
            prefsEditor.putString("following", "0");
            prefsEditor.commit();
            UiUtils.dismissProgressDialog();
          }
        } else {
          onFailure(call, null);
        }
      }

      @Override
      public void onFailure(retrofit2.Call<Response<List<UserSummary>>> call, Throwable t) {
        // Only the dialog is closed; the list and the stored "following" value keep what they had
        // before the tap.
        UiUtils.dismissProgressDialog();
      }
    });
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    // Lets ViewPump intercept the views that this activity inflates.
    super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
  }
}
