/*
 * Holds the helpers shared by the player-screen tests, plus the playback tests of
 * AppVideoPlayActivity. These cover preroll, main video and postroll order, quality by network,
 * offline retry, YouTube playback, autoplay, playback reporting, downloads, back handling and
 * notification openings. PlayerScreenTest builds the card Intent from the server's base URL and
 * waits by idling the main looper without advancing its clock. It also sets Wi-Fi and mobile
 * networks through Robolectric's ConnectivityManager shadow. Tests read the static videoUri, the
 * player field, QualityPreferences and the server's recorded events. Autoplay is restored after
 * each test.
 */
package com.priladex.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.app.DialogFragment;

import androidx.recyclerview.widget.RecyclerView;

import com.priladex.app.MainActivity;
import com.priladex.app.R;
import com.priladex.app.ServerTest;
import com.priladex.app.api.ApiClientFactory;
import com.priladex.app.model.Video;
import com.priladex.app.utils.QualityPreferences;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Helpers of the player-screen tests: the Intent a video card sends, and the network. */
abstract class PlayerScreenTest extends ServerTest {

    /** The Intent HomeAdapter's card sends for a seeded video (".mp4" links are streams, others YouTube ids). */
    Intent card(String id, String link, String quality, String preroll, String postroll) {
        // Links ending in .mp4 become media URLs on the server, sent with videoType video; other
        // links pass unchanged, with videoType youtube. An empty preroll or postroll stays empty.
        // For example, id 5 with clip5.mp4 gives videoLink base + video/5 and videoLinkURL base +
        // media/clip5.mp4.
        String base = server.baseUrl();
        boolean stream = link.endsWith(".mp4");
        return new Intent(context(), AppVideoPlayActivity.class).putExtra("videoId", id)
                .putExtra("videoLink", base + "video/" + id).putExtra("videoLinkURL", stream ? base + "media/" + link : link)
                .putExtra("videoType", stream ? "video" : "youtube").putExtra("qualityFlag", quality)
                .putExtra("image", base + "img/thumb" + id + ".png")
                .putExtra("preroll", preroll.isEmpty() ? "" : base + "media/" + preroll)
                .putExtra("postroll", postroll.isEmpty() ? "" : base + "media/" + postroll);
    }

    /** Starts the screen and waits, without moving the clock (so playback stays put), for the details. */
    static AppVideoPlayActivity open(Intent intent) {
        AppVideoPlayActivity activity = Robolectric.buildActivity(AppVideoPlayActivity.class, intent).setup().get();
        // Either the details or the error view counts, so callers can assert on both outcomes.
        settle(() -> activity.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE
                || activity.findViewById(R.id.specialErrorView).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** Runs what is due on the main looper, without advancing its clock, until the condition holds. */
    static void settle(BooleanSupplier condition) {
        // Runs at most 500 rounds of idling plus a 20 ms real sleep, about ten seconds, which
        // gives background threads time to post results. The final assert fails the test if the
        // condition still does not hold.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Sets the Wi-Fi and mobile networks, with the type names the screen matches them by. */
    static void network(boolean wifi, boolean mobile) {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both types are set on each call so that no earlier test's state remains for the other
        // type.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, named("WIFI", ConnectivityManager.TYPE_WIFI, wifi));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, named("MOBILE", ConnectivityManager.TYPE_MOBILE, mobile));
    }

    private static NetworkInfo named(String name, int type, boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
        // newInstance takes no name, so mTypeName is written by reflection to give each network
        // the name the screen matches.
        ReflectionHelpers.setField(info, "mTypeName", name);
        return info;
    }

    /** Opens the share dialog from the "more" button and returns its view. */
    static View shareDialog(AppVideoPlayActivity activity) {
        activity.findViewById(R.id.more).performClick();
        // This is a framework DialogFragment on the platform fragment manager, so pending
        // transactions are run before the lookup.
        activity.getFragmentManager().executePendingTransactions();
        return ((DialogFragment) activity.getFragmentManager().findFragmentByTag("")).getView();
    }

    static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String snackbar(AppVideoPlayActivity activity) {
        // Returns null while no snackbar is shown, which is what callers poll on.
        View view = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    static int shown(View view) {
        return view.getVisibility();
    }

    static List<String> recentIds(String userId) throws Exception {
        List<String> ids = new ArrayList<>();
        // Lists the ids the server holds as the user's recent videos; a null list counts as empty.
        List<Video> videos = ApiClientFactory.createApi().recentVideos("k", userId).execute().body().getObject();
        if (videos != null) {
            videos.forEach(v -> ids.add(v.getVideoId()));
        }
        return ids;
    }
}

public class AppVideoPlayActivityTest extends PlayerScreenTest {

    /**
     * Turns the static autoplay flag back on after the autoplay test switches it off.
     */
    @After
    public void autoplayBackOn() {
        SettingActivity.autoPlayEnabled = true;
    }

    @Test
    public void homeCardPlaysPrerollMainAndPostrollWithControlsOnlyOnTheMainVideo() {
        network(true, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup sections = homeTab(main).findViewById(R.id.linearLayout);
        waitFor(() -> sections.getChildCount() > 0);
        RecyclerView trending = (RecyclerView) sections.getChildAt(0);
        // trending: header, then videos 1, 4, 7, 2, 5 (5 has a preroll and a postroll)
        trending.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.homeLayout).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("5", started.getStringExtra("videoId"));

        AppVideoPlayActivity player = Robolectric.buildActivity(AppVideoPlayActivity.class, started).setup().get();
        View controls = player.findViewById(R.id.customControllLayout);
        // Once the loader is gone, window 0 is the preroll with the controls invisible. Window 1
        // is the main video with the controls visible, and window 2 is the postroll, which hides
        // them again. With qualityFlag false, standard quality is stored.
        waitFor(() -> shown(player.findViewById(R.id.playerloader)) == View.GONE);
        assertEquals(0, player.player.getCurrentWindowIndex());
        assertEquals(View.INVISIBLE, shown(controls));
        waitFor(() -> player.player.getCurrentWindowIndex() == 1);
        assertEquals(View.VISIBLE, shown(controls));
        assertEquals(server.baseUrl() + "media/clip5.mp4", AppVideoPlayActivity.videoUri.toString());
        waitFor(() -> player.player.getCurrentWindowIndex() == 2);
        assertEquals(View.INVISIBLE, shown(controls));
        assertEquals("standard", new QualityPreferences(player).getQuality());
    }

    @Test
    public void mobileDataPlaysTheLowerQuality() {
        // With only mobile data and qualityFlag true, the 480 link is replaced by its 360 version
        // and low quality is stored.
        network(false, true);
        AppVideoPlayActivity mobile = open(card("2", "clip2_480.mp4", "true", "", "ad2.mp4"));
        assertEquals(server.baseUrl() + "media/clip2_360.mp4", AppVideoPlayActivity.videoUri.toString());
        assertEquals("low", new QualityPreferences(mobile).getQuality());
    }

    @Test
    public void noNetworkShowsRetryWhichPlaysTheScreensOwnVideoOnceTheNetworkIsBack() {
        network(false, false);
        // Offline, the screen shows retry, hides the loader and creates no player. Retry after
        // Wi-Fi returns loads this screen's own stream and plays it past position 0.
        AppVideoPlayActivity offline = open(card("4", "clip4.mp4", "false", "", ""));
        View retry = offline.findViewById(R.id.retry_button);
        assertEquals(View.VISIBLE, shown(retry));
        assertEquals(View.GONE, shown(offline.findViewById(R.id.playerloader)));
        assertNull(offline.player);

        network(true, false);
        retry.performClick();
        assertEquals(server.baseUrl() + "media/clip4.mp4", AppVideoPlayActivity.videoUri.toString());
        assertEquals(View.GONE, shown(retry));
        waitFor(() -> offline.player.getCurrentPosition() > 0);
    }

    @Test
    public void youtubeVideoStartsWithTheManifestKeyIsRecordedAndItsEndPlaysTheNextSection() throws Exception {
        signIn("1", "asha@example.com");
        // A link without .mp4 makes card send a YouTube video. The test checks that it is shown in
        // the YouTube view and recorded among the user's recent videos.
        AppVideoPlayActivity activity = open(card("3", "M7lc1UVf-VE", "false", "", ""));
        assertEquals(View.VISIBLE, shown(activity.findViewById(R.id.youtube_view)));
        // The lambda cannot throw checked exceptions, so an API failure is rethrown as an
        // AssertionError.
        waitFor(() -> {
            try {
                return recentIds("1").contains("3");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // the first item of the first related section ("Related videos": 1, 2, 10)
        waitFor(() -> text(activity, R.id.videoTitle).equals("Morning Raga Live"));
    }

    @Test
    public void qualityDialogSwitchesTheStream() {
        network(true, false);
        // The quality button shows only for qualityFlag true. Choosing low switches videoUri to
        // the 360 stream, stores low and closes the dialog.
        AppVideoPlayActivity activity = open(card("2", "clip2_480.mp4", "true", "", "ad2.mp4"));
        assertEquals(View.VISIBLE, shown(activity.findViewById(R.id.setting)));
        activity.findViewById(R.id.setting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lowQuality).performClick();
        assertEquals(server.baseUrl() + "media/clip2_360.mp4", AppVideoPlayActivity.videoUri.toString());
        assertEquals("low", new QualityPreferences(activity).getQuality());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void autoplayPlaysTheNextRelatedVideoOnlyWhenTheSettingIsOn() {
        network(true, false);
        AppVideoPlayActivity activity = open(card("4", "clip4.mp4", "false", "", ""));
        assertEquals("Stand-up Night Highlights", text(activity, R.id.videoTitle));
        // With autoplay on, the end of video 4 moves the screen to the next related video, whose
        // stream is clip5.
        waitFor(() -> text(activity, R.id.videoTitle).equals("Office Pranks Compilation"));
        assertEquals(server.baseUrl() + "media/clip5.mp4", AppVideoPlayActivity.videoUri.toString());

        // With autoplay off, three seconds of looper time leave the title unchanged and the player
        // at position 0.
        SettingActivity.autoPlayEnabled = false;
        AppVideoPlayActivity still = open(card("4", "clip4.mp4", "false", "", ""));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals("Stand-up Night Highlights", text(still, R.id.videoTitle));
        assertEquals(0, still.player.getCurrentPosition());
    }

    @Test
    public void readyPlaybackIsRecordedForSignedInViewers() throws Exception {
        network(true, false);
        signIn("1", "asha@example.com");
        AppVideoPlayActivity activity = open(card("6", "clip6.mp4", "false", "", ""));
        // Waits for exactly two recorded conversions before reading them, and checks that the
        // video was added to the user's recent list.
        waitFor(() -> server.eventConversions().size() == 2);
        assertTrue(recentIds("1").contains("6"));
        List<String> events = new ArrayList<>();
        server.eventConversions().forEach(e -> events.add(e.get("app_id")));
        assertTrue(events.contains("3") && events.contains("4"));   // first view, then playback to the end
    }

    @Test
    public void downloadEntryAsksForStorageWhoseGrantDownloadsTheStreamButYoutubeHasNone() {
        network(true, false);
        // autoplay from a stream: "Related videos" 1 (a stream), then 3 (YouTube)
        AppVideoPlayActivity youtube = open(card("2", "clip2_480.mp4", "false", "", "ad2.mp4"));
        // Waiting for this title means autoplay has moved twice; the share dialog of the YouTube
        // video then hides the download entry.
        waitFor(() -> text(youtube, R.id.videoTitle).equals("Guitar Basics in 5 Minutes"));
        assertEquals(View.GONE, shown(shareDialog(youtube).findViewById(R.id.download)));

        AppVideoPlayActivity activity = open(card("4", "clip4.mp4", "false", "", ""));
        shareDialog(activity).findViewById(R.id.download).performClick();
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric shows no permission prompt, so the test delivers the result itself. A denial
        // shows the snackbar and queues nothing; a grant queues exactly one DownloadManager
        // request for the stream URL.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        waitFor(() -> snackbar(activity) != null);
        assertEquals("Permission Denied, Please allow to proceed !", snackbar(activity));

        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(server.baseUrl() + "media/clip4.mp4",
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }

    @Test
    public void backLeavesFullscreenThenClosesCommentsThenLeaves() {
        network(true, false);
        AppVideoPlayActivity activity = open(card("4", "clip4.mp4", "false", "", ""));
        // The first back leaves fullscreen and shows the details again. The second closes the
        // opened comments and hides the top layout without finishing. Only the third finishes the
        // activity, and it starts no other screen.
        activity.findViewById(R.id.fullScreen).performClick();
        assertEquals(View.GONE, shown(activity.findViewById(R.id.scrollView)));
        activity.onBackPressed();
        assertEquals(View.VISIBLE, shown(activity.findViewById(R.id.scrollView)));

        activity.findViewById(R.id.toggleButton).performClick();
        activity.onBackPressed();
        assertEquals(View.GONE, shown(activity.findViewById(R.id.linearTopLayout)));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void fromANotificationTheOpeningIsReportedAndBackGoesHome() {
        network(true, false);
        // Opening with noti and notiId reports that id to the server once; back then starts
        // MainActivity and finishes the player.
        AppVideoPlayActivity activity = open(card("4", "clip4.mp4", "false", "", "")
                .putExtra("noti", true).putExtra("notiId", "77"));
        waitFor(() -> server.notificationStatuses().size() == 1);
        assertEquals("77", server.notificationStatuses().get(0).get("noti_id"));
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
