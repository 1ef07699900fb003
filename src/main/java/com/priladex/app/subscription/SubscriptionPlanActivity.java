/*
 * Lists the plans from subscriptionPlans and turns a tap on Subscribe into a purchase. onCreate
 * binds the views first and then starts the asynchronous plan request, whose reply builds a
 * SubscriptionAdapter; that adapter holds the selection and reports taps back through
 * onPlanSelected. subscribe reads the first selected plan from the adapter, passes its product id
 * to BillingStub.purchase, and on true restarts the app's task at MainActivity. The adapter field
 * is the only state that the request callback and the button share.
 */
package com.priladex.app.subscription;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.BillingStub;
import com.priladex.app.MainActivity;
import com.priladex.app.R;
import com.priladex.app.adapters.CheckedSubscription;
import com.priladex.app.adapters.PlanViewHolder;
import com.priladex.app.adapters.SubscriptionAdapter;
import com.priladex.app.api.ApiClientFactory;
import com.priladex.app.api.VendorApiInterface;
import com.priladex.app.model.PaymentPlan;
import com.priladex.app.utils.Response;
import com.priladex.app.utils.UiUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Subscription plans, opened after an e-mail sign-up. The plans are listed with the first one
 * selected; Subscribe buys the selected plan through the billing stand-in. A paid plan goes on to
 * the main screen, an unpaid one stays here with a message.
 */
public class SubscriptionPlanActivity extends AppCompatActivity implements PlanViewHolder.PlanSelectListener {

    /**
     * Created once per activity instance, when the field initialisers run before onCreate.
     */
    VendorApiInterface apiService = ApiClientFactory.createApi();
    /**
     * Null until a successful plan reply arrives; subscribe treats null the same as an empty
     * selection.
     */
    SubscriptionAdapter adapter;
    private RecyclerView planRecyclerView;
    private Button subscribeButton;
    private CoordinatorLayout coordinatorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_plan);
        // Must come before loadPlans, because the reply writes into planRecyclerView and may show
        // a snackbar on coordinatorLayout.
        initViews();
        loadPlans();
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinateLayout);
        planRecyclerView = (RecyclerView) findViewById(R.id.planRecyclerView);
        subscribeButton = (Button) findViewById(R.id.btnSubscribe);
        planRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subscribe();
            }
        });
    }

    private void loadPlans() {
        UiUtils.showProgressDialog(this);
        // The progress dialog shown just above is dismissed in both onResponse and onFailure, so
        // every outcome of the request closes it.
        apiService.subscriptionPlans("YOUR_API_KEY").enqueue(new Callback<Response<List<PaymentPlan>>>() {
            @Override
            public void onResponse(Call<Response<List<PaymentPlan>>> call, retrofit2.Response<Response<List<PaymentPlan>>> response) {
                UiUtils.dismissProgressDialog();
                // A non-2xx reply only closes the dialog: no message is shown and the list stays
                // empty.
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        // The activity is passed as the PlanSelectListener, so selection taps in
                        // the list reach onPlanSelected.
                        adapter = new SubscriptionAdapter(SubscriptionPlanActivity.this, response.body().getObject(), false, SubscriptionPlanActivity.this);
                        planRecyclerView.setAdapter(adapter);
                    } else {
                        UiUtils.showSnackbar(coordinatorLayout, response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<Response<List<PaymentPlan>>> call, Throwable t) {
                UiUtils.dismissProgressDialog();
                UiUtils.showSnackbar(coordinatorLayout, getString(R.string.errorInternet));
            }
        });
    }

    /**
     * Buys the selected plan. Until the plans have loaded there is nothing to buy.
     */
    private void subscribe() {
        // The null check covers Subscribe being tapped before the plan reply has arrived or after
        // a failed load.
        if (adapter == null || adapter.getSelectedItems().isEmpty()) {
            UiUtils.showSnackbar(coordinatorLayout, "Please select a plan");
            return;
        }
        // Only the first selected item is bought, even if the adapter reports more than one.
        CheckedSubscription plan = adapter.getSelectedItems().get(0);
        // purchase answers with a boolean at once; there is no callback to wait for.
        if (BillingStub.purchase(plan.getProductId())) {
            Intent homeIntent = new Intent(SubscriptionPlanActivity.this, MainActivity.class);
            // NEW_TASK together with CLEAR_TASK empties the current task, so pressing back in
            // MainActivity does not return to this screen or to the sign-up before it.
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(homeIntent);
        } else {
            UiUtils.showSnackbar(coordinatorLayout, "Payment not completed");
        }
    }

    @Override
    public void onPlanSelected(CheckedSubscription plan) {
        // The adapter keeps the selection; Subscribe reads it from there.
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context makes every view inflated by this activity pass through
        // ViewPump's interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
