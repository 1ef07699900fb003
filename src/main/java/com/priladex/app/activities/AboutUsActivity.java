/*
 * Fetches a block of HTML text from the vendor API and shows it on a plain screen. onCreate
 * inflates the layout and looks up the spinner, text view and container. It then posts loadAboutUs
 * to a handler, so the request starts after onCreate has returned. Each branch of the Retrofit
 * callback hides the spinner. Only a response that is HTTP-successful and whose body reports
 * success also reveals the container and renders the first description item through setAboutText.
 */
package com.priladex.app.activities;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.priladex.app.R;
import com.priladex.app.api.ApiClientFactory;
import com.priladex.app.api.VendorApiInterface;
import com.priladex.app.model.DescriptionModel;
import com.priladex.app.utils.Response;

import retrofit2.Call;
import retrofit2.Callback;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.List;

public class AboutUsActivity extends AppCompatActivity {
    private ProgressBar loader;
    VendorApiInterface apiService = ApiClientFactory.createApi();
    private TextView aboutText;
    private RelativeLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        initViews();
        // The no-argument Handler binds to the looper of the thread running onCreate, which is the
        // main thread. Posting defers the request until after onCreate returns.
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadAboutUs();
            }
        });
    }

    private void initViews() {
        loader = (ProgressBar) findViewById(R.id.loader);
        aboutText = (TextView) findViewById(R.id.aboutus);
        container = (RelativeLayout) findViewById(R.id.linearLayout);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Renders only element 0, so the caller must pass a non-empty list; loadAboutUs checks the
     * size first. From API 24 (N) upward the flagged overload is used, and older releases take the
     * single-argument one.
     */
    private void setAboutText(final List<DescriptionModel> result) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            aboutText.setText(Html.fromHtml(result.get(0).getDescription(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            aboutText.setText(Html.fromHtml(result.get(0).getDescription()));
        }
    }

    /**
     * Enqueues the request asynchronously with a fixed key argument, so this method returns at
     * once and all view changes happen in the callback.
     */
    public void loadAboutUs() {
        apiService.aboutUs("YOUR_API_KEY")
                .enqueue(new Callback<Response<List<DescriptionModel>>>() {
                    @Override
                    public void onResponse(Call<Response<List<DescriptionModel>>> call, retrofit2.Response<Response<List<DescriptionModel>>> response) {
                        // An HTTP error is handled as a failed call.
                        if (response.isSuccessful()) {
                            // isSuccess is a flag inside the wrapper body, separate from the HTTP
                            // status checked above. When it is false, both the spinner and the
                            // container are hidden, leaving the screen blank.
                            if (response.body().isSuccess()) {
                                loader.setVisibility(View.GONE);
                                container.setVisibility(View.VISIBLE);
                                List<DescriptionModel> result = response.body().getObject();
                                // An empty list leaves the container visible but with its text
                                // unchanged.
                                if (result.size()>0) {
                                    setAboutText(result);
                                }
                            } else {
                                loader.setVisibility(View.GONE);
                                container.setVisibility(View.GONE);
                            }
                        } else {
                            // The Throwable is passed as null, which is harmless because onFailure
                            // never reads it.
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<Response<List<DescriptionModel>>> call, Throwable t) {
                        loader.setVisibility(View.GONE);
                        container.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so view inflation for this activity passes through
        // its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
