/*
 * Tests the scheduled-events screen, opened from the main menu or from a notification intent.
 * listed flattens the adapter into day and title strings, so one string comparison checks grouping
 * and order together. The paging test keeps scrolling to the bottom until every page is loaded.
 * The notification test checks that the status from the intent is shown and that no feed is
 * appended below. The last two tests cover a server error and a signed-out viewer.
 */
package com.priladex.app.people;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.priladex.app.MainActivity;
import com.priladex.app.R;
import com.priladex.app.activities.LoginActivity;
import com.priladex.app.adapters.SubscriberNotificationAdapter;
import com.priladex.app.model.ScheduleDay;
import com.priladex.app.model.ScheduledVideo;
import com.priladex.app.streaming.SubscriberNotificationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class ScheduledEventsTest extends PeopleTest {

    private static SubscriberNotificationActivity open(Intent intent) {
        return Robolectric.buildActivity(SubscriberNotificationActivity.class, intent).setup().get();
    }

    private static Intent notification(String schId, String hostId, String status) {
        // Builds the extras a notification sends: type noti, with the schedule id, host id and
        // chosen status.
        return new Intent(context(), SubscriberNotificationActivity.class).putExtra("type", "noti")
                .putExtra("sch_id", schId).putExtra("host_id", hostId).putExtra("status", status);
    }

    private static SubscriberNotificationAdapter rows(SubscriberNotificationActivity screen) {
        return (SubscriberNotificationAdapter) ((RecyclerView) screen.findViewById(R.id.notificationsRecyclerView)).getAdapter();
    }

    /** Days and titles in list order; the loader row shows as "loader". */
    private static String listed(SubscriberNotificationAdapter adapter) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            // Any item that is neither a day nor a video, such as the paging loader row, is
            // written as loader, so a loader left at the end breaks the equality.
            out.append(item instanceof ScheduleDay ? ((ScheduleDay) item).getScheduleDate()
                    : item instanceof ScheduledVideo ? ((ScheduledVideo) item).getTitle() : "loader").append("|");
        }
        return out.toString();
    }

    @Test
    public void eventsOfFollowedHostsGroupedByDayAndPagedToTheEnd() {
        signIn("2", "ben@example.com");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_events);
        SubscriberNotificationActivity screen = open(shadowOf(main).getNextStartedActivity());
        String all = "2030-1-15|Live Raga Evening|Q&A with Asha|2030-1-16|Comedy Open Mic|2030-1-20|City News Live|";
        RecyclerView list = screen.findViewById(R.id.notificationsRecyclerView);
        // Scrolling inside the poll asks for the next page on each check. The loop ends only when
        // the full list has arrived with no trailing loader.
        waitFor(() -> {
            list.scrollBy(0, 100000);
            return listed(rows(screen)).equals(all);
        });
    }

    @Test
    public void aNotificationRecordsThePreferenceFirst() {
        signIn("2", "ben@example.com");
        SubscriberNotificationActivity screen = open(notification("103", "3", "Interested"));
        waitFor(() -> shows(screen, "Interested"));
        // Day headers count as items. In the full listing, index 0 is the first day, 3 the second
        // day and 4 that day's first event.
        ScheduledVideo event = (ScheduledVideo) rows(screen).getItem(4);
        assertEquals("Comedy Open Mic", event.getTitle());
        assertEquals("Interested", event.getPrefer());

        String shown = listed(rows(screen));
        ((RecyclerView) screen.findViewById(R.id.notificationsRecyclerView)).scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Lets pending work finish after the scroll and idle, so a late page would appear before
        // the comparison.
        settle();
        assertEquals("no follower feed below the notification's events", shown, listed(rows(screen)));
    }

    @Test
    public void serverErrorEndsTheLoader() {
        signIn("2", "ben@example.com");
        server.answerWith(500);
        SubscriberNotificationActivity screen = open(notification("103", "3", "Interested"));
        // The test passes only once the loader is GONE, so an error must not leave it showing.
        waitFor(() -> screen.findViewById(R.id.loader).getVisibility() == View.GONE);
    }

    @Test
    public void signedOutOpensLogin() {
        SubscriberNotificationActivity screen = open(notification("103", "3", "Interested"));
        // Read straight after setup with no wait, so the login screen must be started during setup
        // itself.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
