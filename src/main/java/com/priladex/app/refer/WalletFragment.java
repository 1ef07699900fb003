/*
 * Builds the wallet page. It shows coin totals and wallet history from the walletHistory call,
 * reloaded with an empty date on every resume, or for one date chosen from the status menu item's
 * date picker, which is capped at today. The redeem button calls minimumWithdrwal. On success, the
 * response decides whether RedeemCoinActivity or AddPaytmActivity opens, and both get totalCoins
 * from the last history load. On a server refusal, the message appears in a popup. The fragment
 * reads "user_id" from the same "IKTPref" preferences as ReferFragment.
 */
package com.priladex.app.refer;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priladex.app.R;
import com.priladex.app.adapters.WalletHistoryAdapter;
import com.priladex.app.api.ApiClientFactory;
import com.priladex.app.api.VendorApiInterface;
import com.priladex.app.model.ChoiceItem;
import com.priladex.app.model.PaytmWallet;
import com.priladex.app.utils.Response;
import com.priladex.app.utils.UiUtils;

import retrofit2.Call;
import retrofit2.Callback;

import java.util.Calendar;

public class WalletFragment extends Fragment implements DatePickerDialog.OnDateSetListener {

    private View rootView;

    /**
     * Set in initViews during onCreateView. onResume runs after that in the fragment lifecycle, so
     * its load can read it.
     */
    private SharedPreferences preferences;

    private TextView readMoreText, paytmText, coinsText;

    private Button redeemButton;

    public TextView totalPointsText, offerCoinsText;

    /**
     * Copied from the last successful history load, whether unfiltered or for a date. It stays
     * null until one succeeds, and it is sent as the "total_coins" extra.
     */
    private String totalCoins;

    private RecyclerView historyRecycler;
    public WalletHistoryAdapter historyAdapter;

    /**
     * A snapshot taken in onCreateView. year, month and dayOfMonth seed the date picker.
     */
    private int year, month, dayOfMonth, hour, minute;

    // Vendor api interface
    VendorApiInterface apiInterface = ApiClientFactory.createApi();

    public static WalletFragment newInstance() {
        return new WalletFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the redeem screens refreshes the totals. It
        // passes an empty date and shows no progress dialog.
        loadWalletHistory( "" );
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // Needed for this fragment to receive onOptionsItemSelected for action_status, which
        // ReferActivity shows only while this page is selected.
        setHasOptionsMenu( true );
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        if ( item.getItemId() == R.id.action_status ) {
            // The picker opens on the date captured in onCreateView and reports the choice to
            // onDateSet.
            DatePickerDialog datePickerDialog = new DatePickerDialog( getActivity(), R.style.MyDialogTheme, this, year, month, dayOfMonth );
            // Caps the picker at the current moment, so future dates cannot be chosen.
            datePickerDialog.getDatePicker().setMaxDate( System.currentTimeMillis() );
            datePickerDialog.show();
        }
        return super.onOptionsItemSelected( item );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        rootView = inflater.inflate( R.layout.fragment_iktwallet, container, false );
        initViews();
        // Runs after initViews on each view creation, before the menu item can open the picker.
        captureCurrentDate();
        return rootView;
    }

    private void initViews() {
        preferences = getActivity().getSharedPreferences( "IKTPref", Context.MODE_PRIVATE );
        totalPointsText = (TextView) rootView.findViewById( R.id.total_pnts_txt );
        offerCoinsText = (TextView) rootView.findViewById( R.id.offer_coins );
        readMoreText = (TextView) rootView.findViewById( R.id.readMore );
        coinsText = (TextView) rootView.findViewById( R.id.coins );
        paytmText = (TextView) rootView.findViewById( R.id.paytm_txt );
        historyRecycler = (RecyclerView) rootView.findViewById( R.id.walletHistoryRecyclerView );
        redeemButton = (Button) rootView.findViewById( R.id.btnRedeemCoins );

        // A new adapter is made with each view, so history is shown again only after a load
        // completes.
        historyAdapter = new WalletHistoryAdapter( getActivity() );
        LinearLayoutManager layoutManager = new LinearLayoutManager( getActivity(), RecyclerView.VERTICAL, false );
        historyRecycler.setLayoutManager( layoutManager );
        historyRecycler.setAdapter( historyAdapter );
        redeemButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                checkWithdrawalEligibility();
            }
        } );

        readMoreText.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                Intent intent = new Intent( getActivity(), ReadMoreActivity.class );
                startActivity( intent );
            }
        } );

        // Spans are end-exclusive. Characters 10 to 12 get the first color and 13 to 14 the
        // second, so the string must be at least 15 characters long or setSpan throws.
        SpannableString ss = new SpannableString( getString( R.string.paytm_txt ) );
        //setSpan apply the color to the text
        ss.setSpan( new ForegroundColorSpan( getResources().getColor( R.color.paytm_first_color ) ),
                10, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        ss.setSpan( new ForegroundColorSpan( getResources().getColor( R.color.paytm_second_color ) ),
                13, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        paytmText.setText( ss );
    }

    @Override
    public void onDateSet( DatePicker view, int year, int month, int dayOfMonth ) {
        // DatePicker months are zero-based, hence the +1, and nothing is zero-padded. For example,
        // month 2 and day 9 give "year-3-9".
        String dateString = year + "-" + ( month + 1 ) + "-" + dayOfMonth;
        loadWalletHistoryForDate( dateString );
    }

    /**
     * A silent refresh. No dialog is shown, and failure or a false success flag leaves the screen
     * unchanged.
     */
    public void loadWalletHistory( final String dateString ) {
        Call<Response<ChoiceItem>> call = apiInterface.walletHistory( "YOUR_API_KEY", preferences.getString( "user_id", "" ), dateString );
        call.enqueue( new Callback<Response<ChoiceItem>>() {
            @Override
            public void onResponse( Call<Response<ChoiceItem>> call, retrofit2.Response<Response<ChoiceItem>> response ) {
                if ( response.isSuccessful() ) {
                    if ( response.body().isSuccess() ) {
                        ChoiceItem wallet = response.body().getObject();

                        // Both the label and totalCoins take the server's string as it is.
                        totalPointsText.setText( wallet.getTotalCoins() );
                        totalCoins = wallet.getTotalCoins();
                        String offCoins = wallet.getOfferCoins();
                        String coins = wallet.getCoins();
                        // The whole coins string, from 0 to its length, is colored red.
                        SpannableString ss = new SpannableString( coins );
                        //setSpan apply the color to the text
                        ss.setSpan( new ForegroundColorSpan( Color.RED ),
                                0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
                        // For example, offer coins "50" are shown as "50 = ", with the red coins
                        // text in the view next to it.
                        offerCoinsText.setText( String.format( "%s = ", offCoins ) );
                        coinsText.setText( ss );

                        // Clearing before adding makes each load replace the list instead of
                        // appending to it.
                        if ( !historyAdapter.isEmpty() ) {
                            historyAdapter.clear();
                        }

                        historyAdapter.addItems( wallet.getHistory() );

                    }
                }
            }

            @Override
            public void onFailure( Call<Response<ChoiceItem>> call, Throwable t ) {

            }
        } );
    }

    /**
     * Same update as loadWalletHistory, but for the chosen date and with a progress dialog that
     * every outcome dismisses.
     */
    public void loadWalletHistoryForDate( String dateString ) {
        UiUtils.showProgressDialog( getActivity() );
        Call<Response<ChoiceItem>> call = apiInterface.walletHistory( "YOUR_API_KEY", preferences.getString( "user_id", "" ), dateString );
        call.enqueue( new Callback<Response<ChoiceItem>>() {
            @Override
            public void onResponse( Call<Response<ChoiceItem>> call, retrofit2.Response<Response<ChoiceItem>> response ) {
                if ( response.isSuccessful() ) {
                    if ( response.body().isSuccess() ) {
                        // The dialog is dismissed before the views are updated with the response.
                        UiUtils.dismissProgressDialog();
                        ChoiceItem wallet = response.body().getObject();

                        totalPointsText.setText( wallet.getTotalCoins() );
                        totalCoins = wallet.getTotalCoins();
                        String offCoins = wallet.getOfferCoins();
                        String coins = wallet.getCoins();
                        SpannableString ss = new SpannableString( coins );
                        //setSpan apply the color to the text
                        ss.setSpan( new ForegroundColorSpan( Color.RED ),
                                0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
                        offerCoinsText.setText( String.format( "%s = ", offCoins ) );
                        coinsText.setText( ss );

                        if ( !historyAdapter.isEmpty() ) {
                            historyAdapter.clear();
                        }

                        historyAdapter.addItems( wallet.getHistory() );

                    } else {
                        UiUtils.dismissProgressDialog();
                    }
                } else {
                    UiUtils.dismissProgressDialog();
                }
            }

            @Override
            public void onFailure( Call<Response<ChoiceItem>> call, Throwable t ) {
                UiUtils.dismissProgressDialog();
            }
        } );
    }

    /**
     * Asks the server whether a withdrawal can start. The answer decides which screen opens next.
     */
    public void checkWithdrawalEligibility() {
        UiUtils.showProgressDialog( getActivity() );
        Call<Response<PaytmWallet>> call = apiInterface.minimumWithdrwal( "YOUR_API_KEY", preferences.getString( "user_id", "" ) );
        call.enqueue( new Callback<Response<PaytmWallet>>() {
            @Override
            public void onResponse( Call<Response<PaytmWallet>> call, retrofit2.Response<Response<PaytmWallet>> response ) {
                if ( response.isSuccessful() ) {
                    if ( response.body().isSuccess() ) {
                        UiUtils.dismissProgressDialog();
                        PaytmWallet wallet = response.body().getObject();
                        // If a Paytm wallet is already linked, go straight to redeeming; otherwise
                        // open the screen that adds one first. Both screens get the same extra.
                        if ( wallet.getPaytmAdded() ) {
                            Intent intent = new Intent( getActivity(), RedeemCoinActivity.class );
                            // May be null if no history load has succeeded yet.
                            intent.putExtra( "total_coins", totalCoins );
                            startActivity( intent );
                        } else {
                            Intent intent = new Intent( getActivity(), AddPaytmActivity.class );
                            intent.putExtra( "total_coins", totalCoins );
                            startActivity( intent );
                        }
                    } else {
                        UiUtils.dismissProgressDialog();
                        // The server sent a refusal, and its message is shown as HTML in the
                        // warning popup.
                        showWarningPopup( response.body().getMessage() );
                    }
                } else {
                    // A non-2xx status reuses onFailure with a null throwable, which only
                    // dismisses the dialog.
                    onFailure( call, null );
                }
            }

            @Override
            public void onFailure( Call<Response<PaytmWallet>> call, Throwable t ) {
                UiUtils.dismissProgressDialog();
            }
        } );
    }

    /**
     * Same snapshot as in ReferActivity. For example, at 14:30 it stores hour 15.
     */
    private void captureCurrentDate() {
        Calendar c = Calendar.getInstance();
        year = c.get( Calendar.YEAR );
        month = c.get( Calendar.MONTH );
        dayOfMonth = c.get( Calendar.DAY_OF_MONTH );
        hour = c.get( Calendar.HOUR_OF_DAY ) + 1;
        minute = c.get( Calendar.MINUTE );
    }

    private void showWarningPopup( String message ) {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder( getActivity() );
        // Inflated with no parent, so the dialog sets the layout params when it shows the view.
        View warning = getLayoutInflater().inflate( R.layout.redeem_popup_layout, null );
        dialogBuilder.setView( warning );
        final LinearLayout cancelBtn = (LinearLayout) warning.findViewById( R.id.cancelBtn );
        TextView warnText = (TextView) warning.findViewById( R.id.warnTxt );
        // Html.fromHtml with a mode flag exists only from API 24. Older devices use the
        // one-argument form.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ) {
            warnText.setText( Html.fromHtml( message, Html.FROM_HTML_MODE_LEGACY ) );
        } else {
            warnText.setText( Html.fromHtml( message ) );
        }
        final AlertDialog dialog = dialogBuilder.create();
        // A transparent window lets the popup layout's own background and shape show instead of
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource( android.R.color.transparent );
        // Only cancelBtn closes the popup, because touches outside it are ignored.
        dialog.setCanceledOnTouchOutside( false );
        dialog.show();
        // The listener reads the final dialog created above, so it can be attached after show.
        cancelBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                dialog.dismiss();
            }
        } );
    }
}
