/*
 * Tests UserProfile opened the way its callers open it: the profile object is fetched from the
 * server with the viewer's id and passed as a Parcelable extra. The first test checks the header
 * counts, the follow label, a post opening the player, and the following count opening its list.
 * The second follows and then unfollows a user with no followers while watching the fans count and
 * the followers link change. The last test shows a signed-out viewer being asked to log in.
 */
package com.priladex.app.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priladex.app.R;
import com.priladex.app.activities.AppVideoPlayActivity;
import com.priladex.app.user.FollowerActivity;
import com.priladex.app.user.FollowingActivity;
import com.priladex.app.user.UserProfile;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UserProfileTest extends PeopleTest {

    /** Opens a profile as its starters do: userDetailPost for the viewer, then the Parcelable. */
    private UserProfile open(String postUserId, String viewerId) throws Exception {
        Intent intent = new Intent(context(), UserProfile.class);
        // The call runs synchronously, so the profile object exists before the screen is built. A
        // failed call leaves no body and throws here.
        intent.putExtra("userProfile", api().userDetailPost(KEY, postUserId, viewerId).execute().body().getObject());
        intent.putExtra("postUserId", postUserId);
        return Robolectric.buildActivity(UserProfile.class, intent).setup().get();
    }

    @Test
    public void profileShowsTheUserAndAPostOpensThePlayer() throws Exception {
        signIn("2", "ben@example.com");
        UserProfile profile = open("3", "2");

        assertEquals("Chitra Nair", text(profile.findViewById(android.R.id.content), R.id.userName));
        assertEquals("Fans 2", ((TextView) profile.findViewById(R.id.follower)).getText().toString());
        assertEquals("Following 1", ((TextView) profile.findViewById(R.id.following)).getText().toString());
        // Viewer 2 already follows this user, so the button starts as unfollow, unlike the profile
        // in the next test.
        assertEquals("unfollow", ((Button) profile.findViewById(R.id.follow)).getText().toString());

        RecyclerView posts = profile.findViewById(R.id.userRecyclerView);
        waitFor(() -> posts.findViewHolderForAdapterPosition(0) != null);
        assertTrue(posts.getAdapter().getItemCount() > 1);
        // The click target is the cardView inside the cell, not the cell's root view.
        posts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardView).performClick();
        Intent player = shadowOf(profile).getNextStartedActivity();
        assertEquals(AppVideoPlayActivity.class.getName(), player.getComponent().getClassName());

        profile.findViewById(R.id.following).performClick();
        Intent following = shadowOf(profile).getNextStartedActivity();
        assertEquals(FollowingActivity.class.getName(), following.getComponent().getClassName());
        assertEquals("3", following.getStringExtra("userId"));
    }

    @Test
    public void followFollowsTheServerAndANoFollowersCountShowsTheMessage() throws Exception {
        signIn("2", "ben@example.com");
        UserProfile profile = open("4", "2");
        Button follow = profile.findViewById(R.id.follow);
        assertEquals("follow", follow.getText().toString());

        // With a count of zero the followers link shows a message instead of starting the list.
        profile.findViewById(R.id.follower).performClick();
        waitFor(() -> shows(profile, "No followers"));
        assertEquals(null, shadowOf(profile).getNextStartedActivity());

        follow.performClick();
        waitFor(() -> follow.getText().toString().equals("unfollow"));
        // Following adds the viewer, so Fans 0 becomes Fans 1, and the link now opens
        // FollowerActivity with this user's id.
        assertEquals("Fans 1", ((TextView) profile.findViewById(R.id.follower)).getText().toString());
        profile.findViewById(R.id.follower).performClick();
        Intent followers = shadowOf(profile).getNextStartedActivity();
        assertEquals(FollowerActivity.class.getName(), followers.getComponent().getClassName());
        assertEquals("4", followers.getStringExtra("userId"));

        follow.performClick();
        waitFor(() -> follow.getText().toString().equals("follow"));
        // Unfollowing reverts both the label and the count, back to Fans 0.
        assertEquals("Fans 0", ((TextView) profile.findViewById(R.id.follower)).getText().toString());
    }

    @Test
    public void followSignedOutAsksToLogIn() throws Exception {
        // No signIn and an empty viewer id, so tapping follow only shows the login prompt.
        UserProfile guest = open("3", "");
        guest.findViewById(R.id.follow).performClick();
        waitFor(() -> shows(guest, "Please Login!."));
    }
}
