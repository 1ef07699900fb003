/*
 * Hosts a two-page tabbed screen whose pages come from the inner pager adapter: page 0 is a
 * ReferFragment and page 1 is a WalletFragment. The ViewPager and TabLayout are linked by one
 * listener in each direction, so a swipe moves the tab and a tab tap moves the pager. Every page
 * change invalidates the options menu, and onPrepareOptionsMenu then shows the status item only on
 * page 1. The history item opens RedeemHistoryActivity, and the base context is wrapped by
 * ViewPump before any view is inflated.
 */
package com.priladex.app.refer;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.DatePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.priladex.app.R;
import com.priladex.app.api.ApiClientFactory;
import com.priladex.app.api.VendorApiInterface;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.Calendar;

public class ReferActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    /**
     * Created in onCreate with the support fragment manager and set on the ViewPager.
     */
    private ReferPagerAdapter pagerAdapter;

    private ViewPager viewPager;

    /**
     * Filled by captureCurrentDate in onCreate with the current local date and time; hour is
     * stored one above the current hour.
     */
    private int year, month, dayOfMonth, hour, minute;

    // Vendor api interface
    VendorApiInterface apiInterface = ApiClientFactory.createApi();

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_refer );
        // Takes the date snapshot before any view setup, so the fields are set as soon as the
        // activity exists.
        captureCurrentDate();
        //Set Toolbar
        Toolbar toolbar = (Toolbar) findViewById( R.id.toolbar );
        setSupportActionBar( toolbar );
        // getSupportActionBar returns the toolbar's action bar only because setSupportActionBar
        // ran on the line above; without it this call would return null.
        getSupportActionBar().setDisplayHomeAsUpEnabled( true );
        getSupportActionBar().setDisplayShowTitleEnabled( true );
        setTitle( getString( R.string.refer_title ) );
        pagerAdapter = new ReferPagerAdapter( getSupportFragmentManager() );
        viewPager = (ViewPager) findViewById( R.id.container );
        viewPager.setAdapter( pagerAdapter );
        TabLayout tabLayout = (TabLayout) findViewById( R.id.tabs );
        // Pager to tabs: a page change selects the matching tab.
        viewPager.addOnPageChangeListener( new TabLayout.TabLayoutOnPageChangeListener( tabLayout ) );
        // Tabs to pager: a tab tap moves the pager. Together with the line above this keeps both
        // in step.
        tabLayout.addOnTabSelectedListener( new TabLayout.ViewPagerOnTabSelectedListener( viewPager ) );
        tabLayout.setTabGravity( TabLayout.GRAVITY_CENTER );
        // A separate listener whose only job is to rebuild the menu for the new page.
        viewPager.addOnPageChangeListener( new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected( int position ) {
                // Makes the system call onPrepareOptionsMenu again, so the status item's
                // visibility follows the page just selected.
                invalidateOptionsMenu();
            }

            @Override
            public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels ) {

            }

            @Override
            public void onPageScrollStateChanged( int state ) {

            }
        } );
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate( R.menu.menu_refer, menu );
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu( Menu menu ) {
        // The history item is visible on both pages.
        menu.findItem( R.id.action_history ).setVisible( true );
        // The adapter's getCount returns 2, so only pages 0 and 1 exist. Page 0 (refer) hides the
        // status item and page 1 (wallet) shows it.
        switch ( viewPager.getCurrentItem() ) {
            case 0:
                menu.findItem( R.id.action_status ).setVisible( false );
                break;
            case 1:
                menu.findItem( R.id.action_status ).setVisible( true );
                break;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        if ( item.getItemId() == R.id.action_history ) {
            // Open redeem history
            Intent intent = new Intent( this, RedeemHistoryActivity.class );
            startActivity( intent );
        }
        // Even after opening history, the superclass result is returned. The status item is not
        // handled here; WalletFragment, which turns on its options menu, handles it.
        return super.onOptionsItemSelected( item );
    }

    @Override
    protected void attachBaseContext( Context newBase ) {
        // ViewPump wraps the context so that it can intercept view inflation for this activity.
        super.attachBaseContext( ViewPumpContextWrapper.wrap( newBase ) );
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts as the back button, and true marks the navigation as
        // handled.
        onBackPressed();
        return true;
    }

    /**
     * Each field reads the local Calendar once. For example, at 14:30 it stores hour 15 and minute
     * 30, and month stays zero-based.
     */
    private void captureCurrentDate() {
        Calendar c = Calendar.getInstance();
        year = c.get( Calendar.YEAR );
        month = c.get( Calendar.MONTH );
        dayOfMonth = c.get( Calendar.DAY_OF_MONTH );
        hour = c.get( Calendar.HOUR_OF_DAY ) + 1;
        minute = c.get( Calendar.MINUTE );
    }

    @Override
    public void onDateSet( DatePicker view, int year, int month, int dayOfMonth ) {

    }

    /**
     * FragmentPagerAdapter calls getItem only when a page's fragment is not already held by the
     * fragment manager, so each fragment is normally built once per position.
     */
    public class ReferPagerAdapter extends FragmentPagerAdapter {

        public ReferPagerAdapter( FragmentManager fm ) {
            super( fm );
        }

        @Override
        public Fragment getItem( int position ) {
            Fragment fragment;
            // Position 0 maps to ReferFragment and position 1 to WalletFragment. The null default
            // is not reached while getCount returns 2.
            switch ( position ) {
                case 0:
                    fragment = ReferFragment.newInstance();
                    break;

                case 1:
                    fragment = WalletFragment.newInstance();
                    break;

                default:
                    fragment = null;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // A fixed count of two pages. Changing it requires new cases in getItem and in
            // onPrepareOptionsMenu.
            return 2;
        }
    }
}
