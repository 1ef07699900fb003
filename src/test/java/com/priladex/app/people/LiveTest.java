/*
 * Tests the home screen's row of live hosts and a viewer's session in
 * SubscriberLiveStreamingActivity, both against the test server. The first test shows the row
 * stays hidden and empty while signed out and fills once the viewer signs in. Only a host marked
 * live starts the stream, with its session and host ids. The second test walks one session in
 * order: counts load, one like, a follow and a repeat follow, two mute toggles, chat sending, a
 * blank message being ignored, a host-style plain message, and closing, after which the viewer
 * count drops.
 */
package com.priladex.app.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.priladex.app.MainActivity;
import com.priladex.app.R;
import com.priladex.app.chat.ChatMessage;
import com.priladex.app.chat.ChatMessageAdapter;
import com.priladex.app.streaming.SubscriberLiveStreamingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class LiveTest extends PeopleTest {

    @Test
    public void liveRowShowsWhenSignedInAndOnlyALiveHostOpensTheStream() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = homeTab(main);
        // Idles four seconds of main-looper time so any delayed load has run. The row must still
        // be hidden afterwards, which shows it is hidden and not just slow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        View liveLayout = home.findViewById(R.id.liveLayout);
        RecyclerView hosts = home.findViewById(R.id.liveUserRecyclerView);
        assertEquals(View.GONE, liveLayout.getVisibility());
        assertEquals(0, hosts.getAdapter().getItemCount());

        signIn("2", "ben@example.com");
        // The same MainActivity fills the row after sign-in, with no rebuild.
        waitFor(() -> liveLayout.getVisibility() == View.VISIBLE && hosts.findViewHolderForAdapterPosition(1) != null);
        View live = hosts.findViewHolderForAdapterPosition(0).itemView;
        View offline = hosts.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Asha", text(live, R.id.userName));
        assertEquals("live", text(live, R.id.userComments));
        assertEquals("offline", text(offline, R.id.userComments));

        offline.findViewById(R.id.commentLayout).performClick();
        // Tapping an offline host starts nothing, so the shadow's queue is still empty.
        assertNull(shadowOf(main).getNextStartedActivity());
        live.findViewById(R.id.commentLayout).performClick();
        Intent stream = shadowOf(main).getNextStartedActivity();
        assertEquals(SubscriberLiveStreamingActivity.class.getName(), stream.getComponent().getClassName());
        // The stream extras carry the session and host of the live entry at position 0.
        assertEquals("stub-session-1", stream.getStringExtra("session_Id"));
        assertEquals("1", stream.getStringExtra("host_id"));
    }

    @Test
    public void watchALiveSessionWithLikeFollowMuteChatAndClose() throws Exception {
        signIn("2", "ben@example.com");
        String picture = server.baseUrl() + "img/user2.png";
        // commit writes synchronously, unlike apply, so the stored name and picture are in place
        // before the screen is built. The chat check below expects that name.
        context().getSharedPreferences("IKTPref", Context.MODE_PRIVATE).edit()
                .putString("f_name", "Ben").putString("user_image", picture).commit();
        api().userFollowStatus(KEY, "2", "1").execute();   // Ben stops following the host first
        Intent intent = new Intent(context(), SubscriberLiveStreamingActivity.class)
                .putExtra("apiKey", "stub-apikey").putExtra("session_Id", "stub-session-1")
                .putExtra("token", "stub-token-1").putExtra("eventId", "501").putExtra("host_id", "1")
                .putExtra("host_image", server.baseUrl() + "img/user1.png");
        SubscriberLiveStreamingActivity live =
                Robolectric.buildActivity(SubscriberLiveStreamingActivity.class, intent).setup().get();
        TextView likes = live.findViewById(R.id.like);
        TextView viewers = live.findViewById(R.id.lSubscriber);
        // The session starts at 5 likes and 1 viewer, and the subscriber container holds a single
        // child.
        waitFor(() -> likes.getText().toString().equals("5") && viewers.getText().toString().equals("1"));
        assertEquals(1, ((ViewGroup) live.findViewById(R.id.subscriber_container)).getChildCount());

        live.findViewById(R.id.likeBtn).performClick();
        waitFor(() -> likes.getText().toString().equals("6"));
        live.findViewById(R.id.likeBtn).performClick();   // one like per visit

        live.findViewById(R.id.followerBtn).performClick();
        waitFor(() -> shows(live, "You are now following Asha Rao"));
        live.findViewById(R.id.followerBtn).performClick();
        waitFor(() -> shows(live, "You already follow Asha Rao"));
        // Reads the like count directly from the server. It is still 6, so the second like tap
        // sent nothing.
        assertEquals("6", api().liveData(KEY, "stub-session-1", "", "").execute().body().getObject().getLike());

        View volume = live.findViewById(R.id.volume);
        live.findViewById(R.id.volumeBtn).performClick();
        // The background drawable is checked by its resource id, so each tap must swap the volume
        // view's drawable between off and up.
        assertEquals(R.drawable.ic_vol_off_white, shadowOf(volume.getBackground()).getCreatedFromResId());
        live.findViewById(R.id.volumeBtn).performClick();
        assertEquals(R.drawable.ic_vol_up_white, shadowOf(volume.getBackground()).getCreatedFromResId());

        EditText input = live.findViewById(R.id.userComment);
        ListView messages = live.findViewById(R.id.message_history_list_view);
        input.setText("Hello from Ben");
        live.findViewById(R.id.send).performClick();
        waitFor(() -> messages.getAdapter().getCount() == 1);
        // A null convertView makes the adapter inflate a new row.
        View message = messages.getAdapter().getView(0, null, messages);
        assertEquals("Ben", text(message, R.id.hostName_text));
        assertEquals("Hello from Ben", text(message, R.id.message_text));
        // The sender's picture goes through a Fresco controller, so a non-null controller means an
        // image was requested.
        assertTrue(((SimpleDraweeView) message.findViewById(R.id.userImage)).getController() != null);
        // Text of only spaces is not sent: after a second of idling the count is still 1.
        input.setText("   ");
        live.findViewById(R.id.send).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, messages.getAdapter().getCount());
        ((ChatMessageAdapter) messages.getAdapter()).add(new ChatMessage("Welcome, everyone"));   // plain, as a host's
        // Passes the first row as convertView, so the adapter must clear the sender name when it
        // reuses a row for a message that has none.
        View plain = messages.getAdapter().getView(1, message, messages);
        assertEquals("Welcome, everyone", text(plain, R.id.message_text));
        assertEquals("", text(plain, R.id.hostName_text));

        live.findViewById(R.id.close).performClick();
        assertTrue(live.isFinishing());
        // Closing the session drops the viewer count shown on the finishing screen from 1 to 0.
        waitFor(() -> viewers.getText().toString().equals("0"));
    }
}
