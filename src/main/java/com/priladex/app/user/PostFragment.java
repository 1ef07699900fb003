/*
 * Hosts a vertical list of the user's posts, an upload progress panel and a status dialog.
 * onCreateView binds the views into static fields, which are reachable through the class itself
 * and are overwritten by each later onCreateView. It also wires a UserPostAdapter that reports
 * taps back through PostClickListener. A tapped post opens a dialog: pending posts get info text
 * with a tappable link to the contact screen, and other posts show their rejection reason.
 * showVideoProgress drives the progress panel and needs onCreateView to have set the static views.
 */
package com.priladex.app.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priladex.app.R;
import com.priladex.app.activities.ContactActivity;
import com.priladex.app.adapters.UserPostAdapter;
import com.priladex.app.api.ApiClientFactory;
import com.priladex.app.api.VendorApiInterface;
import com.priladex.app.model.VideoItem;

public class PostFragment extends Fragment implements PostClickListener {
    public static TextView textView, subTitleView;
    public static UserPostAdapter adapter;
    public static ProgressBar videoProgressBar;
    public static ImageView videoImage;
    public static LinearLayout videoLayout;
    /**
     * Set true by showVideoProgress once it has been called, whether or not updating the views
     * succeeded.
     */
    public static boolean videoShown;
    View rootView;
    LinearLayoutManager layoutManager, layoutManager2;
    VendorApiInterface api = ApiClientFactory.createApi();
    private RecyclerView postRecycler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_post, container, false);
        postRecycler = (RecyclerView) rootView.findViewById(R.id.postRecyclerViews);
        textView = (TextView) rootView.findViewById(R.id.text);
        subTitleView = (TextView) rootView.findViewById(R.id.subTitle);
        videoProgressBar = (ProgressBar) rootView.findViewById(R.id.videoProgressBar);
        videoImage = (ImageView) rootView.findViewById(R.id.videoImage);
        videoLayout = (LinearLayout) rootView.findViewById(R.id.video_layout);
        postRecycler.setVisibility(View.VISIBLE);
        textView.setVisibility(View.GONE);
        // Passing this as the listener routes each post tap to onPostClick.
        adapter = new UserPostAdapter(getActivity(), this);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        postRecycler.setLayoutManager(layoutManager);
        postRecycler.setAdapter(adapter);
        // With nested scrolling off, the list scrolls together with its parent rather than on its
        // own.
        postRecycler.setNestedScrollingEnabled(false);
        layoutManager2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        return rootView;
    }

    @Override
    public void onPostClick(VideoItem videoItem) {
        showPendingDialog(videoItem);
    }

    /**
     * The dialog is shown before warnTxt is filled; this works because the view is already
     * attached and text changes show immediately.
     */
    private void showPendingDialog(VideoItem videoItem) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View view = getLayoutInflater().inflate(R.layout.post_user_dialog_layout, null);
        LinearLayout cancel_button = (LinearLayout) view.findViewById(R.id.cancelBtn);
        TextView warnTxt = (TextView) view.findViewById(R.id.warnTxt);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Touches outside do not close the dialog; the cancel button or back does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        cancel_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismiss the Dialog
                dialog.dismiss();
            }
        });
        // The status is compared case-insensitively, so "pending" or "PENDING" also take this
        // branch; getVideoStatus must not return null.
        if (videoItem.getVideoStatus().equalsIgnoreCase("Pending")) {
            SpannableString spanString = new SpannableString(getString(R.string.info_txt));
            // Part of the info text opens the contact screen
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    startActivity(new Intent(getActivity(), ContactActivity.class));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(true);
                    ds.setColor(getResources().getColor(R.color.colorBlack));
                }
            };
            // Both spans cover the characters from 47 up to but not including 57, so info_txt must
            // be at least 57 characters long or setSpan throws IndexOutOfBoundsException.
            spanString.setSpan(new ForegroundColorSpan(Color.BLACK), 47, 57, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(clickableSpan, 47, 57, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            warnTxt.setText(spanString);
            // LinkMovementMethod makes the ClickableSpan react to taps; without it the link text
            // would only be colored.
            warnTxt.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            warnTxt.setText(videoItem.getRejectReason());
            warnTxt.setTextColor(Color.BLACK);
        }
    }

    /**
     * progress is a percentage because the bar's maximum is 100; for example, 40 fills two fifths
     * of the bar.
     */
    public void showVideoProgress(int progress, String subText, Bitmap bitmap) {
        try {
            videoLayout.setVisibility(View.VISIBLE);
            videoProgressBar.setIndeterminate(false);
            videoProgressBar.setMax(100);
            videoProgressBar.setProgress(progress);
            videoImage.setImageBitmap(bitmap);
            videoLayout.setVisibility(View.VISIBLE);
            subTitleView.setText(subText);
            videoShown = true;
        } catch (Exception ex) {
            videoShown = true;
        }
    }
}
