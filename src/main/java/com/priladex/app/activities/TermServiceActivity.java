/*
 * Fetches the terms-of-service text from the vendor API and renders the first returned entry as
 * HTML in a TextView. The progress bar is hidden once a reply or a failure arrives. initViews has
 * to run before loadTerms because the callbacks use the loader and text fields, and the fetch is
 * posted to a main-thread Handler so that it starts after onCreate returns.
 */
package com.priladex.app.activities;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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

public class TermServiceActivity extends AppCompatActivity {
    private ProgressBar loader;
    private TextView descriptionView;
    VendorApiInterface api = ApiClientFactory.createApi();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term_service);
        initViews();
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                loadTerms();
            }
        });
    }

    private void initViews() {
        loader=(ProgressBar)findViewById(R.id.loader);
        descriptionView=(TextView)findViewById(R.id.descriptions);
    }

    /**
     * Up navigation in the action bar behaves like the back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public void loadTerms() {
        // The only argument is the API key; the reply is a list of description entries.
        api.termService("YOUR_API_KEY").enqueue(new Callback<Response<List<DescriptionModel>>>() {
            @Override
            public void onResponse(Call<Response<List<DescriptionModel>>> call, retrofit2.Response<Response<List<DescriptionModel>>> response) {
                if (response.isSuccessful()) {
                    // On non-success, an HTTP error or failure only the loader is hidden and the
                    // text stays empty.
                    if (response.body().isSuccess()) {
                        loader.setVisibility(View.GONE);
                        List<DescriptionModel> descriptions=response.body().getObject();
                        // The size check guards the get(0) in showTerms, so an empty list leaves
                        // the text blank.
                        if (descriptions.size() > 0) {
                            showTerms(descriptions);
                        }
                    }
                    else {
                      loader.setVisibility(View.GONE);
                    }
                } else {
                    // HTTP errors reuse onFailure with a null throwable, and onFailure only hides
                    // the loader.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<Response<List<DescriptionModel>>> call, Throwable t) {
                loader.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Only the first description is shown; the caller passes no empty list.
     */
    private void showTerms(List<DescriptionModel> descriptions) {
        // From API 24 the two-argument fromHtml with legacy mode is used; older devices fall back
        // to the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            descriptionView.setText(Html.fromHtml(descriptions.get(0).getDescription(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            descriptionView.setText(Html.fromHtml(descriptions.get(0).getDescription()));
        }
    }

    /**
     * Wraps the base context so that ViewPump's inflation interceptors apply to this screen's
     * views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
