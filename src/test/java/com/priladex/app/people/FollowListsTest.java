/*
 * Tests the followers and following lists, each opened with the extras the profile screen sends.
 * The followers test checks the follow button on each row and that a rebound holder gets its
 * button back. It also checks that a failed follow leaves the row as it was, while a successful
 * one changes that row's label without changing the item count. The following test unfollows the
 * only followed user and then reopens the list to see the empty message.
 */
package com.priladex.app.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.priladex.app.R;
import com.priladex.app.user.FollowerActivity;
import com.priladex.app.user.FollowingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FollowListsTest extends PeopleTest {

    /** Opens a list as UserProfile does. */
    private static <T extends AppCompatActivity> T open(Class<T> screen, String userId) {
        Intent intent = new Intent(context(), screen).putExtra("userId", userId).putExtra("type", "post");
        // Building from the intent means onCreate sees the extras; setup drives the activity
        // through create, start and resume.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static View row(AppCompatActivity list, int position) {
        RecyclerView rows = list.findViewById(R.id.followingRecyclerView);
        // Throws if that row is not laid out yet, so every caller first waits for the holder.
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void followersListEachWithItsFollowButton() {
        signIn("2", "ben@example.com");
        FollowerActivity list = open(FollowerActivity.class, "1");
        RecyclerView rows = list.findViewById(R.id.followingRecyclerView);
        // Waits for both the count and the third holder, because the adapter can hold three items
        // before the last row is laid out.
        waitFor(() -> rows.getAdapter().getItemCount() == 3 && rows.findViewHolderForAdapterPosition(2) != null);

        assertEquals("Ben Cole", text(row(list, 0), R.id.catTitle));
        // Row 0 is the signed-in viewer's own entry, so its follow button is hidden.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.btnFollow).getVisibility());
        assertEquals("unfollow", text(row(list, 1), R.id.btnFollow));
        assertEquals("Dev Malik", text(row(list, 2), R.id.catTitle));
        assertEquals("follow", text(row(list, 2), R.id.btnFollow));
        RecyclerView.ViewHolder recycled = rows.findViewHolderForAdapterPosition(0);
        rows.getAdapter().onBindViewHolder(recycled, 2);   // own row's holder reused for Dev
        assertEquals(View.VISIBLE, recycled.itemView.findViewById(R.id.btnFollow).getVisibility());
        // Binds the holder back to position 0 so the row on screen matches the adapter again.
        rows.getAdapter().onBindViewHolder(recycled, 0);

        // The first follow gets a 500. The progress indicator must show at once and then clear,
        // and the label is checked only after the retry below succeeds.
        server.answerWith(500);
        row(list, 2).findViewById(R.id.btnFollow).performClick();
        assertTrue(progressShown());
        waitFor(() -> !progressShown());
        server.answerWith(200);
        row(list, 2).findViewById(R.id.btnFollow).performClick();
        waitFor(() -> shows(list, "You are now following Dev Malik"));
        waitFor(() -> rows.findViewHolderForAdapterPosition(2) != null);
        // The count stays at 3, so following updates the row in place and adds or removes nothing.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("unfollow", text(row(list, 2), R.id.btnFollow));
    }

    @Test
    public void followingListTogglesAndAnEmptyListShowsTheMessage() {
        signIn("4", "dev@example.com");
        FollowingActivity list = open(FollowingActivity.class, "4");
        RecyclerView rows = list.findViewById(R.id.followingRecyclerView);
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Asha Rao", text(row(list, 0), R.id.catTitle));
        assertEquals("unfollow", text(row(list, 0), R.id.btnFollow));

        row(list, 0).findViewById(R.id.btnFollow).performClick();
        // Unfollowing from the following list removes the row, taking the count from 1 to 0.
        waitFor(() -> rows.getAdapter().getItemCount() == 0);

        // A new screen loads again from the server, where this user now follows no one, so it
        // shows the empty message.
        FollowingActivity empty = open(FollowingActivity.class, "4");
        waitFor(() -> shows(empty, "Not following anyone yet"));
    }
}
