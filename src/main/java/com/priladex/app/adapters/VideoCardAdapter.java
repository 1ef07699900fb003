/*
 * Shows a growing list of VideoMeta entries as cards; tapping a card opens the player, and its
 * options button opens a sheet for download and share. A trailing empty VideoMeta added by
 * addLoader stands for the loading row: while loaderShown is set, the last position gets view type
 * -1 and inflates the loader layout, and removeLoader drops that entry again. Videos are added and
 * removed only through methods that send the matching notice. The share action reads the login
 * state from shared preferences to decide whether to append the user's key to the link.
 */
package com.priladex.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.priladex.app.R;
import com.priladex.app.activities.AppVideoPlayActivity;
import com.priladex.app.model.VideoMeta;

import java.util.ArrayList;
import java.util.List;

public class VideoCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private SharedPreferences prefs;
    /**
     * When true, the last list entry is the loader placeholder rather than a real video.
     */
    private boolean loaderShown = false;
    /**
     * Holds the real videos and, while loading, the empty placeholder at the end.
     */
    private ArrayList<VideoMeta> videos;

    public VideoCardAdapter(Context context) {
        this.context = context;
        // The login flag and unique key for share links are read from this file.
        this.prefs = context.getSharedPreferences("IKTPref", Context.MODE_PRIVATE);
        this.videos = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Type -1 inflates the loader row and type 1 the card row; any other type leaves holder
        // null.
        if (viewType != -1) {
            if (viewType != 1) {
                holder = null;
            } else {
                holder = new CardViewHolder(inflater.inflate(R.layout.card_row, viewGroup, false));
            }
        } else {
            holder = new LoaderViewHolder(inflater.inflate(R.layout.loader_layout, viewGroup, false));
        }
        return holder;
    }

    /**
     * E.g. with 10 videos plus the placeholder (11 entries) and loaderShown set, position 10 is -1
     * and positions 0 to 9 are 1; once removeLoader clears the flag, every position is 1.
     */
    @Override
    public int getItemViewType(int position) {
        // The trailing placeholder item shows the loader while more videos load
        return (position == this.videos.size() - 1 && this.loaderShown) ? -1 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Loader rows need no binding, so only type 1 holders are filled.
        int viewType = holder.getItemViewType();
        if (viewType == 1) {
            bindVideo((CardViewHolder) holder, position);
        }
    }

    private void bindVideo(CardViewHolder cardViewHolder, int position) {
        final VideoMeta videoMeta = this.videos.get(position);
        // Any exception while filling the text and thumbnail is swallowed, which leaves the rest
        // of that row unfilled but still wires the click listeners below.
        try {
            cardViewHolder.subtitle.setText(videoMeta.getName());
            cardViewHolder.views.setText(videoMeta.getTotalViews());
            // Shows the like count, a space, then the likes string resource.
            cardViewHolder.likes.setText(videoMeta.getTotalLikes() + " " + context.getString(R.string.likes));
            cardViewHolder.time.setText(videoMeta.getVideoDuration());
            Uri uri = Uri.parse(videoMeta.getVideoIcon());
            // The placeholder is set on both sides of the image request, so the one in effect
            // afterwards is the small thumbnail placeholder.
            cardViewHolder.thumbnail.getHierarchy().setPlaceholderImage(R.mipmap.search_load_icon);
            cardViewHolder.thumbnail.setImageURI(uri);
            cardViewHolder.thumbnail.getHierarchy().setPlaceholderImage(R.drawable.thumbanil_118_70);
        } catch (Exception ignored) {
        }
        cardViewHolder.optionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String share = videoMeta.getShare();
                String downloadUrl = videoMeta.getDownloadUrl();
                String videoType = videoMeta.getVideoType();
                // The sheet opens only when the share link, download URL and type are all present;
                // otherwise the tap does nothing.
                if (share != null && downloadUrl != null && videoType != null) {
                    showShareSheet(share, downloadUrl, videoType);
                }
            }
        });
        // Opens the player with the video's id, more-page link, download URL, type, quality flag,
        // icon, preroll and postroll; any failure is printed and swallowed.
        cardViewHolder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(context, AppVideoPlayActivity.class);
                    intent.putExtra("videoId", videoMeta.getId());
                    intent.putExtra("videoLink", videoMeta.getMorepage());
                    intent.putExtra("videoLinkURL", videoMeta.getDownloadUrl());
                    intent.putExtra("videoType", videoMeta.getVideoType());
                    intent.putExtra("qualityFlag", videoMeta.getQualityVideo());
                    intent.putExtra("image", videoMeta.getVideoIcon());
                    intent.putExtra("preroll", videoMeta.getPreroll());
                    intent.putExtra("postroll", videoMeta.getPostroll());
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }

    private void showShareSheet(final String shareUrl, final String downloadUrl, String videoType) {
        // Inflating with a null root is fine here because the view becomes the dialog's content.
        View view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bottom_sheet, null);
        TextView downloadView = (TextView) view.findViewById(R.id.download);
        TextView shareView = (TextView) view.findViewById(R.id.share);
        TextView cancelView = (TextView) view.findViewById(R.id.cancel);
        // Downloads are not offered for YouTube videos or when no download URL exists
        if (videoType.equalsIgnoreCase("youtube") || downloadUrl.equalsIgnoreCase("")) {
            downloadView.setVisibility(View.GONE);
        }
        // Touching outside does not close the sheet; each of its three actions dismisses it.
        final BottomSheetDialog dialog = new BottomSheetDialog(this.context);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        downloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the URL to the player activity's static download helper, then closes the
                // sheet.
                AppVideoPlayActivity.downloadVideo(context, downloadUrl);
                dialog.dismiss();
            }
        });
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-in users share the link with their unique key appended as a query
                // parameter, so link S and key K give S?unique=K; everyone else shares the bare
                // link.
                if (prefs.getBoolean("is_login", false)) {
                    String shareText = shareUrl + "?unique=" + prefs.getString("user_unique_key", "");
                    // A plain-text ACTION_SEND lets the user pick any app that accepts shared
                    // text.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, shareText);
                    context.startActivity(intent);
                    dialog.dismiss();
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, shareUrl);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    public void addVideo(VideoMeta videoMeta) {
        // Appends and notifies at the new last index; addLoader also adds its placeholder through
        // here.
        this.videos.add(videoMeta);
        notifyItemInserted(this.videos.size() - 1);
    }

    public void addVideos(List<VideoMeta> list) {
        // Sends one insert notice per video.
        for (VideoMeta video : list) {
            addVideo(video);
        }
    }

    public void removeVideo(VideoMeta videoMeta) {
        // indexOf compares with equals and only the first match is removed; a video not in the
        // list leaves both list and view untouched.
        int index = this.videos.indexOf(videoMeta);
        if (index > -1) {
            this.videos.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void clear() {
        // Clears the loader flag, then removes the head entry until the list is empty, placeholder
        // included, with each removal notified at index 0.
        this.loaderShown = false;
        while (getItemCount() > 0) {
            removeVideo(getVideo(0));
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    public VideoMeta getVideo(int position) {
        return this.videos.get(position);
    }

    public void addLoader() {
        // The flag is set before the placeholder is added, so the insert binds that entry as the
        // loader row rather than as a card.
        this.loaderShown = true;
        addVideo(new VideoMeta());
    }

    public void removeLoader() {
        // The flag is cleared first, then whatever entry is last is removed if it is non-null; the
        // placeholder from addLoader always is. On an empty list the index is -1 and getVideo
        // throws.
        this.loaderShown = false;
        int lastIndex = this.videos.size() - 1;
        if (getVideo(lastIndex) != null) {
            this.videos.remove(lastIndex);
            notifyItemRemoved(lastIndex);
        }
    }

    /**
     * The loader row has no views of its own to fill.
     */
    public class LoaderViewHolder extends RecyclerView.ViewHolder {
        public LoaderViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Views of one card row, looked up once at creation; card takes the taps that play the video
     * and optionsButton opens the share sheet.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder {
        private CardView card;
        private TextView likes;
        private ImageView optionsButton;
        private TextView subtitle;
        private TextView time;
        private SimpleDraweeView thumbnail;
        private TextView views;

        public CardViewHolder(View view) {
            super(view);
            this.subtitle = (TextView) view.findViewById(R.id.subTitle);
            this.time = (TextView) view.findViewById(R.id.videoTime);
            this.thumbnail = (SimpleDraweeView) view.findViewById(R.id.videoImage);
            this.optionsButton = (ImageView) view.findViewById(R.id.buttonOptions);
            this.views = (TextView) view.findViewById(R.id.videoViews);
            this.likes = (TextView) view.findViewById(R.id.likeCount);
            this.card = (CardView) view.findViewById(R.id.cardView);
        }
    }
}
