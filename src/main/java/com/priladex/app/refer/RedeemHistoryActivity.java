/*
 * Loads the user's redemption history as a list of TransactionDay groups and hands it to
 * RedeemHistoryAdapter, which is shown in a vertical RecyclerView. initViews must run before
 * loadHistory, because the callback uses the adapter, progress bar and coordinator layout bound
 * there. The user id comes from the same IKTPref preferences the other screens read.
 */
package com.priladex.app.refer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priladex.app.R;
import com.priladex.app.adapters.RedeemHistoryAdapter;
import com.priladex.app.api.ApiClientFactory;
import com.priladex.app.api.VendorApiInterface;
import com.priladex.app.model.TransactionDay;
import com.priladex.app.utils.Response;
import com.priladex.app.utils.UiUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class RedeemHistoryActivity extends AppCompatActivity {

    private ProgressBar progressBar;

    private RecyclerView historyList;

    private CoordinatorLayout coordinatorLayout;
    private SharedPreferences preferences;

    /**
     * Created empty in initViews; rows appear only when the success path of loadHistory calls
     * addGroups.
     */
    private RedeemHistoryAdapter historyAdapter;

    VendorApiInterface apiService = ApiClientFactory.createApi();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_history);
        initViews();
        loadHistory();
    }

    private void initViews() {
        preferences = getSharedPreferences("IKTPref", Context.MODE_PRIVATE);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        progressBar = (ProgressBar) findViewById(R.id.loader);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinateLayout);
        historyList = (RecyclerView) findViewById(R.id.redeemHistoryRecyclerView);

        historyAdapter = new RedeemHistoryAdapter(this);
        // A vertical list that is not reversed, so it scrolls from top to bottom.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        historyList.setLayoutManager(mLayoutManager);
        historyList.setAdapter(historyAdapter);

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation acts as Back; returning true marks the event as handled.
        onBackPressed();
        return true;
    }

    /**
     * Nothing here makes the loader visible, so any loading state comes from the layout; every
     * outcome below hides it. A success passes the whole list to addGroups in one call, and a
     * refusal also shows the server's message in a snackbar.
     */
    public void loadHistory() {
        apiService.redeemHistory("YOUR_API_KEY",preferences.getString("user_id",""))
                .enqueue(new Callback<Response<List<TransactionDay>>>() {
                    @Override
                    public void onResponse(Call<Response<List<TransactionDay>>> call, retrofit2.Response<Response<List<TransactionDay>>> response) {


                        if (response.isSuccessful()) {
                            if (response.body().isSuccess()) {
                                progressBar.setVisibility(View.GONE);
                                List<TransactionDay> days = response.body().getObject();
                                historyAdapter.addGroups(days);
                            } else {
                                progressBar.setVisibility(View.GONE);
                                UiUtils.showSnackbar(coordinatorLayout, response.body().getMessage());
                            }
                        } else {
                            // HTTP errors reuse the failure path with a null throwable, which that
                            // handler never reads.
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<Response<List<TransactionDay>>> call, Throwable t) {
                        // A failure or an HTTP error only hides the loader, and the list stays empty.
                        progressBar.setVisibility(View.GONE);

                    }
                });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
