/*
 * Lists live-stream hosts, each with a round avatar, a first name and a status label. The label is
 * green when the status is exactly "live" and uses the primary colour otherwise. Hosts are
 * appended with addItem or addItems, removed by equality with removeItem, and removed one by one
 * by clear. Tapping a host whose status is "live", ignoring case, opens
 * SubscriberLiveStreamingActivity with the session's API key, session id, token, event id, host id
 * and image as extras; any other status ignores the tap.
 */
package com.priladex.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.priladex.app.R;
import com.priladex.app.api.ApiClientFactory;
import com.priladex.app.api.VendorApiInterface;
import com.priladex.app.model.LiveSession;
import com.priladex.app.streaming.SubscriberLiveStreamingActivity;

import java.util.ArrayList;
import java.util.List;

public class LiveHostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<LiveSession> hosts;
    private boolean loaded = false;
    VendorApiInterface apiService = ApiClientFactory.createApi();

    public LiveHostAdapter(Context context) {
        this.context = context;
        this.hosts = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return hosts.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so one constant type is returned and onCreateViewHolder
        // ignores viewType.
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.row_live_host, parent, false);
        return new LiveHostViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindHolder((LiveHostViewHolder) holder, position);
    }

    private void bindHolder(LiveHostViewHolder holder, int position) {
        final LiveSession host = hosts.get(position);
        if (host != null) {
            // The image string is parsed into a Uri for the drawee view.
            Uri uri = Uri.parse(host.getImage());

            holder.hostImage.setImageURI(uri);
            holder.userNameText.setText(host.getFirstName());
            // The colour check uses exact equals while the click check below ignores case, so a
            // status of "Live" is drawn in the primary colour yet still opens the stream when
            // tapped.
            if(host.getStatus().equals("live")){
                holder.commentText.setBackgroundResource(R.color.colorGreen);
            }else{
                holder.commentText.setBackgroundResource(R.color.colorPrimary);
            }
            holder.commentText.setText(host.getStatus());
            int strokeColor = context.getResources().getColor(R.color.colorBlack);
            // setRoundAsCircle overrides the corner radius and clips the avatar to a circle, with
            // a 1-pixel black border.
            RoundingParams roundingParamsRoundImage = RoundingParams.fromCornersRadius(5);
            roundingParamsRoundImage.setBorder(strokeColor, 1.0f);
            roundingParamsRoundImage.setRoundAsCircle(true);
            holder.hostImage.getHierarchy().setRoundingParams(roundingParamsRoundImage);
            // The comment layout, not the avatar, is the tap target.
            holder.commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(host.getStatus().equalsIgnoreCase("live")){
                        Intent intent = new Intent(context, SubscriberLiveStreamingActivity.class);
                        intent.putExtra("apiKey", host.getApiKey());
                        intent.putExtra("session_Id", host.getSessionId());
                        intent.putExtra("token", host.getToken());
                        intent.putExtra("eventId", host.getEventId());
                        intent.putExtra("host_id", host.getHostId());
                        intent.putExtra("host_image", host.getImage());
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

    // Add a host to the list
    public void addItem(LiveSession item) {
        hosts.add(item);
        notifyItemInserted(hosts.size() - 1);
    }

    // Add a list of hosts
    public void addItems(List<LiveSession> items) {
        for (LiveSession item : items) {
            addItem(item);
        }
    }

    public void removeItem(LiveSession item) {
        // indexOf compares with LiveSession's equals; a host not in the list gives -1 and nothing
        // changes.
        int index = hosts.indexOf(item);
        if (index > -1) {
            hosts.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * Removes from the front until empty, sending one removal notification per host, and resets
     * loaded.
     */
    public void clear() {
        loaded = false;
        while (getItemCount() > 0) {
            removeItem(getItem(0));
        }
    }

    public LiveSession getItem(int position) {
        // Reads straight from the backing list, so a position out of range throws
        // IndexOutOfBoundsException.
        return hosts.get(position);
    }

    public class LiveHostViewHolder extends RecyclerView.ViewHolder {

        public TextView userNameText, commentText;
        public SimpleDraweeView hostImage;
        public LinearLayout commentLayout;

        public LiveHostViewHolder(View view) {
            super(view);
            commentLayout = (LinearLayout) view.findViewById(R.id.commentLayout);
            hostImage = (SimpleDraweeView) view.findViewById(R.id.catImage);
            userNameText = (TextView) view.findViewById(R.id.userName);
            commentText = (TextView) view.findViewById(R.id.userComments);
        }
    }
}
