/*
 * Builds the refer page. When its view is created, it shows the stored refer code, starts an async
 * referAndEarn request and lays out a three-column grid of share targets. A tap on a target
 * travels from ShareAdapter to onShareTarget, then to shareToApp. shareToApp sends a text/plain
 * ACTION_SEND aimed at the app package tied to that label, using shareText, which the request's
 * response fills in. initViews must run before loadReferData, because the request reads the user
 * id from the preferences that initViews opens.
 */
package com.priladex.app.refer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priladex.app.R;
import com.priladex.app.api.ApiClientFactory;
import com.priladex.app.api.VendorApiInterface;
import com.priladex.app.model.ShareInfo;
import com.priladex.app.utils.Response;
import com.priladex.app.utils.TopSpacingDecoration;
import com.priladex.app.utils.UiUtils;

import retrofit2.Call;
import retrofit2.Callback;

import java.util.ArrayList;
import java.util.List;

public class ReferFragment extends Fragment implements ShareAdapter.ShareListener {

    /**
     * Opened from "IKTPref" in initViews. loadReferData reads "user_id" from it, so it must be set
     * first.
     */
    private SharedPreferences preferences;

    private View rootView;

    private TextView referCodeText, totalCoinsText, coinsText;

    /**
     * Stays null until referAndEarn succeeds. A tap before then shares null text.
     */
    private String shareText;

    /**
     * Belongs to the fragment instance, not the view, which is why onCreateView clears it before
     * refilling.
     */
    List<ShareItem> shareItems = new ArrayList<>();

    // Vendor api interface
    VendorApiInterface apiInterface = ApiClientFactory.createApi();

    /**
     * Static, and set only on API 19 and above. On older devices it stays null, and the SMS branch
     * then sets no package.
     */
    private static String smsPackage;

    public static ReferFragment newInstance() {
        return new ReferFragment();
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        rootView = inflater.inflate( R.layout.fragment_referrer, container, false );
        // Must come before loadReferData, because that call uses preferences opened here.
        initViews();
        loadReferData();
        RecyclerView shareRecycler = (RecyclerView) rootView.findViewById( R.id.shareItemRecyclerView );
        // These labels must match the strings tested in shareToApp. A label with no match there
        // opens nothing. A recreated view starts the list again.
        shareItems.clear();
        shareItems.add( new ShareItem( R.drawable.whatsapp_icon, "WhatsApp" ) );
        shareItems.add( new ShareItem( R.drawable.messenger_icon, "Messenger" ) );
        shareItems.add( new ShareItem( R.drawable.imo_icon, "IMO" ) );
        shareItems.add( new ShareItem( R.drawable.mail_icon, "Email" ) );
        shareItems.add( new ShareItem( R.drawable.message_con, "SMS" ) );
        shareItems.add( new ShareItem( R.drawable.share_icon, "More" ) );

        //Set shareAdapter
        ShareAdapter shareAdapter = new ShareAdapter( getActivity(), shareItems, this );
        // Three columns, so the six share items fill two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager( getActivity(), 3, LinearLayoutManager.VERTICAL, false );
        // Adds a top spacing of 5 to each grid cell.
        shareRecycler.addItemDecoration( new TopSpacingDecoration( 5 ) );
        shareRecycler.setLayoutManager( gridLayoutManager );
        // Nested scrolling is turned off so the grid scrolls with its parent layout instead of on
        // its own.
        shareRecycler.setNestedScrollingEnabled( false );
        shareRecycler.setAdapter( shareAdapter );
        return rootView;
    }

    public void initViews() {
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ) {
            // Asks the system for the default SMS app's package, which can be null if there is
            // none.
            smsPackage = Telephony.Sms.getDefaultSmsPackage( getActivity() );
        }
        preferences = getActivity().getSharedPreferences( "IKTPref", Context.MODE_PRIVATE );
        referCodeText = (TextView) rootView.findViewById( R.id.refer_code_txt );
        totalCoinsText = (TextView) rootView.findViewById( R.id.coins_txt );
        coinsText = (TextView) rootView.findViewById( R.id.coins );
        // If no refer code has been stored yet, the field shows an empty string.
        referCodeText.setText( preferences.getString( "user_unique_key", "" ) );
    }

    @Override
    public void onShareTarget( String label ) {
        // Passes the shareText held at tap time, which may still be null if the request has not
        // finished.
        shareToApp( label, shareText );
    }

    /**
     * A single intent is built, then each label is tested in turn. The labels differ, so at most
     * one branch runs, and an unknown label opens nothing. Matching ignores case.
     */
    public void shareToApp( String type, String shareText ) {
        try {
            Intent intent = new Intent( Intent.ACTION_SEND );
            intent.setType( "text/plain" );
            if ( type.equalsIgnoreCase( "WhatsApp" ) ) {
                intent.setPackage( "com.whatsapp" );
                intent.putExtra( Intent.EXTRA_TEXT, shareText );
                startActivity( intent );
            }
            if ( type.equalsIgnoreCase( "Messenger" ) ) {
                intent.setPackage( "com.facebook.orca" );
                intent.putExtra( Intent.EXTRA_TEXT, shareText );
                startActivity( intent );
            }
            if ( type.equalsIgnoreCase( "IMO" ) ) {
                intent.setPackage( "com.imo.android.imoim" );
                intent.putExtra( Intent.EXTRA_TEXT, shareText );
                startActivity( intent );
            }
            if ( type.equalsIgnoreCase( "Email" ) ) {
                intent.setPackage( "com.google.android.gm" );
                intent.putExtra( Intent.EXTRA_TEXT, shareText );
                startActivity( intent );
            }
            if ( type.equalsIgnoreCase( "SMS" ) ) {
                // When smsPackage is null, setPackage(null) removes the package limit, and the
                // system then picks any app that handles the intent.
                intent.setPackage( smsPackage );
                intent.putExtra( Intent.EXTRA_TEXT, shareText );
                startActivity( intent );
            }
            if ( type.equalsIgnoreCase( "More" ) ) {
                intent.putExtra( Intent.EXTRA_TEXT, shareText );
                // The only branch with no package. It shows the system chooser, with shareText as
                // the chooser title.
                startActivity( Intent.createChooser( intent, shareText ) );
            }
        } catch ( ActivityNotFoundException ex ) {
            if ( type.equalsIgnoreCase( "WhatsApp" ) ) {
                Toast.makeText( getActivity(), R.string.whatsapp_not_install, Toast.LENGTH_SHORT ).show();
            }
            if ( type.equalsIgnoreCase( "Messenger" ) ) {
                Toast.makeText( getActivity(), R.string.messanger_not_install, Toast.LENGTH_SHORT ).show();
            }
            if ( type.equalsIgnoreCase( "IMO" ) ) {
                Toast.makeText( getActivity(), R.string.imo_not_install, Toast.LENGTH_SHORT ).show();
            }
            if ( type.equalsIgnoreCase( "Email" ) ) {
                Toast.makeText( getActivity(), R.string.email_not_install, Toast.LENGTH_SHORT ).show();
            }
            if ( type.equalsIgnoreCase( "SMS" ) ) {
                Toast.makeText( getActivity(), R.string.sms_not_install, Toast.LENGTH_SHORT ).show();
            }
        }
    }

    private void loadReferData() {
        // Shown before the request starts. Every callback path below dismisses it.
        UiUtils.showProgressDialog( getActivity() );
        Call<Response<ShareInfo>> call = apiInterface.referAndEarn( "YOUR_API_KEY", preferences.getString( "user_id", "" ) );
        call.enqueue( new Callback<Response<ShareInfo>>() {
            @Override
            public void onResponse( Call<Response<ShareInfo>> call, retrofit2.Response<Response<ShareInfo>> response ) {
                // Two checks: the HTTP status must be 2xx, then the body's own success flag must
                // be set.
                if ( response.isSuccessful() ) {
                    if ( response.body().isSuccess() ) {
                        UiUtils.dismissProgressDialog();
                        ShareInfo info = response.body().getObject();

                        // The server's share text fills totalCoinsText, and the share URL becomes
                        // the text that shareToApp sends.
                        totalCoinsText.setText( info.getShareText() );
                        coinsText.setText( info.getIktCoins() );
                        shareText = info.getShareUrl();
                    } else {
                        UiUtils.dismissProgressDialog();
                    }
                } else {
                    // A non-2xx status goes to onFailure with a null throwable, so it ends the
                    // same way as a network error, with the dialog dismissed.
                    onFailure( call, null );
                }
            }

            @Override
            public void onFailure( Call<Response<ShareInfo>> call, Throwable t ) {
                UiUtils.dismissProgressDialog();
            }
        } );
    }
}
