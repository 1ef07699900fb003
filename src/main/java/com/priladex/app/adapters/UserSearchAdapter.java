/*
 * Shows user search results, each with a round avatar, name, fan and following counts and a follow
 * button styled by the user's status, with an optional loader row at the end. showLoader sets
 * showingLoader and appends an empty UserSummary, and getItemViewType then reports the last
 * position as type -1. removeLoader clears the flag and drops the last item, so showLoader and
 * removeLoader must be paired with no other additions in between. Tapping a card fetches that
 * user's details and opens UserProfile when the user is logged in, and LoginActivity otherwise.
 */
package com.priladex.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.priladex.app.R;
import com.priladex.app.activities.LoginActivity;
import com.priladex.app.api.ApiClientFactory;
import com.priladex.app.api.VendorApiInterface;
import com.priladex.app.model.UserProfile2;
import com.priladex.app.model.UserSummary;
import com.priladex.app.user.UserProfile;
import com.priladex.app.utils.ProgressDialogUtils;
import com.priladex.app.utils.Response;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class UserSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * When true, the last list element is the item appended by showLoader rather than a real
     * result.
     */
    private boolean showingLoader = false;
    private Context context;
    private List<UserSummary> users;
    /**
     * Taken once from the application context in the constructor and read again on every tap and
     * every request.
     */
    private SharedPreferences prefs;
    /**
     * Holds the profile from the latest successful reply to openUserProfile. Each reply overwrites
     * it.
     */
    private UserProfile2 userDetails;
    private String nextPage;
    private String searchQuery;
    VendorApiInterface apiService;


    public UserSearchAdapter(Context context) {
        this.apiService = ApiClientFactory.createApi();
        this.context = context;
        this.searchQuery = searchQuery;
        this.nextPage = nextPage;
        this.users = new ArrayList<>();
        // Set up here so that the tap handler and openUserProfile can read is_login and user_id
        // without reopening the preferences.
        this.prefs = context.getApplicationContext().getSharedPreferences("IKTPref", Context.MODE_PRIVATE);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }


    // -1 is the loader row at the end of the list, 1 is a user row
    @Override
    public int getItemViewType(int position) {
        // Example: with 4 items and the loader showing, position 3 is type -1 and positions 0 to 2
        // are type 1. With the flag false, every position is type 1.
        return position == users.size() - 1 && showingLoader
                ? -1
                : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns only -1 or 1, so one of the two cases always sets vh.
        RecyclerView.ViewHolder vh = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        switch (viewType) {
            case -1:
                view = inflater
                        .inflate(R.layout.loader_layout, parent, false);
                vh = new LoaderViewHolder(view);
                break;
            case 1:
                view = inflater.inflate(
                        R.layout.row_user_search_list, parent, false);
                vh = new UserViewHolder(view);
                break;
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case -1:
                // The loader row shows loader_layout as inflated and has no data to bind.
                break;
            case 1:
                UserViewHolder userViewHolder = (UserViewHolder) holder;
                bindUserRow(userViewHolder, position);
                break;
        }

    }


    private void bindUserRow(final UserViewHolder holder, int position) {
        final UserSummary user = users.get(position);
        if (user != null) {
            Uri uri = Uri.parse(user.getUserImage());
            holder.image.setImageURI(uri);
            // Round-as-circle makes the avatar a circle whatever the 5-pixel corner radius.
            RoundingParams roundingParams1 = RoundingParams.fromCornersRadius(5f);
            roundingParams1.setRoundAsCircle(true);
            holder.image.getHierarchy().setRoundingParams(roundingParams1);
            holder.title.setText(user.getName());
            // Puts the localized label before the number with one space, so a label of "Fans" and
            // a count of 120 read "Fans 120".
            holder.followers.setText(context.getString(R.string.fans) + " " + user.getFollowers());
            holder.following.setText(context.getString(R.string.following) + " " + user.getFollowing());
            // The status text is also the button label. "unfollow" gets the red rectangle
            // background with colorPrimaryDark text, "+follow" gets the primary background with
            // white text, and any other value hides the button. Both comparisons ignore case.
            holder.followButton.setText(user.getStatus());
            // Making the button visible again is needed because a reused holder may have been set
            // to GONE for an earlier user.
            holder.followButton.setVisibility(View.VISIBLE);
            if(user.getStatus().equalsIgnoreCase("unfollow")){
                holder.followButton.setBackgroundResource(R.drawable.button_rectangle_red);
                holder.followButton.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            }else if(user.getStatus().equalsIgnoreCase("+follow")){
                holder.followButton.setBackgroundResource(R.drawable.primary_button_background);
                holder.followButton.setTextColor(Color.WHITE);
            }else{
                holder.followButton.setVisibility(View.GONE);
            }
            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The login check happens before any request, so signed-out users go straight
                    // to LoginActivity without a network call.
                    if (prefs.getBoolean("is_login", false)) {
                        openUserProfile(user.getId());
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        holder.itemView.clearAnimation();
    }


    public void addItem(UserSummary item) {
        users.add(item);
        notifyItemInserted(users.size() - 1);
    }

    public void addUsers(List<UserSummary> users) {
        for (UserSummary user : users) {
            addItem(user);
        }
    }


    /**
     * indexOf relies on UserSummary.equals and removes only the first equal element. An item that
     * is not present changes nothing.
     */
    public void removeItem(UserSummary item) {
        int index = users.indexOf(item);
        if (index > -1) {
            users.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * Clears the flag first, then removes index 0 one at a time with a notification each, leaving
     * an empty list with no loader row.
     */
    public void clear() {
        showingLoader = false;
        while (getItemCount() > 0) {
            removeItem(getUser(0));
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    public void showLoader() {
        showingLoader = true;
        // The empty UserSummary becomes the last item. Its type is -1, so bindUserRow is never
        // called with it.
        addItem(new UserSummary());
    }

    public void removeLoader() {
        showingLoader = false;
        // Drops the last item whatever it is, so it relies on showLoader having been the last call
        // that added an item. On an empty list the index is -1 and getUser throws.
        int position = users.size() - 1;
        UserSummary item = getUser(position);
        if (item != null) {
            users.remove(position);
            notifyItemRemoved(position);
        }
    }


    public UserSummary getUser(int position) {
        return users.get(position);
    }


    public void openUserProfile(final String userId) {
        ProgressDialogUtils.showProgressDialog(context);
        // Sends a fixed key string, the tapped user's id and the stored user_id, which is an empty
        // string when none is saved.
        this.apiService.userDetailPost("YOUR_API_KEY", userId, prefs.getString("user_id","")).enqueue(new Callback<Response<UserProfile2>>() {
            @Override
            public void onResponse(Call<Response<UserProfile2>> call, retrofit2.Response<Response<UserProfile2>> response) {
                if (response.isSuccessful()) {
                    // Any exception raised while reading the reply or starting the screen is
                    // caught and ignored here.
                    try {
                        if (response.body().isSuccess()) {
                            userDetails = response.body().getObject();
                            ProgressDialogUtils.dismissProgressDialog();
                            // No is_login check is made here because the card's tap handler checks
                            // it before calling this method.
                            if (userDetails != null) {
                                Bundle args = new Bundle();
                                Intent intent = new Intent(context, UserProfile.class);
                                args.putParcelable("userProfile", userDetails);
                                args.putString("postUserId", userId);
                                intent.putExtras(args);
                                context.startActivity(intent);
                            }
                        } else {
                            ProgressDialogUtils.dismissProgressDialog();
                        }
                    } catch (Exception e) {
                    }
                } else {
                    // A non-2xx reply is sent to onFailure with a null Throwable, which only
                    // closes the progress dialog.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<Response<UserProfile2>> call, Throwable t) {
                ProgressDialogUtils.dismissProgressDialog();
            }
        });

    }

    /**
     * Looks up the card, avatar, labels and follow button once per inflated row_user_search_list.
     * The card is the tap target.
     */
    public class UserViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView image;
        public TextView title;
        public TextView followers;
        public TextView following;
        public Button followButton;
        private CardView card;

        public UserViewHolder(View view) {
            super(view);
            card = (CardView) view.findViewById(R.id.cardView);
            image = view.findViewById(R.id.catImage);
            title = (TextView) view.findViewById(R.id.catTitle);
            followers = (TextView) view.findViewById(R.id.followers);
            following = (TextView) view.findViewById(R.id.following);
            followButton = (Button) view.findViewById(R.id.btnFollow);
        }
    }

    /**
     * Holds the inflated loader_layout and has no fields, because nothing is bound into it.
     */
    public class LoaderViewHolder extends RecyclerView.ViewHolder {

        public LoaderViewHolder(View view) {
            super(view);
        }
    }
}
