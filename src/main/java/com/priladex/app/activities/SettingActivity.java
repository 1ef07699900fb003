/*
 * Settings screen whose rows open the clear-cache dialog, the feedback, privacy and terms screens,
 * or the store listing, and whose two switches control auto-play and reminder notifications. The
 * auto-play choice lives in the static autoPlayEnabled flag, which this class never writes to
 * preferences. The reminder switch goes through the API: a toggle sends the new state with the
 * stored user_id. The server's reply then sets the switch and the "reminderStatus" string in the
 * IKTPref preferences, which initViews reads when the screen opens.
 */
package com.priladex.app.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import com.priladex.app.R;
import com.priladex.app.api.ApiClientFactory;
import com.priladex.app.api.VendorApiInterface;
import com.priladex.app.model.StatusResponse;
import com.priladex.app.subcategory.ClearCacheDialog;
import com.priladex.app.utils.Response;
import com.priladex.app.utils.UiUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import retrofit2.Call;
import retrofit2.Callback;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Snackbar anchor, assigned again on every initViews call.
     */
    public static CoordinatorLayout rootLayout;
    VendorApiInterface api = ApiClientFactory.createApi();
    /**
     * Process-wide auto-play flag that other classes can read. It starts as true until the switch
     * changes it.
     */
    public static boolean autoPlayEnabled=true;
    SharedPreferences.Editor editor;
    private LinearLayout clearCacheLayout,feedbackLayout,rateUsLayout,termsLayout,privacyLayout;
    private SharedPreferences prefs;
    private Switch autoPlaySwitch,reminderSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initViews();
    }

    public void initViews() {

        // This is the same preference file the search screen reads "user_id" from.
        prefs = getApplicationContext().getSharedPreferences("IKTPref", MODE_PRIVATE);
        clearCacheLayout = (LinearLayout) findViewById(R.id.clearCache);
        feedbackLayout=findViewById(R.id.feedBack);
        rateUsLayout=findViewById(R.id.rateUs);
        termsLayout=findViewById(R.id.termServices);
        privacyLayout=findViewById(R.id.privacyPolicy);
        rootLayout = findViewById(R.id.coordinateLayout);
        autoPlaySwitch=(Switch)findViewById(R.id.autoPlaySwitch);
        reminderSwitch=findViewById(R.id.remonderNotiSwitchSwitch);

        clearCacheLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        rateUsLayout.setOnClickListener(this);
        termsLayout.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
        // Both switches get their starting state before their listeners are attached, so restoring
        // state sends no API request.
        autoPlaySwitch.setChecked(autoPlayEnabled);
        // Only a stored "true", in any letter case, checks the switch. A missing key reads as ""
        // and leaves it unchecked.
        if(prefs.getString("reminderStatus","").equalsIgnoreCase("true"))
            reminderSwitch.setChecked(true);
            else
                reminderSwitch.setChecked(false);
        autoPlaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                autoPlayEnabled = isChecked;
            }
        });
        reminderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Sends "true" or "false" with the stored user id, or "" when none is saved.
                updateReminderStatus(prefs.getString("user_id",""),String.valueOf(isChecked));
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clearCache:
                showClearCacheDialog();
                break;
            case R.id.feedBack:
                startActivity(new Intent(SettingActivity.this, FeedbackActivity.class));
                break;
            case R.id.privacyPolicy:
                // The privacy and terms screens open only with a network connection; otherwise a
                // snackbar reports the missing connection.
                if (UiUtils.isNetworkConnected(this)) {
                    startActivity(new Intent(SettingActivity.this, MyPrivacyPolicyActivity.class));
                } else {
                    UiUtils.showSnackbar(rootLayout, getString(R.string.errorInternet));
                }
                break;
            case R.id.rateUs:
                final String packageName = getPackageName();
                try {
                    // Tries the store app's market scheme first. If no app handles it,
                    // ActivityNotFoundException falls back to the store's web page in a browser.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
                break;
            case R.id.termServices:
                if (UiUtils.isNetworkConnected(this)) {
                    startActivity(new Intent(this, TermServiceActivity.class));
                } else {
                    UiUtils.showSnackbar(rootLayout, getString(R.string.errorInternet));
                }
                break;
        }
    }

    private void showClearCacheDialog() {
        FragmentManager fm = getSupportFragmentManager();
        // The dialog is built with a title argument and shown under an empty fragment tag.
        ClearCacheDialog clearCacheDialog = ClearCacheDialog.newInstance("Clear Cache");
        clearCacheDialog.show(fm, "");
    }

    private void updateReminderStatus(String userId,String status) {
        // Posts the reminder choice. The local state and the saved preference change only when the
        // server replies with success.
        api.reminderNotifications("YOUR_API_KEY",userId,status).enqueue(new Callback<Response<StatusResponse>>() {
            @Override
            public void onResponse(Call<Response<StatusResponse>> call, retrofit2.Response<Response<StatusResponse>> response) {
                if (response.isSuccessful()) {
                    try {
                        if (response.body().isSuccess()) {
                            StatusResponse statusResponse=response.body().getObject();
                            editor = prefs.edit();
                            if(statusResponse.getStatus().equalsIgnoreCase("true")){
                                // CompoundButton calls the listener only when the checked state
                                // actually changes, so echoing the state the user just chose sends
                                // no second request.
                                reminderSwitch.setChecked(true);
                                editor.putString("reminderStatus","true");
                            }
                            else{
                                reminderSwitch.setChecked(false);
                                editor.putString("reminderStatus","false");
                            }
                            // commit writes the preference synchronously before the snackbar shows
                            // the server message.
                            editor.commit();
                            UiUtils.showSnackbar(rootLayout,response.body().getMessage());
                        } else {
                           UiUtils.showSnackbar(rootLayout,response.body().getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // On a network failure nothing is undone, so the switch keeps the position the user
            // set while the saved status stays unchanged.
            @Override
            public void onFailure(Call<Response<StatusResponse>> call, Throwable t) {
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
