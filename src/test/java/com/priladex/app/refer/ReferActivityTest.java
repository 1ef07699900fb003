/*
 * Robolectric tests cover ReferActivity's two ViewPager tabs: page 0 holds the invite code and
 * share targets, and page 1 holds the wallet. They also cover the screens it opens:
 * RedeemCoinActivity, AddPaytmActivity, RedeemHistoryActivity and ReadMoreActivity. Data comes
 * from the in-memory ApiServer: user 1 has 250 coins and a verified payout number, user 2 has 40
 * coins, and user 3 has 120 coins and no verified number, so the same buttons take different
 * branches per user. Robolectric only records a screen started by an activity, so the tests take
 * that intent with getNextStartedActivity and build the next activity from it by hand.
 */
package com.priladex.app.refer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.priladex.app.MainActivity;
import com.priladex.app.R;
import com.priladex.app.ServerTest;
import com.priladex.app.adapters.WalletHistoryAdapter;
import com.priladex.app.api.ApiClientFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

public class ReferActivityTest extends ServerTest {

    /**
     * Signs in first so the screen's requests are made for that user; the tab index is 0 for the
     * refer page and 1 for the wallet.
     */
    private static ReferActivity refer(String userId, String email, int tab) {
        signIn(userId, email);
        ReferActivity activity = Robolectric.buildActivity(ReferActivity.class, new Intent()).setup().get();
        ((ViewPager) activity.findViewById(R.id.container)).setCurrentItem(tab);
        return activity;
    }

    /**
     * "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives each page's
     * fragment, so this reaches one page's root view. It throws NullPointerException if that
     * page's fragment has not been created.
     */
    private static View page(ReferActivity activity, int tab) {
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.container + ":" + tab).getView();
    }

    /**
     * Searches the whole window, across every created page, so where an id may sit on more than
     * one tab the tests scope the lookup with page(), as for R.id.coins.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The row of a list whose text view `id` reads `label`. */
    private static View row(RecyclerView list, int id, String label) {
        // Only children currently laid out are searched, not every adapter item, and a missing
        // label gives null, which the callers dereference at once.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (label.equals(text(list.getChildAt(i), id))) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * Waits until a start is recorded, since a screen may start the next one only after a server
     * reply, then consumes it so a later call sees only later starts.
     */
    private static Intent nextStarted(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void referTabShowsTheCodeAndSharesThroughTheChosenApp() throws Exception {
        signIn("1", "asha@example.com");
        // The invite code shown on the refer tab must be the one stored here under
        // "user_unique_key".
        context().getSharedPreferences("IKTPref", Context.MODE_PRIVATE).edit().putString("user_unique_key", "ASHAREF01").commit();
        // The refer menu item on MainActivity only records a start; nextStarted takes that intent
        // and ReferActivity is built from it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_refer);
        ReferActivity activity = Robolectric.buildActivity(ReferActivity.class, nextStarted(main)).setup().get();

        // "250" is user 1's balance as referAndEarn reports it, and the "Earn 50 coins" prefix is
        // its share_text, built from the referral reward.
        waitFor(() -> text(page(activity, 0), R.id.coins).equals("250"));
        assertEquals("ASHAREF01", text(activity, R.id.refer_code_txt));
        assertTrue(text(activity, R.id.coins_txt).startsWith("Earn 50 coins"));
        RecyclerView targets = activity.findViewById(R.id.shareItemRecyclerView);
        // The share list settles at six targets, among them "More", "WhatsApp" and "Messenger",
        // which are used below.
        waitFor(() -> targets.getChildCount() == 6);

        row(targets, R.id.social_name, "More").findViewById(R.id.catLayout).performClick();
        // "More" sends the text through a system chooser, whose wrapped intent carries it under
        // EXTRA_TEXT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains("ASHAREF01"));

        // An activity with an ACTION_SEND text/plain filter makes the WhatsApp package resolvable.
        // checkActivities(true) makes a start with no matching activity throw
        // ActivityNotFoundException, as on a device. So the WhatsApp click reaches that package,
        // while Messenger, never registered, ends in the not-installed toast.
        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.Share");
        ShadowPackageManager packages = shadowOf(context().getPackageManager());
        packages.addActivityIfNotPresent(whatsApp);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        packages.addIntentFilterForActivity(whatsApp, send);
        shadowOf(activity.getApplication()).checkActivities(true);
        row(targets, R.id.social_name, "WhatsApp").findViewById(R.id.catLayout).performClick();
        Intent toWhatsApp = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", toWhatsApp.getPackage());
        assertEquals(shared, toWhatsApp.getStringExtra(Intent.EXTRA_TEXT));

        row(targets, R.id.social_name, "Messenger").findViewById(R.id.catLayout).performClick();
        assertEquals(activity.getString(R.string.messanger_not_install), ShadowToast.getTextOfLatestToast());

        // Detaching and re-attaching the first page's fragment destroys and recreates its view;
        // the count of six catches targets added again on each view creation.
        Fragment tab = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.container + ":0");
        activity.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        assertEquals("a recreated view lists each target once", 6,
                ((RecyclerView) tab.getView().findViewById(R.id.shareItemRecyclerView)).getAdapter().getItemCount());
        waitFor(() -> !progressShown());   // its data loads again
    }

    @Test
    public void walletShowsCoinsAndFiltersTheHistoryByThePickedDate() {
        ReferActivity activity = refer("1", "asha@example.com", 1);
        RecyclerView history = activity.findViewById(R.id.walletHistoryRecyclerView);
        // With no date sent, user 1's wallet lists three history rows.
        waitFor(() -> history.getAdapter().getItemCount() == 3);
        assertEquals("250", text(activity, R.id.total_pnts_txt));
        // The screen shows the server's offer coins followed by " = ", and the page-scoped lookup
        // reads the coin value on the wallet tab.
        assertEquals("100 = ", text(activity, R.id.offer_coins));
        assertEquals("₹10", text(page(activity, 1), R.id.coins));

        // DatePickerDialog months count from zero, so the 2 here is the third month. walletHistory
        // compares dates through normDate, so the row matches whether or not the app zero-pads the
        // month and day it sends.
        shadowOf(activity).clickMenuItem(R.id.action_status);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, 2, 12);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> history.getAdapter().getItemCount() == 1);
        // Only the seeded referral row for the picked day remains.
        assertEquals("Referral: Chitra Nair", ((WalletHistoryAdapter) history.getAdapter()).getItem(0).getName());
    }

    @Test
    public void redeemWithAVerifiedPayoutNumberOpensTheRedeemScreen() {
        // User 1 has at least the 100-coin minimum, and minimumWithdrawal answers paytm_added
        // true, so the screen goes straight to RedeemCoinActivity with the balance as extra.
        ReferActivity activity = refer("1", "asha@example.com", 1);
        waitFor(() -> text(activity, R.id.total_pnts_txt).equals("250"));
        activity.findViewById(R.id.btnRedeemCoins).performClick();
        Intent redeem = nextStarted(activity);
        assertEquals(RedeemCoinActivity.class.getName(), redeem.getComponent().getClassName());
        assertEquals("250", redeem.getStringExtra("total_coins"));
    }

    @Test
    public void redeemBelowTheMinimumShowsTheServerMessageAndWithoutANumberAsksForOne() {
        ReferActivity ben = refer("2", "ben@example.com", 1);
        waitFor(() -> text(ben, R.id.total_pnts_txt).equals("40"));
        ben.findViewById(R.id.btnRedeemCoins).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.warnTxt) != null);
        // The server wraps both numbers in <b> tags, and the expected text has none, so the dialog
        // renders the message as HTML.
        assertEquals("You need at least 100 coins to withdraw. You have 40.",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.warnTxt));
        // Below the minimum, nothing is started.
        assertEquals(null, shadowOf(ben).getNextStartedActivity());

        // User 3's 120 coins pass the minimum but paytm_added is false, so the screen asks for a
        // payout number first.
        ReferActivity chitra = refer("3", "chitra@example.com", 1);
        waitFor(() -> text(chitra, R.id.total_pnts_txt).equals("120"));
        chitra.findViewById(R.id.btnRedeemCoins).performClick();
        assertEquals(AddPaytmActivity.class.getName(), nextStarted(chitra).getComponent().getClassName());
    }

    @Test
    public void redeemHistoryListsTheRedemptionsByDateOrTheServerMessage() throws Exception {
        // User 2 has redeemed nothing, so redeemHistory fails with "No redemptions yet", which the
        // history screen shows in a snackbar.
        ReferActivity ben = refer("2", "ben@example.com", 0);
        shadowOf(ben).clickMenuItem(R.id.action_history);
        Activity empty = Robolectric.buildActivity(RedeemHistoryActivity.class, nextStarted(ben)).setup().get();
        waitFor(() -> empty.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("No redemptions yet", text(empty, com.google.android.material.R.id.snackbar_text));

        // The deposit goes through the API client before the screen opens: 100 coins are sent to
        // user 1's verified number and listed under today's date.
        assertTrue(ApiClientFactory.createApi().depositAmount("YOUR_API_KEY", "1", "100").execute().body().isSuccess());
        ReferActivity asha = refer("1", "asha@example.com", 0);
        shadowOf(asha).clickMenuItem(R.id.action_history);
        Activity activity = Robolectric.buildActivity(RedeemHistoryActivity.class, nextStarted(asha)).setup().get();
        RecyclerView days = activity.findViewById(R.id.redeemHistoryRecyclerView);
        waitFor(() -> days.getChildCount() == 1 && ((RecyclerView) days.getChildAt(0).findViewById(R.id.innerRecyclerView)).getChildCount() == 1);
        // The server writes the month and day without zero padding, hence the one- or two-digit
        // groups in the pattern.
        assertTrue(text(days.getChildAt(0), R.id.date_txt).matches("\\d{4}-\\d{1,2}-\\d{1,2}"));
        View redemption = ((RecyclerView) days.getChildAt(0).findViewById(R.id.innerRecyclerView)).getChildAt(0);
        assertEquals("100", text(redemption, R.id.coin_txt));
        // The row's name field holds the payout number the coins went to.
        assertEquals("9876543210", text(redemption, R.id.name_txt));
    }

    @Test
    public void serverErrorsEndEveryReferScreensProgress() {
        // Set before any screen is built, so every load on these screens gets a 500 reply; each
        // screen must still hide its progress indicator or loader.
        server.answerWith(500);
        ReferActivity activity = refer("1", "asha@example.com", 1);
        waitFor(() -> !progressShown());
        activity.findViewById(R.id.btnRedeemCoins).performClick();
        assertTrue(progressShown());
        waitFor(() -> !progressShown());

        shadowOf(activity).clickMenuItem(R.id.action_history);
        Activity history = Robolectric.buildActivity(RedeemHistoryActivity.class, nextStarted(activity)).setup().get();
        activity.findViewById(R.id.readMore).performClick();
        Activity terms = Robolectric.buildActivity(ReadMoreActivity.class, nextStarted(activity)).setup().get();
        waitFor(() -> history.findViewById(R.id.loader).getVisibility() == View.GONE
                && terms.findViewById(R.id.loader).getVisibility() == View.GONE);
    }

    @Test
    public void readMoreShowsTheReferralTerms() {
        ReferActivity activity = refer("1", "asha@example.com", 1);
        activity.findViewById(R.id.readMore).performClick();
        Activity terms = Robolectric.buildActivity(ReadMoreActivity.class, nextStarted(activity)).setup().get();
        // The terms come from the seed's "referral" page, which termConditionReferral returns.
        waitFor(() -> text(terms, R.id.aboutus).startsWith("Invite a friend with your code"));
    }
}
