/*
 * Shows a list of favourite videos as cards and lets each card open the player, share its link or
 * be removed from the favourites. Rows arrive through addItem or addItems, which append to the
 * list and notify one insert at a time. Binding gives each card two handlers. A tap on the card
 * launches AppVideoPlayActivity with the video's fields as extras. The options button opens a
 * popup menu: Remove asks for confirmation and then calls the API, and Share sends a plain-text
 * intent. Removal reads the progress bar and snackbar layout as static fields of
 * FavoriteVideoActivity, so those must be set while this list is on screen.
 */
package com.priladex.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.priladex.app.R;
import com.priladex.app.activities.AppVideoPlayActivity;
import com.priladex.app.activities.FavoriteVideoActivity;
import com.priladex.app.api.ApiClientFactory;
import com.priladex.app.api.VendorApiInterface;
import com.priladex.app.model.VideoItem;
import com.priladex.app.utils.Response;
import com.priladex.app.utils.UiUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class FavouriteVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list for the rows. The positions RecyclerView hands out index straight into it, so
     * every change here must be followed by the matching notify call.
     */
    private List<VideoItem> favouriteList = new ArrayList<>();
    /**
     * Looks up the row's views once per inflated row_favourite_list layout, so binding only has to
     * set values on them.
     */
    public class FavouriteViewHolder extends RecyclerView.ViewHolder {
        public TextView videoViews, subTitle, likeCount, videoTime;
        public SimpleDraweeView videoImage;
        public CardView cardView;
        private ImageView optionsButton;
        public FavouriteViewHolder(View view) {
            super(view);
            videoImage = view.findViewById(R.id.videoImage);
            subTitle = view.findViewById(R.id.subTitle);
            videoViews = view.findViewById(R.id.videoViews);
            likeCount = view.findViewById(R.id.likeCount);
            cardView= view.findViewById(R.id.cardView);
            videoTime = view.findViewById(R.id.videoTime);
            optionsButton = view.findViewById(R.id.buttonOptions);
        }
    }

    Gson gson = new Gson();
    VendorApiInterface apiService;
    private Context context;
    /**
     * The IKTPref preferences supply the stored user_id for removal, and the is_login flag and
     * user_unique_key for sharing.
     */
    SharedPreferences prefs;

    /**
     * Builds the API client and opens the IKTPref preferences once. The context is kept for
     * starting activities, building the remove dialog and looking up strings.
     */
    public FavouriteVideoAdapter(Context context) {
        this.context = context;
        apiService = ApiClientFactory.createApi();
        prefs = context.getSharedPreferences("IKTPref", Context.MODE_PRIVATE);
    }

    @Override
    public int getItemCount() {
        return favouriteList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_favourite_list, parent, false);
        return new FavouriteViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FavouriteViewHolder categoryHolder = (FavouriteViewHolder) holder;
        bindFavouriteItem(categoryHolder, position);
    }

    /**
     * Fills one card from the item at position and installs its click handlers. The listeners
     * capture this item and this position, so a later tap acts on the values seen at bind time. A
     * null item leaves the recycled row's previous contents and handlers in place.
     */
    private void bindFavouriteItem(final FavouriteViewHolder holder, final int position) {
        final VideoItem item = favouriteList.get(position);
        if(item!=null)
        {
            Uri uri = Uri.parse(item.getVideoIcon());
            // The icon string is parsed into a URI for the drawee view, and the placeholder
            // thumbnail shows while the image loads.
            holder.videoImage.setImageURI(uri);
            holder.videoImage.getHierarchy().setPlaceholderImage(R.drawable.thumbanil_118_70);
            holder.subTitle.setText(item.getTitle());
            holder.videoViews.setText(item.getTotalViews());
            holder.videoTime.setText(item.getVideoDuration());
            // Joins the like count, a space and the localized likes string, e.g. a count of 12
            // becomes "12 " followed by that string.
            holder.likeCount.setText(item.getTotalLikes() + " "+context.getString(R.string.likes));

            // Any exception while building or starting the player intent is only printed, so a bad
            // extra never crashes the list.
            holder.cardView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try{
                                Intent intent = new Intent(context, AppVideoPlayActivity.class);
                                intent.putExtra("videoId", item.getId());
                                intent.putExtra("videoLink", item.getDetailUrl());
                                intent.putExtra("videoLinkURL", item.getVideoLink());
                                intent.putExtra("videoType", item.getVideoType());
                                intent.putExtra("qualityFlag", item.getQualityVideo());
                                intent.putExtra("image", item.getVideoIcon());
                                intent.putExtra("preroll", item.getPreroll());
                                intent.putExtra("postroll", item.getPostroll());
                                context.startActivity(intent);

                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
            );
            holder.optionsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    //creating a popup menu
                    PopupMenu popup = new PopupMenu(context, holder.optionsButton);
                    // force the popup to show menu icons via reflection
                    try {
                        // PopupMenu does not show item icons by default. This finds its private
                        // mPopup helper and calls setForceShowIcon(true) on it by reflection. If
                        // the field or the method is missing, the exception is printed and the
                        // menu still shows, just without icons.
                        Field[] fields = popup.getClass().getDeclaredFields();
                        for (Field field : fields) {
                            if ("mPopup".equals(field.getName())) {
                                field.setAccessible(true);
                                Object menuPopupHelper = field.get(popup);
                                Class<?> classPopupHelper = Class.forName(menuPopupHelper
                                        .getClass().getName());
                                Method setForceIcons = classPopupHelper.getMethod(
                                        "setForceShowIcon", boolean.class);
                                setForceIcons.invoke(menuPopupHelper, true);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //inflating menu from xml resource
                    popup.inflate(R.menu.favourite_menu);
                    //adding click listener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item1) {

                            try {
                                // Remove goes through the confirmation dialog before anything is
                                // sent, and Share uses the item's share link. Returning false
                                // leaves the menu click unconsumed.
                                switch (item1.getItemId()) {
                                    case R.id.action_remove:
                                        showRemoveDialog(item.getId(), position);
                                        break;
                                    case R.id.action_share:
                                        shareVideo(item.getShare());
                                        break;
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            return false;
                        }

                    });
                    //displaying the popup
                    popup.show();
                }
            });
        }
    }
    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so one constant type is returned for all positions.
        return -1;
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops any running animation on a row as it leaves the window, so the recycled view does
        // not carry it into its next binding.
        holder.itemView.clearAnimation();
    }

    public void addItem(VideoItem item){
        favouriteList.add(item);
        // Notifies only the new last position, e.g. with 3 items the new one is reported as
        // inserted at index 3.
        notifyItemInserted(favouriteList.size() - 1);
    }

    public void addItems(List<VideoItem> items){
        for (VideoItem item : items) {
            // Adds each item separately, so a batch of n items produces n single insert
            // notifications rather than one range insert.
            addItem(item);
        }
    }

    /**
     * Calls the API to remove a video from the favourites.
     */
    public void removeFavourite(String favouriteId, final int index) {
        // Sends the API key, the stored user_id (empty when none is saved) and the favourite id.
        // The call is queued, and its callback is where the row and the progress bar are updated.
        Call<Response<List<VideoItem>>> call = apiService.removeFavouriteVideoList("YOUR_API_KEY",
                prefs.getString("user_id", ""), favouriteId);
        call.enqueue(new Callback<Response<List<VideoItem>>>() {
            @Override
            public void onResponse(Call<Response<List<VideoItem>>> call, retrofit2.Response<Response<List<VideoItem>>> response) {
                // Only an HTTP success whose body reports success removes the row. In both the
                // success and the rejected case the server's message is shown and the progress bar
                // is hidden.
                if (response.isSuccessful()) {
                    try {
                        if (response.body().isSuccess()) {
                            FavoriteVideoActivity.progressBar.setVisibility(View.GONE);
                            favouriteList.remove(index);
                            // After removing at index, rows from index onward are asked to rebind.
                            // This matters because each bound row captured its own position for
                            // the remove action.
                            notifyItemRemoved(index);
                            notifyItemRangeChanged(index, favouriteList.size());
                            UiUtils.showSnackbar(FavoriteVideoActivity.coordinatorLayout, response.body().getMessage());
                        } else {
                            FavoriteVideoActivity.progressBar.setVisibility(View.GONE);
                            UiUtils.showSnackbar(FavoriteVideoActivity.coordinatorLayout, response.body().getMessage());
                        }
                    } catch (Exception e) {
                        // An exception while reading the body hides the progress bar. It is then
                        // printed and logged to Crashlytics with a tag, and the body's message is
                        // shown.
                        FavoriteVideoActivity.progressBar.setVisibility(View.GONE);
                        e.printStackTrace();
                        Crashlytics.log("FavouriteVideoActivity---- " + e);
                        UiUtils.showSnackbar(FavoriteVideoActivity.coordinatorLayout, response.body().getMessage());
                    }
                } else {
                    // A non-success HTTP status reuses the failure path with a null throwable,
                    // which the failure handler never reads.
                    onFailure(call, null);
                }

            }

            @Override
            public void onFailure(Call<Response<List<VideoItem>>> call, Throwable t) {
                // A network error, an HTTP error or an unreadable response shows the generic error
                // message.
                FavoriteVideoActivity.progressBar.setVisibility(View.GONE);
                UiUtils.showSnackbar(FavoriteVideoActivity.coordinatorLayout, context.getString(R.string.error_msg));
            }
        });
    }

    private void shareVideo(String url) {
        // Signed-in users get their unique key appended as a query parameter, e.g. a url "base"
        // with key "k" becomes "base?unique=k". Otherwise the url is shared unchanged.
        if (prefs.getBoolean("is_login", false)) {
            String shareBody = url + "?unique=" + prefs.getString("user_unique_key", "");
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            context.startActivity(sharingIntent);
        } else {
            String shareBody = url;
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            context.startActivity(sharingIntent);
        }
    }

    /**
     * Builds a custom confirmation dialog from remove_favorite_layout. Cancel only dismisses it.
     * The remove button (id btnLogout) dismisses it, shows the activity's progress bar and starts
     * removeFavourite. Each branch of that call's callback then hides the progress bar again.
     */
    private void showRemoveDialog(final String videoId, final int index) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View logoutView = inflater.inflate(R.layout.remove_favorite_layout, null);
        alert.setView(logoutView);
        Button btnCancel = (Button)logoutView.findViewById(R.id.btnCancel);
        Button btnRemove = (Button) logoutView.findViewById(R.id.btnLogout);
        final AlertDialog dialog = alert.create();

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                FavoriteVideoActivity.progressBar.setVisibility(View.VISIBLE);
                removeFavourite(videoId, index);
            }
        });
        dialog.show();
    }
}
