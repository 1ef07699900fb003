/*
 * Shows the privacy policy text fetched from the server. onCreate binds the views and starts the
 * request. The callback hides the loader and, when the reply holds at least one entry, renders the
 * first entry's description as HTML into the text view.
 */
package com.priladex.app.activities;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.priladex.app.R;
import com.priladex.app.api.ApiClientFactory;
import com.priladex.app.api.VendorApiInterface;
import com.priladex.app.model.DescriptionModel;
import com.priladex.app.utils.Response;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class MyPrivacyPolicyActivity extends AppCompatActivity {

    private TextView policyText;
    VendorApiInterface apiService =  ApiClientFactory.createApi();
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        bindViews();

        // The thread only enqueues the call. Retrofit runs the request on its own executor and, on
        // Android, delivers the callback on the main thread, where the views are changed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetchPrivacyPolicy();
            }
        }).start();
    }


    private void bindViews() {
        progressBar = (ProgressBar) findViewById(R.id.loader);
        policyText = (TextView) findViewById(R.id.privacy);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    public void fetchPrivacyPolicy(){
        Call<Response<List<DescriptionModel>>> call = apiService.privacyTerms("YOUR_API_KEY");
        call.enqueue(new Callback<Response<List<DescriptionModel>>>() {
            @Override
            public void onResponse(Call<Response<List<DescriptionModel>>> call, retrofit2.Response<Response<List<DescriptionModel>>> response) {

                if (response.isSuccessful()){
                    // The loader is hidden on success, on a server-side failure, on an HTTP error
                    // and on a network failure.
                    if (response.body().isSuccess() ){
                            progressBar.setVisibility(View.GONE);
                            List<DescriptionModel> policyList = response.body().getObject();
                            // An empty list hides the loader and leaves the text view as laid out.
                            if (policyList.size() > 0) {
                                showPolicy(policyList);
                            }
                    }else {
                        progressBar.setVisibility(View.GONE);
                    }
                } else {
                    // Non-2xx replies reuse onFailure with a null Throwable, which is not read.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<Response<List<DescriptionModel>>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Only the first item is shown; the caller passes no empty list. From API 24 the overload
     * with flags is used, and FROM_HTML_MODE_LEGACY parses the same way as the older
     * single-argument call.
     */
    private void showPolicy(List<DescriptionModel> policyList) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            policyText.setText(Html.fromHtml(policyList.get(0).getDescription(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            policyText.setText(Html.fromHtml(policyList.get(0).getDescription()));
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
