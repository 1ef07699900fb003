/*
 * Shows the referral terms text fetched from the server in a single TextView, with a progress bar
 * over it. onCreate binds both views before loadTerms starts the request, because the callback
 * writes to them.
 */
package com.priladex.app.refer;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.priladex.app.R;
import com.priladex.app.api.ApiClientFactory;
import com.priladex.app.api.VendorApiInterface;
import com.priladex.app.model.PaytmWallet;
import com.priladex.app.utils.Response;

import retrofit2.Call;
import retrofit2.Callback;

public class ReadMoreActivity extends AppCompatActivity {

    private TextView aboutUsText;
    private ProgressBar progressBar;
    VendorApiInterface apiService = ApiClientFactory.createApi();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_more);
        initViews();
        loadTerms();
    }

    protected void initViews() {
        aboutUsText = (TextView) findViewById(R.id.aboutus);
        progressBar = (ProgressBar) findViewById(R.id.loader);
    }

    /**
     * The description of the returned object becomes the text. A refusal, an HTTP error (passed to
     * onFailure with a null throwable) or a network failure only hides the loader, leaving the
     * text as the layout set it.
     */
    public void loadTerms() {
        progressBar.setVisibility(View.VISIBLE);
        apiService.termConditionReferral("YOUR_API_KEY").enqueue(new Callback<Response<PaytmWallet>>() {
            @Override
            public void onResponse(Call<Response<PaytmWallet>> call, retrofit2.Response<Response<PaytmWallet>> response) {


                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        progressBar.setVisibility(View.GONE);
                        PaytmWallet paytmWallet = response.body().getObject();
                        aboutUsText.setText(paytmWallet.getDescription());
                    } else {
                        progressBar.setVisibility(View.GONE);
                    }
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<Response<PaytmWallet>> call, Throwable t) {

                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
