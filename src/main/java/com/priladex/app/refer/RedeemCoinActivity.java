/*
 * Lets the user redeem coins in amounts divisible by 50. The screen shows the total from the
 * total_coins extra, checks the typed amount, and posts it with the stored user_id. On success the
 * input is cleared, the total is replaced by the remaining balance the server returns, and an info
 * dialog opens. Back and Up both go on to ReferActivity through the onBackPressed override.
 */
package com.priladex.app.refer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.priladex.app.R;
import com.priladex.app.api.ApiClientFactory;
import com.priladex.app.api.VendorApiInterface;
import com.priladex.app.model.PaytmWallet;
import com.priladex.app.utils.Response;
import com.priladex.app.utils.UiUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import retrofit2.Call;
import retrofit2.Callback;

public class RedeemCoinActivity extends AppCompatActivity {

    private EditText coinsInput;

    private Button submitButton;

    private TextView totalCoinsText;

    private CoordinatorLayout coordinatorLayout;

    private Bundle extras;

    /**
     * A display-only string from the intent that is never parsed; after a redemption the view
     * shows the server's balance instead.
     */
    private String totalCoins;
    private SharedPreferences preferences;


    VendorApiInterface apiService = ApiClientFactory.createApi();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_coin);
        extras = getIntent().getExtras();
        if (extras != null) {
            totalCoins = extras.getString("total_coins");

        }

        initViews();
    }

    private void initViews() {
        // Same preferences file the other screens use; user_id from it identifies the account in
        // redeemCoins.
        preferences = getSharedPreferences("IKTPref", Context.MODE_PRIVATE);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        submitButton = (Button) findViewById(R.id.btnSubmit);

        totalCoinsText = (TextView) findViewById(R.id.total_coins);
        totalCoinsText.setText(totalCoins);
        coinsInput = (EditText) findViewById(R.id.editCoins);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty input is checked first so parseInt never receives an empty string.
                // Example: 120 gives 120 % 50 = 20 and is rejected; 150 gives 0 and is sent. Zero
                // also passes, as 0 % 50 is 0.
                if (coinsInput.getText().toString().isEmpty()) {

                    UiUtils.showSnackbar(coordinatorLayout, getString(R.string.coin_error));
                } else if (Integer.parseInt(coinsInput.getText().toString()) % 50 != 0) {

                    UiUtils.showSnackbar(coordinatorLayout, getString(R.string.redeem_validation));
                } else {
                    // The raw text is sent, not the parsed number, so an entry such as "050"
                    // reaches the server as typed.
                    redeemCoins(coinsInput.getText().toString());
                }
            }
        });

    }

    /**
     * On success the input is cleared, getRemainingBalance is shown in place of the original
     * total, and the info dialog opens. A refusal shows the server's message. An HTTP error goes
     * to onFailure with a null throwable, and every failure only closes the progress dialog.
     */
    public void redeemCoins(String coins) {
        UiUtils.showProgressDialog(this);
        apiService.depositAmount("YOUR_API_KEY", preferences.getString("user_id", ""), coins).enqueue(new Callback<Response<PaytmWallet>>() {
            @Override
            public void onResponse(Call<Response<PaytmWallet>> call, retrofit2.Response<Response<PaytmWallet>> response) {

                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        coinsInput.setText("");
                        UiUtils.dismissProgressDialog();
                        PaytmWallet paytmWalletResponse = response.body().getObject();
                        totalCoinsText.setText(paytmWalletResponse.getRemainingBalance());
                        showRedeemInfoDialog();

                    } else {
                        UiUtils.dismissProgressDialog();
                        UiUtils.showSnackbar(coordinatorLayout, response.body().getMessage());
                    }
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<Response<PaytmWallet>> call, Throwable t) {

                UiUtils.dismissProgressDialog();

            }
        });
    }

    private void showRedeemInfoDialog() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(RedeemCoinActivity.this);
        View mView = getLayoutInflater().inflate(R.layout.redeem_coin_layout, null);

        mBuilder.setView(mView);
        LinearLayout cancelButton = (LinearLayout) mView.findViewById(R.id.cancelBtn);
        TextView txt = (TextView) mView.findViewById(R.id.warnTxt);
        SpannableString text = new SpannableString(getString(R.string.reddem_coin_txt));
        // Characters 5 up to 27 of reddem_coin_txt are drawn black, so that string must be at
        // least 27 characters long or setSpan throws.
        text.setSpan(new ForegroundColorSpan(Color.BLACK), 5, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt.setText(text);

        final AlertDialog dialog = mBuilder.create();
        // A transparent window background leaves only the inflated layout visible; touches outside
        // do not close the dialog.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up goes through the onBackPressed override below, so it also ends on ReferActivity.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity first. ReferActivity is then started with
        // CLEAR_TOP and NEW_TASK, so if an instance is already in the task, the activities above
        // it are removed.
        super.onBackPressed();
        Intent intent=new Intent(this, ReferActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
