/*
 * Lists users, each with a follow button whose label, style and visibility follow the user's
 * status text. A button tap is passed back to the owner through a StringPairCallback. Rows are
 * appended with addItems and emptied with clearItems, and each change is notified one position at
 * a time.
 */
package com.priladex.app.adapters;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.priladex.app.callback.StringPairCallback;
import com.priladex.app.model.UserSummary;

import java.util.ArrayList;
import java.util.List;

public class FollowerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private boolean loading = false;
	/**
	 * Receives the tapped user's id together with this adapter's groupId.
	 */
	final private StringPairCallback listener;
	private final String groupId;

	private final List<UserSummary> items;
	
	private final VendorApiInterface apiService;
	private final Context context;
	private final SharedPreferences prefs;

	class FollowerViewHolder extends RecyclerView.ViewHolder {
		final SimpleDraweeView userImage;
		final TextView userName;
		final Button followButton;


		FollowerViewHolder(View view) {
			super(view);
			userImage = view.findViewById(R.id.catImage);
			userName = view.findViewById(R.id.catTitle);
			followButton = view.findViewById(R.id.btnFollow);

		}
	}

	/**
	 * Keeps the callback and the group id that every row's tap reports. It also opens the IKTPref
	 * preferences and builds the API client.
	 */
	public FollowerListAdapter(Context context, String userId, String groupId, StringPairCallback listener) {
		this.context = context;
		this.listener = listener;
		this.groupId = groupId;
		items = new ArrayList<>();
		prefs = context.getApplicationContext().getSharedPreferences("IKTPref", Context.MODE_PRIVATE);
		context.getApplicationContext().getSharedPreferences("POSTIKTPref", Context.MODE_PRIVATE);
		apiService = ApiClientFactory.createApi();
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position){
		return -1;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.row_follower_list, parent, false);
		return new FollowerViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final FollowerViewHolder rowHolder = (FollowerViewHolder) holder;
		bindFollower(rowHolder, position);
	}

	/**
	 * The button shows the status text itself. "unfollow" gets the secondary background and dark
	 * text, and "follow" gets the primary background and white text, both matched
	 * case-insensitively. Any other status hides the button. getStatus must not return null here.
	 */
	private void bindFollower(final FollowerViewHolder holder, final int position) {

		final UserSummary user = items.get(position);
		if (user != null) {

			Uri uri = Uri.parse(user.getUserImage());
			holder.userImage.setImageURI(uri);
			RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
			// Round-as-circle takes precedence over the 5f corner radius, so the avatar is drawn
			// as a circle.
			roundingParams.setRoundAsCircle(true);
			holder.userImage.getHierarchy().setRoundingParams(roundingParams);
			holder.userImage.getHierarchy().setPlaceholderImage(R.mipmap.profile_default);
			holder.userName.setText(user.getName());
			holder.followButton.setText(user.getStatus());
			// Visibility is reset first because a recycled row may have been hidden by an earlier
			// user's status.
			holder.followButton.setVisibility(View.VISIBLE);
			if (user.getStatus().equalsIgnoreCase("unfollow")) {
				holder.followButton.setBackgroundResource(R.drawable.button_custom_secondary);
				holder.followButton.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
			} else if (user.getStatus().equalsIgnoreCase("follow")) {
				holder.followButton.setBackgroundResource(R.drawable.primary_button_background);
				holder.followButton.setTextColor(context.getResources().getColor(R.color.colorWhite));
			} else
				holder.followButton.setVisibility(View.GONE);

			holder.followButton.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							listener.onResult(user.getId(), groupId);
						}
					}
			);
		}
	}

	@Override
	public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
		super.onViewDetachedFromWindow(holder);
		holder.itemView.clearAnimation();
	}

	/**
	 * Appends and notifies only the new last index, e.g. with 4 rows the new one is reported at
	 * index 4.
	 */
	private void addItem(UserSummary user){
		items.add(user);
		notifyItemInserted(items.size() - 1);
	}
	
	public void addItems(List<UserSummary> data){
		for (UserSummary user : data){
			addItem(user);
		}
	}
	
	private void removeItem(UserSummary user){
		// Removes the first equal entry. A user who is not in the list is ignored.
		int index = items.indexOf(user);
		if(index > -1){
			items.remove(index);
			notifyItemRemoved(index);
		}
	}
	
	/**
	 * Resets the loading flag and then removes rows from the head one at a time, e.g. 3 rows
	 * produce three removal notifications, each at position 0.
	 */
	public void clearItems(){
		loading = false;
		while(getItemCount() > 0){
			removeItem(getItem(0));
		}
	}
	
	private UserSummary getItem(int index){
		return items.get(index);
	}

}
