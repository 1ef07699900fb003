/*
 * Loads the followers of the user passed in the extras, then reloads them on adapter events.
 * onCreate reads "userId" and "type", builds the list and, after one second, calls fetchFollowers,
 * which appends the server's list and hides the loader. refreshFollowers shows a progress dialog
 * and replaces the list instead. Both requests send the signed-in user's "user_id" from the
 * "IKTPref" preferences.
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
import com.priladex.app.adapters.FollowerListAdapter;
import com.priladex.app.api.ApiClientFactory;
import com.priladex.app.api.VendorApiInterface;
import com.priladex.app.callback.StringPairCallback;
import com.priladex.app.model.UserSummary;
import com.priladex.app.utils.Response;
import com.priladex.app.utils.UiUtils;
import com.priladex.app.utils.UniformSpacingDecoration;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import retrofit2.Callback;

import java.util.List;

/**
 * Lists the followers of the user passed in the "userId" extra. The activity is handed to the
 * adapter as its StringPairCallback, and onResult reloads the list through refreshFollowers.
 */
public class FollowerActivity extends AppCompatActivity implements StringPairCallback {

  /**
   * Created in the constructor, so it is ready before the delayed first fetch.
   */
  VendorApiInterface apiService;
  FollowerListAdapter adapter;
  private RecyclerView recyclerView;
  private ProgressBar progressBar;
  private SharedPreferences prefs;
  private CoordinatorLayout coordinatorLayout;
  /**
   * When the intent has no extras, userId and userType stay null and are passed to the adapter and
   * fetchFollowers as is.
   */
  private Bundle intentExtras;
  private String userId;
  private String userType;
  private SharedPreferences.Editor prefsEditor;

  public FollowerActivity() {
    apiService = ApiClientFactory.createApi();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_follower);
    //Intent
    intentExtras = getIntent().getExtras();
    if (intentExtras != null) {
      userId = intentExtras.getString("userId");
      userType = intentExtras.getString("type");
    }
    initViews();

    // The first request is delayed 1000 ms on a Handler created on the main thread; by then
    // initViews has built the adapter the callback fills.
    new Handler().postDelayed(new Runnable() {
      public void run() {
        // searchFlag "" keeps the success snackbar hidden on this first load.
        fetchFollowers(userId, "");
      }
    }, 1000);
  }

  private void initViews() {
    //Initialization of SharedPreferences
    prefs = getApplicationContext().getSharedPreferences("IKTPref", MODE_PRIVATE);
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    progressBar = (ProgressBar) findViewById(R.id.loader);
    coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinateLayout);
    recyclerView = (RecyclerView) findViewById(R.id.followingRecyclerView);
    // The activity is passed both as Context and as the callback that later triggers
    // refreshFollowers.
    adapter = new FollowerListAdapter(this, userType, userId, this);
    //Recyclerview
    LinearLayoutManager manager = new LinearLayoutManager(this);
    UniformSpacingDecoration itemDecoration =
        new UniformSpacingDecoration(this, R.dimen.x_smallMargin);
    recyclerView.addItemDecoration(itemDecoration);
    recyclerView.setLayoutManager(manager);
    recyclerView.setAdapter(adapter);
  }

  public void fetchFollowers(String userId, String searchFlag) {
    // Sends the key, the signed-in user's id, the search flag and the listed user's id, in that
    // order.
    retrofit2.Call<Response<List<UserSummary>>> call =
        apiService.getFollower("YOUR_API_KEY", prefs.getString("user_id",""), searchFlag,
            userId);
    call.enqueue(new Callback<Response<List<UserSummary>>>() {
      @Override
      public void onResponse(retrofit2.Call<Response<List<UserSummary>>> call,
                    retrofit2.Response<Response<List<UserSummary>>> response) {
        // When response.isSuccessful() is false, it is handled as a failed call.
        if (response.isSuccessful()) {
          // Any 2xx reply reveals the list and hides the loader before the server's success flag
          // is checked.
          recyclerView.setVisibility(View.VISIBLE);
          progressBar.setVisibility(View.GONE);
          if (response.body().isSuccess()) {
            // addItems appends, so a null or empty list leaves the adapter as it was; the server
            // message appears only when searchFlag is non-empty.
            List<UserSummary> followers = response.body().getObject();
            if (followers != null && followers.size() > 0) {
              adapter.addItems(followers);
            }if(!searchFlag.isEmpty())
              UiUtils.showSnackbar(coordinatorLayout, response.body().getMessage());
          } else {
            // On a server-reported failure the loader is hidden and the message shown; the list
            // stays visible from the step above.
            progressBar.setVisibility(View.GONE);
            UiUtils.showSnackbar(coordinatorLayout, response.body().getMessage());
          }
        } else {
          onFailure(call, null);
        }
      }

      @Override
      public void onFailure(retrofit2.Call<Response<List<UserSummary>>> call, Throwable t) {
        System.out.println("on failier");
        progressBar.setVisibility(View.GONE);
        // Shows the R.string.errorOTP text for both transport failures and non-2xx replies.
        UiUtils.showSnackbar(coordinatorLayout, getString(R.string.errorOTP));
      }
    });
  }

  @Override
  public boolean onSupportNavigateUp() {
    onBackPressed();
    return true;
  }

  @Override
  public void onResult(String tappedId, String groupId) {
    // The first string becomes searchFlag and the second followUserId.
    refreshFollowers(tappedId, groupId);
  }

  /**
   * Unlike fetchFollowers, this clears the list before adding. It also stores a "follower" value:
   * the first item's getFollowers(), or "0" when the list is empty or the server reports no success.
   */
  private void refreshFollowers(String searchFlag, String followUserId) {
    // This path blocks with a progress dialog instead of the inline loader.
    UiUtils.showProgressDialog(FollowerActivity.this);
    retrofit2.Call<Response<List<UserSummary>>> call =
        apiService.getFollower("YOUR_API_KEY", prefs.getString("user_id",""), searchFlag,
            followUserId);

    call.enqueue(new Callback<Response<List<UserSummary>>>() {
      @Override
      public void onResponse(retrofit2.Call<Response<List<UserSummary>>> call,
                    retrofit2.Response<Response<List<UserSummary>>> response) {
        if (response.isSuccessful()) {
          prefsEditor = prefs.edit();
          if (response.body().isSuccess()) {
            UiUtils.dismissProgressDialog();
            List<UserSummary> followers = response.body().getObject();
            // Clearing first replaces the list: if the server returns 3 items, the adapter then
            // holds exactly those 3, and "follower" is set from the first one.
            adapter.clearItems();
            if (followers != null && followers.size() > 0) {
              adapter.addItems(followers);
              prefsEditor.putString("follower", followers.get(0).getFollowers());
              prefsEditor.commit();
            } else {
              prefsEditor.putString("follower","0");
              prefsEditor.commit();
            }
            UiUtils.showSnackbar(coordinatorLayout, response.body().getMessage());
          } else {
            // A server-reported failure empties the list and resets "follower" to "0" without
            // showing the message.
            adapter.clearItems();
            prefsEditor.putString("follower","0");
            prefsEditor.commit();
            UiUtils.dismissProgressDialog();
          }
        } else {
          // onFailure only dismisses the dialog, leaving the list and the stored "follower" value
          // unchanged.
          onFailure(call, null);
        }
      }

      @Override
      public void onFailure(retrofit2.Call<Response<List<UserSummary>>> call, Throwable t) {
        System.out.println("on failier");
        UiUtils.dismissProgressDialog();
      }
    });
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    // Wraps the base context with ViewPump so its inflation interceptors apply here too.
    super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
  }
}
