/*
 * Lists the users being followed, each with a follow button whose label, style and visibility come
 * from the user's status text. A tap reports the row's user id, the group id and the adapter's
 * userId through a StringTripleCallback. Rows are appended with addItem or addItems and removed
 * with removeItem or clearItems, each change notified individually.
 */
package com.priladex.app.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.priladex.app.R;
import com.priladex.app.api.ApiClientFactory;
import com.priladex.app.api.VendorApiInterface;
import com.priladex.app.callback.StringTripleCallback;
import com.priladex.app.model.UserSummary;

import java.util.ArrayList;
import java.util.List;

public class FollowingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private boolean loading = false;
	/**
	 * Receives three strings per tap: the tapped user's id, then groupId, then userId.
	 */
	final private StringTripleCallback listener;
	private final String userId;
	private final String groupId;

	private List<UserSummary> items;
	
	VendorApiInterface apiService;
	private Context context;
	private SharedPreferences prefs;
	private SharedPreferences postPrefs;

	public class FollowingViewHolder extends RecyclerView.ViewHolder {
		public TextView userName;
		public SimpleDraweeView userImage;
		public Button followButton;



		public FollowingViewHolder(View view) {
			super(view);
			userImage = view.findViewById(R.id.catImage);
			userName = view.findViewById(R.id.catTitle);
			followButton = view.findViewById(R.id.btnFollow);

		}
	}

	/**
	 * Stores the userId and groupId that every tap passes on. It also opens the IKTPref and
	 * POSTIKTPref preferences and builds the API client.
	 */
	public FollowingListAdapter(Context context, String userId, String groupId, StringTripleCallback listener){
		this.context = context;
		this.listener = listener;
		this.userId = userId;
		this.groupId = groupId;
		items = new ArrayList<>();
		prefs = context.getApplicationContext().getSharedPreferences("IKTPref", Context.MODE_PRIVATE);
		postPrefs = context.getApplicationContext().getSharedPreferences("POSTIKTPref", Context.MODE_PRIVATE);
		apiService = ApiClientFactory.createApi();
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.row_follower_list, parent, false);
		return new FollowingViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final FollowingViewHolder rowHolder = (FollowingViewHolder) holder;
		bindFollowingItem(rowHolder, position);
	}

	/**
	 * Fills one row and captures its user for the tap handler. A null entry leaves the recycled
	 * row's previous contents and handler in place.
	 */
	private void bindFollowingItem(final FollowingViewHolder holder, final int position)
	{
		final UserSummary user= items.get(position);
		if(user!=null)
		{
			Uri uri = Uri.parse(user.getUserImage());
			holder.userImage.setImageURI(uri);
			RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
			// Round-as-circle takes precedence over the 5f corner radius, so the avatar is drawn
			// round.
			roundingParams.setRoundAsCircle(true);
			holder.userImage.getHierarchy().setRoundingParams(roundingParams);
			holder.userImage.getHierarchy().setPlaceholderImage(R.mipmap.profile_default);
			holder.userName.setText(user.getName());
			holder.followButton.setText(user.getStatus());
			// The button is made visible again before the status check, because a recycled row may
			// have been hidden for an earlier user.
			holder.followButton.setVisibility(View.VISIBLE);
			// The status is compared case-insensitively, so "Unfollow" and "unfollow" get the same
			// style. Any status other than follow or unfollow hides the button, and getStatus must
			// not be null.
			if(user.getStatus().equalsIgnoreCase("unfollow")) {
				holder.followButton.setBackgroundResource(R.drawable.button_custom_secondary);
				holder.followButton.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
			}else if(user.getStatus().equalsIgnoreCase("follow")){
				holder.followButton.setBackgroundResource(R.drawable.primary_button_background);
				holder.followButton.setTextColor(Color.WHITE);
			}else{
				holder.followButton.setVisibility(View.GONE);
			}

			holder.followButton.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The order is the tapped user's id, then groupId, then the adapter's
							// own userId.
							listener.onResult(user.getId(), groupId, userId);
						}
					}
			);
		}
	}
	@Override
	public int getItemViewType(int position) {
		return -1;
	}

	@Override
	public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
		super.onViewDetachedFromWindow(holder);
		holder.itemView.clearAnimation();
	}

	public void addItem(UserSummary item) {
		items.add(item);
		// Notifies only the appended position, e.g. with 2 rows the new one is reported at index
		// 2.
		notifyItemInserted(items.size() - 1);
	}

	public void addItems(List<UserSummary> data) {
		for (UserSummary category : data) {
			addItem(category);
		}
	}

	public void removeItem(UserSummary item){
		// Uses the first equal match. A user not in the list changes nothing and sends no
		// notification.
		int index = items.indexOf(item);
		if(index > -1){
			items.remove(index);
			notifyItemRemoved(index);
		}
	}

	/**
	 * Resets the loading flag and then removes index 0 until the list is empty, so n rows produce
	 * n separate removals at position 0.
	 */
	public void clearItems(){
		loading = false;
		while(getItemCount() > 0){
			removeItem(getItem(0));
		}
	}

	/**
	 * Throws IndexOutOfBoundsException for an index outside 0 to size minus 1.
	 */
	public UserSummary getItem(int index){
		return items.get(index);
	}

}
