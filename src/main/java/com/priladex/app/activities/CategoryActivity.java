/*
 * Fetches the category list from the vendor API and shows it in a two-column grid. onCreate sets
 * up the toolbar, the grid view and the spinner. It then posts loadCategories to a handler, so the
 * request begins after onCreate returns. Each branch of the callback hides the spinner. Only a
 * response that is HTTP-successful and whose body reports success goes on to showCategories, which
 * builds the adapter, layout manager and spacing decoration around the returned list.
 */
package com.priladex.app.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priladex.app.R;
import com.priladex.app.adapters.CategoryAdapter;
import com.priladex.app.api.ApiClientFactory;
import com.priladex.app.api.VendorApiInterface;
import com.priladex.app.model.Category;
import com.priladex.app.utils.Response;
import com.priladex.app.utils.UniformSpacingDecoration;

import retrofit2.Call;
import retrofit2.Callback;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.List;

public class CategoryActivity extends AppCompatActivity {
    private ProgressBar loader;

    VendorApiInterface apiService = ApiClientFactory.createApi();
    private RecyclerView categoryList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        initViews();
        // Bound to the main looper because onCreate runs on the main thread. post delays the call
        // until the current message finishes.
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadCategories();
            }
        });
    }

    public void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        categoryList = (RecyclerView) findViewById(R.id.catRecyclerView);
        loader = (ProgressBar) findViewById(R.id.loader);
    }

    public void loadCategories() {
        // Asynchronous: the callback runs later, and nothing is attached to the grid until a
        // successful response arrives.
        apiService.categoryList("YOUR_API_KEY")
                .enqueue(new Callback<Response<List<Category>>>() {
                    @Override
                    public void onResponse(Call<Response<List<Category>>> call, retrofit2.Response<Response<List<Category>>> response) {
                        // An HTTP error is handled as a failed call.
                        if (response.isSuccessful()) {
                            // isSuccess is the body's own success flag, separate from the HTTP
                            // status. When it is false, the spinner is hidden and the grid is left
                            // without an adapter.
                            if (response.body().isSuccess()) {
                                loader.setVisibility(View.GONE);
                                List<Category> result = response.body().getObject();
                                showCategories(result);
                            } else {
                                loader.setVisibility(View.GONE);
                            }
                        } else {
                            // An HTTP error is sent to onFailure with a null Throwable. That
                            // method only hides the spinner, so the null is never read.
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<Response<List<Category>>> call, Throwable t) {
                        loader.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Receives the list straight from the response body, unchecked, and hands it to a new adapter
     * together with this activity as context.
     */
    private void showCategories(List<Category> result) {
        CategoryAdapter adapter = new CategoryAdapter(result,this);
        // Two equal columns, so categories fill in pairs from left to right.
        GridLayoutManager manager = new GridLayoutManager(this,2);
        // Spacing is taken from the x_smallMargin dimension resource, so it scales with screen
        // density.
        UniformSpacingDecoration decoration = new UniformSpacingDecoration(this, R.dimen.x_smallMargin);
        categoryList.addItemDecoration(decoration);
        categoryList.setLayoutManager(manager);
        categoryList.setAdapter(adapter);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
