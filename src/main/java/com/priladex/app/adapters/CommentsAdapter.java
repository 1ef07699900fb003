/*
 * Lists comments, each with a circular bordered avatar, the author's full name and the text, and
 * opens the author's profile when a row is tapped. Rows enter only through addComment, which
 * reports each insertion at the end of the list, and clear takes them off the front one at a time.
 * A tap calls openUserProfile, which shows a progress dialog and sends a user-detail request with
 * the author's id and the stored user_id. On a successful reply it starts UserProfile if is_login
 * is set, and LoginActivity otherwise.
 */
package com.priladex.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.priladex.app.R;
import com.priladex.app.activities.LoginActivity;
import com.priladex.app.api.ApiClientFactory;
import com.priladex.app.api.VendorApiInterface;
import com.priladex.app.model.Comment;
import com.priladex.app.model.UserProfile2;
import com.priladex.app.user.UserProfile;
import com.priladex.app.utils.ProgressDialogUtils;
import com.priladex.app.utils.Response;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private boolean loading = false;
    private List<Comment> comments;
    /**
     * Holds the profile from the latest reply to openUserProfile. Each successful reply overwrites
     * it.
     */
    private UserProfile2 userDetails;
    /**
     * Assigned inside openUserProfile, so it stays null until the first row is tapped.
     */
    private SharedPreferences prefs;
    VendorApiInterface apiService;

    private Context context;

    /**
     * The list starts empty and is filled through addComment or addComments.
     */
    public CommentsAdapter(Context context) {
        this.apiService = ApiClientFactory.createApi();
        this.context = context;
        this.comments = new ArrayList<>();
    }



    @Override
    public int getItemCount() {
        return comments.size();
    }


    @Override
    public int getItemViewType(int position) {
        // A single view type, so onCreateViewHolder ignores viewType and always builds a
        // CommentViewHolder.
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.row_comments_list, parent, false);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCommentRow((CommentViewHolder) holder, position);
    }

    private void bindCommentRow(CommentViewHolder holder, int position) {
        final Comment comment = comments.get(position);
        if (comment != null) {
            Uri uri = Uri.parse(comment.getUserImage());
            holder.avatar.setImageURI(uri);
            // String concatenation with the char ' ' joins the two names, so first name "A" and
            // last name "B" show as "A B".
            holder.userName.setText(comment.getFirstName() + ' ' + comment.getLastName());
            holder.commentText.setText(comment.getComment());
            int strokeColor = context.getResources().getColor(R.color.colorBlack);
            // Because round-as-circle is set below, the avatar is drawn as a circle with a 1-pixel
            // border in colorBlack, whatever the 5-pixel corner radius.
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
            roundingParams.setBorder(strokeColor,1f);
            roundingParams.setRoundAsCircle(true);
            holder.avatar.getHierarchy().setRoundingParams(roundingParams);
            // The tap handler captures this row's comment, so a reused holder gets a new listener
            // on each bind.
            holder.commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openUserProfile(comment.getCommentUserId());
                }
            });
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        holder.itemView.clearAnimation();
    }

    public void addComment(Comment item) {
        comments.add(item);
        // Reports the new last index: with 3 comments already present, the added one is announced
        // at position 3.
        notifyItemInserted(comments.size() - 1);
    }

    /**
     * Each item goes through addComment, so a list of n items produces n separate single-item
     * insert notifications.
     */
    public void addComments(List<Comment> comments) {
        for (Comment comment : comments) {
            addComment(comment);
        }
    }


    /**
     * indexOf matches with Comment.equals and finds the first equal element. An item that is not
     * present leaves the list and the view unchanged.
     */
    public void removeComment(Comment item) {
        int index = comments.indexOf(item);
        if (index > -1) {
            comments.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void clear() {
        loading = false;
        // Removes index 0 again and again, with one removal notification each time, until the list
        // is empty.
        while (getItemCount() > 0) {
            removeComment(getComment(0));
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }


    public Comment getComment(int position) {
        return comments.get(position);
    }


    public void openUserProfile(final String userId) {
        ProgressDialogUtils.showProgressDialog(context);
        // Read again on every call, so the user_id and is_login values are current at tap time.
        prefs = context.getSharedPreferences("IKTPref", Context.MODE_PRIVATE);

        // Sends a fixed key string, the tapped author's id and the stored user_id, which is an
        // empty string when none is saved. Retrofit runs the call asynchronously and delivers the
        // callbacks afterwards.
        this.apiService.userDetailPost("YOUR_API_KEY", userId, prefs.getString("user_id","")).enqueue(new Callback<Response<UserProfile2>>() {
            @Override
            public void onResponse(Call<Response<UserProfile2>> call, retrofit2.Response<Response<UserProfile2>> response) {
                if (response.isSuccessful()) {
                    // Expects a non-null body on any 2xx reply.
                    if (response.body().isSuccess()) {
                        userDetails = response.body().getObject();
                        // The dialog is closed before navigating. If the body reports success but
                        // carries no profile, the dialog closes and no screen opens.
                        ProgressDialogUtils.dismissProgressDialog();
                        if (userDetails != null) {
                            // is_login is checked only after the fetch, so a signed-out user still
                            // waits for the request before LoginActivity opens.
                            if(prefs.getBoolean("is_login",false))
                            {
                                Bundle args = new Bundle();
                                Intent intent = new Intent(context, UserProfile.class);
                                args.putParcelable("userProfile", userDetails);
                                args.putString("postUserId", userId);
                                intent.putExtras(args);
                                context.startActivity(intent);
                            }
                            else
                            {
                                Intent intent = new Intent(context,LoginActivity.class);
                                context.startActivity(intent);
                            }
                        }
                    } else {
                        ProgressDialogUtils.dismissProgressDialog();
                    }
                } else {
                    // A non-2xx reply is sent to onFailure with a null Throwable. onFailure does
                    // not read it, so the only effect is the log line and closing the dialog.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<Response<UserProfile2>> call, Throwable t) {
                System.out.println("on failier");
                ProgressDialogUtils.dismissProgressDialog();
            }
        });

    }

    /**
     * The avatar is looked up under the catImage id, and the whole commentLayout serves as the tap
     * target.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView avatar;
        public TextView userName;
        public TextView commentText;
        public LinearLayout commentLayout;
        public CommentViewHolder(View view) {
            super(view);
            commentLayout = (LinearLayout) view.findViewById(R.id.commentLayout);
            avatar =  view.findViewById(R.id.catImage);
            userName =  view.findViewById(R.id.userName);
            commentText=  view.findViewById(R.id.userComments);
        }
    }

}
