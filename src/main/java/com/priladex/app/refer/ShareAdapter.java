/*
 * Binds a list of ShareItem to share_layout rows, each with an icon and a label. A tap on a row's
 * container reports that item's label through ShareListener. The adapter keeps a reference to the
 * list passed in, so the caller and the adapter share the same list object.
 */
package com.priladex.app.refer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priladex.app.R;

import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The same list object the caller passed. getItemCount and bindItem read it directly.
     */
    private List<ShareItem> items;
    private ShareListener listener;

    public ShareAdapter( Context context, List<ShareItem> items, ShareListener listener ) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        View view = LayoutInflater.from( parent.getContext() ).inflate(
                R.layout.share_layout, parent, false );
        return new ShareViewHolder( view );
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position ) {
        // Every holder comes from onCreateViewHolder, which only makes ShareViewHolder, so this
        // cast holds.
        bindItem( (ShareViewHolder) holder, position );
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void bindItem( ShareViewHolder holder, final int position ) {
        final ShareItem item = items.get( position );
        holder.nameText.setText( item.getLabel() );
        holder.icon.setImageResource( item.getIconRes() );
        // The click listener is set on the inner container, not on itemView. Each bind replaces
        // it, so a recycled row reports its new item's label.
        holder.container.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                listener.onShareTarget( item.getLabel() );
            }
        } );
    }

    @Override
    public void onViewRecycled( RecyclerView.ViewHolder holder ) {
        super.onViewRecycled( holder );
        // Clears any animation still running on the row before the view is reused.
        holder.itemView.clearAnimation();
    }

    public class ShareViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView nameText;
        public LinearLayout container;

        public ShareViewHolder( View itemView ) {
            super( itemView );

            icon = (ImageView) itemView.findViewById( R.id.social_icon );
            nameText = (TextView) itemView.findViewById( R.id.social_name );
            container = (LinearLayout) itemView.findViewById( R.id.catLayout );

        }
    }

    /**
     * Package-private. ReferFragment implements it to receive the tapped label.
     */
    interface ShareListener {
        void onShareTarget( String label );

    }
}
