/*
 * Plays one video in either the YouTube player or an ExoPlayer, the latter optionally placed
 * between a preroll and a postroll clip, and fills the screen below it with the video's details,
 * comments, related sections and paged suggestion sections fetched through VendorApiInterface.
 * onCreate reads the intent extras, initPlayerState builds the views and posts the first detail
 * request, and then the start path picks YouTube or ExoPlayer and, for ExoPlayer, a stream URL by
 * network type. PlayerEventListener and the YouTube callbacks drive the loader, the controller,
 * the view events and autoplay, which playNextSection serves from the first related section by
 * sectionIndex. Most state is shared through fields such as player, the roll URLs,
 * playbackPosition, fullscreen, canLoadMore and allSectionsLoaded, while static fields pass the
 * counts and share link to ShareDialogFragment.
 */
package com.priladex.app.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.DownloadManager;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.priladex.app.MainActivity;
import com.priladex.app.R;
import com.priladex.app.adapters.CategoryAdapter2;
import com.priladex.app.adapters.CommentsAdapter;
import com.priladex.app.adapters.TabsAdapter;
import com.priladex.app.api.ApiClientFactory;
import com.priladex.app.api.AppDataLoader;
import com.priladex.app.api.VendorApiInterface;
import com.priladex.app.model.Comment;
import com.priladex.app.model.Feedback;
import com.priladex.app.model.MediaSection;
import com.priladex.app.model.UserProfile2;
import com.priladex.app.model.VideoCard;
import com.priladex.app.model.VideoDetail;
import com.priladex.app.user.UserProfile;
import com.priladex.app.utils.AppUtils;
import com.priladex.app.utils.QualityPreferences;
import com.priladex.app.utils.Response;
import com.priladex.app.utils.UiUtils;
import com.priladex.app.utils.UniformSpacingDecoration;

import java.util.ArrayList;
import java.util.List;

import tr.xip.errorview.ErrorView;

/**
 * Extending YouTubeBaseActivity lets the YouTubePlayerView initialize inside this activity. The
 * activity is also the click listener for most buttons and the YouTube player's initialization,
 * playback-event and state-change listener. ExoPlayer events arrive through the inner
 * PlayerEventListener instead.
 */
public class AppVideoPlayActivity extends YouTubeBaseActivity implements
                                            View.OnClickListener,
                                            YouTubePlayer.OnFullscreenListener,
                                            YouTubePlayer.OnInitializedListener,
                                            YouTubePlayer.PlaybackEventListener,
                                            YouTubePlayer.PlayerStateChangeListener{

    /**
     * Passed as the first argument to the comment, profile, favorite, like/dislike,
     * verification-link and recent-video calls. The videoDetail and homeDetail calls take only a
     * path. youtubeApiKey, read from manifest metadata by loadApiKey, is a separate value.
     */
    private static final String apiKey = "YOUR_API_KEY";
    /**
     * The request code given to the YouTube recoverable-error dialog, which onActivityResult
     * matches to initialize the player again. The storage permission request also uses 1, but its
     * answer arrives in onRequestPermissionsResult, so the two do not meet.
     */
    private static final int CUSTOM_REQUEST_CODE = 1;

    /**
     * Shared by every showComments call, which sets stackFromEnd on it and attaches it to the
     * comments recycler each time.
     */
    LinearLayoutManager layoutManager;
    /**
     * One API client per activity instance; ShareDialogFragment builds its own client for like and
     * dislike requests.
     */
    VendorApiInterface api = ApiClientFactory.createApi();
    /**
     * Each list is replaced by a new one for every section that showRelatedVideos or
     * addSuggestionSections builds. The span-size lookups read these fields when they run, so they
     * see the list assigned last.
     */
    private List<Object> suggestionItems,relatedItems;
    /**
     * userId starts as "0" and is replaced from the "user_id" preference by the posted runnable in
     * initPlayerState and by the error retry, with an empty value turned back into "0". deviceId
     * is written from the background threads that send view events.
     */
    private String userId="0",deviceId;
    private LinearLayout loaderLayout,sectionsContainer,titleFrame,commentBoxLayout,bottomSheetView;
    /**
     * Starts at 1, and the first detail request appends it. Each page load fired by scrolling adds
     * one before calling loadHomeDetail, so the first scroll requests videoLinkWithUser + "/2".
     */
    private int pageNumber = 1;
    /**
     * The scroll listener requests a page only while this is false. Successful detail and page
     * responses set it false. A failed page request or an unsuccessful page body sets it true,
     * which stops further page requests from scrolling.
     */
    private boolean canLoadMore=true;
    private RelativeLayout controllerLayout;
    private CommentsAdapter commentsAdapter;
    private CategoryAdapter2 relatedAdapter;
    private TabsAdapter suggestionAdapter;
    Bundle intentExtras;
    /**
     * Replaced in onCreate by the "qualityFlag" extra. "false" hides the quality button; "true"
     * makes a mobile-only start rewrite the URL through replaceQuality. If the extra is absent the
     * field becomes null.
     */
    private String qualityFlag = "false";
    private SharedPreferences prefs,referrerPrefs;
    private QualityPreferences qualityPrefs;
    private TextView titleView, viewsView, descriptionView;
    View playerLayout;
    private LinearLayout userDetailLayout,sendButton;
    private UserProfile2 userProfile;
    private EditText commentInput;
    private CoordinatorLayout coordinatorLayout;
    private boolean fullscreen;
    private SimpleDraweeView userImage;
    /**
     * Written by savePlaybackPosition and set to -1 by resetPlaybackPosition.
     */
    public int playbackWindowIndex;
    private TextView userName;
    public SimpleExoPlayer player;
    private RecyclerView suggestionRecycler,relatedRecycler,commentsRecycler;
    private Button retryButton;
    private ProgressBar playerLoader;
    /**
     * videoUrl is the main stream. prerollUrl and postrollUrl come from the intent on the
     * ExoPlayer path, or from the section item during autoplay, and an empty string means no clip.
     * Many checks call isEmpty on the roll URLs, so they must be non-null wherever ExoPlayer code
     * runs.
     */
    private String videoType, youtubeVideoId, videoId, thumbnailUrl,
            videoUrl, videoLinkWithUser, prerollUrl, postrollUrl;
    private ImageButton fullScreenButton,settingsButton,backButton,favoriteButton,homeButton;
    private ProgressBar loader;
    private TextView retryTextView;
    private ImageView arrowImage,moreButton,commentArrow;
    /**
     * isNewIntent is set by onNewIntent. errorHandled becomes true after the first ExoPlayer error
     * and then makes every position discontinuity save the position. allSectionsLoaded stops
     * autoplay once the first related section is used up or its loading fails.
     */
    private boolean isNewIntent, fromNotification,commentsOpen,hasWifi,hasMobile,errorHandled,allSectionsLoaded,youtubeFullscreen;
    private String navigation,notificationId,postUserId,youtubeApiKey;
    private MediaSource mediaSource;
    private DefaultDataSourceFactory dataSourceFactory;
    private ExtractorsFactory extractorsFactory;
    private DefaultBandwidthMeter bandwidthMeter;
    private DefaultTrackSelector trackSelector;
    private SimpleExoPlayerView exoPlayerView;
    ErrorView errorView;
    DownloadManager downloadManager;
    /**
     * Position in milliseconds within the current window. pausePlayer and error handling save it,
     * and preparePlayer seeks to it after preparing a new player.
     */
    private long playbackPosition = 0;
    private NestedScrollView scrollView;
    BottomSheetBehavior bottomSheetBehavior;
    LinearLayout toggleButton;
    YouTubePlayerView youtubeView;
    VideoDetail videoDetail;
    /**
     * Starts as an empty list. The only later assignment, in setRelatedVideos, receives this same
     * field from showRelatedVideos. The retry button falls back to videoUrl while the list is
     * empty.
     */
    private List<VideoCard> relatedVideos = new ArrayList<>();
    /**
     * Static so that the static ShareDialogFragment can read shareUrl and the counts, and its
     * updateCounts can write likeCount and dislikeCount back. Every instance of this activity
     * shares these values.
     */
    private static String shareUrl,videoTitle,likeCount,dislikeCount,commentCount;
    /**
     * The related sections from the detail response. playNextSection reads only the items of
     * section 0.
     */
    private List<MediaSection> videoSections;
    /**
     * sectionIndex is the next item of the first related section to autoplay. normalWidth and
     * normalHeight hold the last video size passed to setVideoSize, 480x360 until a size is
     * reported, and are reused whenever the layout returns to portrait.
     */
    private int sectionIndex = 0, savedWindowIndex,normalWidth = 480,normalHeight = 360;
    private SimpleDraweeView shutterImage;

    /**
     * Static; holds the URI parsed most recently for any main source.
     */
    static Uri videoUri;

    @Override
    protected void onCreate(Bundle savedInstance) {
        // The first try block reads the extras and builds the views. An exception there is only
        // printed, so the second block still runs with whatever fields were set; a null extras
        // bundle, for example, leaves videoType null, and the second block's equalsIgnoreCase
        // throws into its own catch.
        super.onCreate(savedInstance);
        try{
            setContentView(R.layout.activity_app_video_play);
            prefs = getApplicationContext().getSharedPreferences("IKTPref", MODE_PRIVATE);
            intentExtras = getIntent().getExtras();
            // Compared case-insensitively with "youtube" throughout; any other value takes the
            // ExoPlayer path.
            videoType = intentExtras.getString("videoType");
            videoId = intentExtras.getString("videoId");
            fromNotification = intentExtras.getBoolean("noti");
            notificationId = intentExtras.getString("notiId");
            qualityFlag = intentExtras.getString("qualityFlag");
            navigation = intentExtras.getString("navigation");
            thumbnailUrl = intentExtras.getString("image");

            // For YouTube the "videoLinkURL" extra is the video id that onInitializationSuccess
            // loads. Otherwise it is the stream URL and the roll extras are read; on the YouTube
            // path the roll fields stay null.
            if(videoType.equalsIgnoreCase("youtube")){
                youtubeVideoId = intentExtras.getString("videoLinkURL");
            }
            else {
                videoUrl = intentExtras.getString("videoLinkURL");
                prerollUrl = intentExtras.getString("preroll");
                postrollUrl = intentExtras.getString("postroll");
            }

            // Must run before updateFullscreenLayout because it calls initViews, which assigns
            // fullScreenButton, playerLayout, scrollView and the other views that layout code
            // touches.
            initPlayerState();
            // Applies the starting orientation at once. In portrait the scroll view is hidden
            // here, and a successful loadVideoDetail shows it again.
            updateFullscreenLayout(getResources().getConfiguration().orientation);

        }
        catch (Exception e){
            e.printStackTrace();
        }

        try {
            // The thumbnail covers the player until the first READY state or an error hides it.
            shutterImage.setVisibility(View.VISIBLE);
            AppUtils.requestAudioFocus2(this);
            if(videoType.equalsIgnoreCase("youtube")){
                youtubeView.setVisibility(View.VISIBLE);
                // loadApiKey fills youtubeApiKey, so it has to run before initialize.
                loadApiKey();
                youtubeView.initialize(youtubeApiKey, this);
            }
            else {
                playerLayout.setVisibility(View.VISIBLE);

                // checkNetwork only sets hasWifi and hasMobile; when both are set, the Wi-Fi
                // branch wins.
                checkNetwork();
                if(hasWifi){
                    preparePlayer(videoUrl,this);
                    qualityPrefs.setQuality("standard");
                }
                else if(hasMobile){
                    // Mobile only: with qualityFlag "true", replaceQuality(..., "standard") turns
                    // "_480" into "_360", so ".../clip_480.mp4" plays as ".../clip_360.mp4". A
                    // null qualityFlag throws here and lands in the outer catch.
                    if(qualityFlag.equalsIgnoreCase("true")){
                        preparePlayer(replaceQuality(videoUrl,"standard"),this);
                    }
                    else{
                        preparePlayer(videoUrl,this);
                    }
                    qualityPrefs.setQuality("low");
                }
                else {
                    // No network found. The spinner and controller are hidden and the retry button
                    // shown. The player is still null on this path, so setPlayWhenReady throws a
                    // NullPointerException that the inner catch absorbs.
                    playerLoader.setVisibility(View.GONE);
                    hideController();
                    retryButton.setVisibility(View.VISIBLE);

                    try{
                        player.setPlayWhenReady(false);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }

        }
        catch (Exception e){
            com.crashlytics.android.Crashlytics.log("AppVideoPlayActivity on resume"+e);
        }
    }

    /**
     * Looks up every view, wires listeners and adapters, and loads the thumbnail. It runs once,
     * from initPlayerState, and must finish before any other method touches the view fields.
     */
    public void initViews(){

        commentsAdapter = new CommentsAdapter(AppVideoPlayActivity.this);
        layoutManager= new LinearLayoutManager(AppVideoPlayActivity.this);
        sectionsContainer = (LinearLayout)findViewById(R.id.linearLayout);
        controllerLayout  = (RelativeLayout) findViewById(R.id.customControllLayout);
        // The controller stays hidden until PlayerEventListener reaches READY or a position change
        // shows it.
        hideController();
        loaderLayout = (LinearLayout)findViewById(R.id.lLoader);
        commentBoxLayout = (LinearLayout)findViewById(R.id.linearTopLayout);
        bottomSheetView = (LinearLayout) findViewById(R.id.bottom_sheet);
        titleFrame = (LinearLayout)findViewById(R.id.videoTitleFrame);
        commentsRecycler = (RecyclerView)findViewById(R.id.commentsReyclerView);
        userDetailLayout = (LinearLayout)findViewById(R.id.userDetail);
        loader = (ProgressBar)findViewById(R.id.loader);
        sendButton = (LinearLayout)findViewById(R.id.btnSend);
        commentInput = (EditText)findViewById(R.id.userComment);
        youtubeView = (YouTubePlayerView)findViewById(R.id.youtube_view);
        userImage = (SimpleDraweeView)findViewById(R.id.userImage);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf");
        userName = (TextView)findViewById(R.id.userName);
        userName.setTypeface(typeface);
        titleView = (TextView) findViewById(R.id.videoTitle);
        viewsView = (TextView) findViewById(R.id.videoViews);
        descriptionView = (TextView)findViewById(R.id.videoDescription);
        coordinatorLayout = (CoordinatorLayout)findViewById(R.id.coordinateLayout);
        arrowImage = (ImageView)findViewById(R.id.arrowImage);
        favoriteButton  = (ImageButton) findViewById(R.id.userFavorite);
        backButton = (ImageButton) findViewById(R.id.backButton);
        homeButton = (ImageButton) findViewById(R.id.userHome);
        commentArrow = (ImageView) findViewById(R.id.arrow_Image);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        errorView = (ErrorView) findViewById(R.id.specialErrorView);
        retryTextView = (TextView) errorView.findViewById(R.id.error_retry);
        moreButton = (ImageView) findViewById(R.id.more);
        toggleButton =(LinearLayout) findViewById(R.id.toggleButton);
        // BottomSheetBehavior.from throws IllegalArgumentException unless bottomSheetView is a
        // CoordinatorLayout child that has a bottom-sheet behavior.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView);

        relatedRecycler = (RecyclerView)findViewById(R.id.relatedRecyclerView);
        relatedAdapter = new CategoryAdapter2(AppVideoPlayActivity.this);
        // Two columns. Positions 0 and 1, and the position equal to relatedItems.size(), span both
        // columns; all others take one. With a 6-entry list, positions 0, 1 and 6 are full width
        // and 2 to 5 are half width.
        GridLayoutManager relatedManager = new GridLayoutManager(AppVideoPlayActivity.this, 2);

        relatedManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0 || position == 1 || position == relatedItems.size()) {
                    return 2;
                }
                return 1;
            }
        });

        UniformSpacingDecoration relatedDecoration = new UniformSpacingDecoration(AppVideoPlayActivity.this, R.dimen.x_smallMargin);

        relatedRecycler.addItemDecoration(relatedDecoration);
        relatedRecycler.setLayoutManager(relatedManager);
        relatedRecycler.setAdapter(relatedAdapter);
        // With nested scrolling off, the grid moves with the outer NestedScrollView instead of
        // scrolling on its own.
        relatedRecycler.setNestedScrollingEnabled(false);

        // Every listener set to this is handled by the id switch in onClick.
        moreButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        retryTextView.setOnClickListener(this);
        userDetailLayout.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        userName.setOnClickListener(this);
        titleFrame.setOnClickListener(this);
        arrowImage.setOnClickListener(this);
        playerLayout = findViewById(R.id.video_layout);
        retryButton = (Button)findViewById(R.id.retry_button);
        retryButton.setOnClickListener(this);
        exoPlayerView = (SimpleExoPlayerView)findViewById(R.id.player_view);
        // RESIZE_MODE_FILL stretches the video to fill the player view, so the displayed
        // proportions come from the container size that setVideoSize and the fullscreen code set.
        exoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        exoPlayerView.requestFocus();
        playerLoader = (ProgressBar)findViewById(R.id.playerloader);

        fullScreenButton = (ImageButton)findViewById(R.id.fullScreen);
        settingsButton  = (ImageButton)findViewById(R.id.setting);
        // qualityFlag has already been read by onCreate at this point.
        updateSettingsVisibility(qualityFlag);

        fullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button acts on the current configuration orientation, not on the fullscreen
                // field. From portrait it sets the fullscreen window flag, requests sensor
                // landscape and stretches playerLayout to match its parent. From landscape it
                // clears the flag, requests sensor portrait and restores the size from normalWidth
                // and normalHeight.
                int orientation = getResources().getConfiguration().orientation;
                switch (orientation) {
                    case Configuration.ORIENTATION_PORTRAIT:
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

                        fullscreen = true;
                        fullScreenButton.setBackgroundResource(R.drawable.ic_fullscreen_exit_white_24dp);
                        // The layout params are applied twice: first new FrameLayout params with
                        // zero margins, then width and height set again on whatever params the
                        // view returns.
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        params.setMargins(0, 0, 0, 0);
                        playerLayout.setLayoutParams(params);
                        ViewGroup.LayoutParams params2 = playerLayout.getLayoutParams();
                        params2.width=ViewGroup.LayoutParams.MATCH_PARENT;
                        params2.height=ViewGroup.LayoutParams.MATCH_PARENT;
                        playerLayout.setLayoutParams(params2);
                        scrollView.setVisibility(View.GONE);
                        bottomSheetView.setVisibility(View.GONE);
                        toggleButton.setVisibility(View.GONE);

                        break;
                    case Configuration.ORIENTATION_LANDSCAPE:

                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                        fullscreen = false;
                        fullScreenButton.setBackgroundResource(R.drawable.ic_fullscreen_white_24dp);
                        setVideoSize(normalWidth,normalHeight);
                        scrollView.setVisibility(View.VISIBLE);
                        bottomSheetView.setVisibility(View.GONE);
                        toggleButton.setVisibility(View.GONE);
                        break;
                }
            }
        });

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no ExoPlayer (a YouTube video, or a start without network) the dialog opens
                // without pausing anything.
                if(player != null) {
                    if (!videoType.equalsIgnoreCase("youtube")) {
                        player.setPlayWhenReady(false);
                        showController();
                        // The roll URLs must be non-null here. The window test is applied only
                        // when both rolls are set, because buildPlaybackSource then places the
                        // main video at window 1.
                        if(!prerollUrl.isEmpty() && !postrollUrl.isEmpty()){
                            // hide the bottom controls unless the main video (window 1) is playing
                            if (player.getCurrentWindowIndex() != 1) {
                                exoPlayerView.findViewById(R.id.bottomControllerLayout).setVisibility(View.INVISIBLE);
                            }
                        }

                    }
                }
                showQualityDialog();
            }
        });

        //pagination code start
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            // The last child's bottom minus the visible bottom edge (height plus scrollY) is 0
            // only at the exact end. For example, bottom 3000, height 1800 and scrollY 1200 give 0
            // and start a page load.
            @Override
            public void onScrollChanged() {
                View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
                int diff = (view.getBottom()-(scrollView.getHeight()+scrollView.getScrollY()));
                if (diff == 0) {
                    if(!canLoadMore){
                        toggleButton.setVisibility(View.GONE);
                        bottomSheetView.setVisibility(View.GONE);
                        loaderLayout.setVisibility(View.VISIBLE);
                        // The Handler is created on the main thread, and the page number is
                        // increased inside the delayed runnable, one second after the bottom is
                        // reached, so each runnable that fires asks for the next page.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                pageNumber = pageNumber +1;
                                loadHomeDetail(videoLinkWithUser+"/"+pageNumber);
                            }
                        },1000);

                    }
                }
            }
        });
        //pagination code end


        //for EditText Multiline
        commentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // When the action id equals EditorInfo.IME_FLAG_NO_ENTER_ACTION, the field's whole
                // text is replaced by a single newline and the event is consumed. Any other action
                // returns false and gets the default handling.
                if (actionId == EditorInfo.IME_FLAG_NO_ENTER_ACTION){
                    commentInput.setText("\n");
                    return true;
                }
                return false;
            }
        });

        commentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Focusing the comment input while the sheet is expanded collapses the sheet,
                // hides the comment box and switches the arrow icon. Focus with the sheet in any
                // other state changes nothing.
                if(hasFocus && bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED){

                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    commentBoxLayout.setVisibility(View.GONE);
                    commentArrow.setBackground(getResources().getDrawable(R.drawable.ic_arrow_comment_box));
                }
            }
        });

        // Keeps the comment box visibility and arrow icon in step with the sheet. Dragging,
        // settling and hidden states leave them as they are.
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        commentBoxLayout.setVisibility(View.GONE);
                        commentArrow.setBackground(getResources().getDrawable(R.drawable.ic_arrow_comment_box));
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        commentBoxLayout.setVisibility(View.VISIBLE);
                        commentArrow.setBackground(getResources().getDrawable(R.drawable.ic_arrow_drop_comment_box));
                        break;
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });

        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The sheet is made visible before its state is changed.
                bottomSheetView.setVisibility(View.VISIBLE);
                if(bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED){
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    // commentsOpen is what onBackPressed checks to decide whether back should
                    // collapse the sheet. Opening the sheet also pauses ExoPlayer.
                    commentsOpen = true;
                    commentBoxLayout.setVisibility(View.VISIBLE);
                    hideSoftKeyboard(commentInput);
                    // The input is made focusable in touch mode again after sendComment cleared
                    // its focusable state.
                    commentInput.setFocusableInTouchMode(true);
                    commentArrow.setBackground(getResources().getDrawable(R.drawable.ic_arrow_drop_comment_box));

                    if(player != null){
                        player.setPlayWhenReady(false);
                    }

                }else{
                    commentsOpen = false;
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    commentBoxLayout.setVisibility(View.GONE);
                    commentArrow.setBackground(getResources().getDrawable(R.drawable.ic_arrow_comment_box));
                }
            }
        });


        // shutterImage is looked up last, but onCreate only uses it after initPlayerState returns.
        // A null or empty thumbnail URL leaves the view's layout image.
        shutterImage = (SimpleDraweeView) findViewById(R.id.exoShutter);
        if (thumbnailUrl != null && !thumbnailUrl.isEmpty()) {
            Uri imageUri = Uri.parse(thumbnailUrl);
            shutterImage.setImageURI(imageUri);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // For YouTube videos this only toggles the YouTube player and the scroll view, so
        // youtubePlayer must already be initialized.
        if(videoType.equalsIgnoreCase("youtube")){
            applyOrientation(newConfig);
        }
        else {
            // The same layout as the fullscreen button's portrait branch, but no orientation is
            // requested, so a rotation made by the device itself stays unlocked.
            if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                fullscreen = true;
                fullScreenButton.setBackgroundResource(R.drawable.ic_fullscreen_exit_white_24dp);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                params.setMargins(0, 0, 0, 0);
                playerLayout.setLayoutParams(params);

                ViewGroup.LayoutParams params2 = playerLayout.getLayoutParams();
                params2.width=ViewGroup.LayoutParams.MATCH_PARENT;
                params2.height=ViewGroup.LayoutParams.MATCH_PARENT;
                playerLayout.setLayoutParams(params2);

                scrollView.setVisibility(View.GONE);
                bottomSheetView.setVisibility(View.GONE);
                toggleButton.setVisibility(View.GONE);

            }
            else if(Configuration.ORIENTATION_PORTRAIT == newConfig.orientation) {

                // Removes any orientation lock set by the fullscreen button or by onBackPressed so
                // the sensor decides again, then restores the portrait size from normalWidth and
                // normalHeight.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                fullscreen = false;
                fullScreenButton.setBackgroundResource(R.drawable.ic_fullscreen_white_24dp);
                setVideoSize(normalWidth,normalHeight);
                scrollView.setVisibility(View.VISIBLE);
                bottomSheetView.setVisibility(View.GONE);
                toggleButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * On success, canLoadMore becomes false, which enables paging. The page is shown, shareUrl is
     * set for the share dialog, and then details, comments and related sections are bound. An
     * exception while binding marks all sections loaded, which stops autoplay from advancing. A
     * non-success response or an HTTP error shows the error view.
     */
    public void loadVideoDetail(String videoLink){
        // Retrofit runs these callbacks on the Android main thread, so they update views directly.
        api.videoDetail(videoLink).enqueue(new retrofit2.Callback<Response<VideoDetail>>() {
                @Override
                public void onResponse(retrofit2.Call<Response<VideoDetail>> call, retrofit2.Response<Response<VideoDetail>> response) {
                    if(response.isSuccessful()){
                        try {
                            if(response.body().isSuccess()) {
                                canLoadMore = false;

                                loader.setVisibility(View.GONE);
                                scrollView.setVisibility(View.VISIBLE);

                                videoDetail = response.body().getObject();
                                // Stored in the static shareUrl that ShareDialogFragment's share
                                // button reads.
                                shareUrl = videoDetail.getShare();

                                bindVideoDetail(videoDetail);
                                showComments(videoDetail.getComment());
                                // The empty list is replaced at once by the response's list. A
                                // null related list throws at size() before the null test and
                                // reaches the catch below, which sets allSectionsLoaded; a
                                // non-null list, even an empty one, leaves autoplay enabled.
                                videoSections = new ArrayList<>();
                                videoSections = videoDetail.getRelated();
                                if(videoSections.size() < 0 || videoSections == null){
                                    allSectionsLoaded = true;
                                }
                                showRelatedVideos(videoSections);

                            }else {
                                errorView.setVisibility(View.VISIBLE);
                                scrollView.setVisibility(View.GONE);
                                loader.setVisibility(View.GONE);
                            }
                        }catch(Exception e){
                            // Any exception in binding, such as a null uploader image URL in
                            // bindVideoDetail, skips the comment and related sections that follow
                            // and disables autoplay.
                            e.printStackTrace();
                            allSectionsLoaded = true;
                        }
                    } else {
                        // A non-2xx response is routed to onFailure with a null throwable, which
                        // onFailure does not read, so both cases show the same error view.
                        onFailure(call, null);
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<Response<VideoDetail>> call, Throwable t) {
                    errorView.setVisibility(View.VISIBLE);
                    loader.setVisibility(View.GONE);
                    scrollView.setVisibility(View.GONE);
                }
            });
    }

    public void loadHomeDetail(String path){
        // Appends one page of suggestion sections below the ones already shown.
        api.homeDetail(path).enqueue(new retrofit2.Callback<Response<List<MediaSection>>>() {
            @Override
            public void onResponse(retrofit2.Call<Response<List<MediaSection>>> call, retrofit2.Response<Response<List<MediaSection>>> response) {
                if(response.isSuccessful()){
                    if(response.body().isSuccess()){
                        canLoadMore = false;
                        loaderLayout.setVisibility(View.GONE);
                        // The last call wins, so the loader row ends INVISIBLE and keeps its space
                        // in the layout.
                        loaderLayout.setVisibility(View.INVISIBLE);
                        List<MediaSection> mediaSection = response.body().getObject();
                        addSuggestionSections(mediaSection);
                    }
                    else {
                        // An unsuccessful body is treated as the end of the pages: canLoadMore
                        // turns true and scrolling requests no more.
                        canLoadMore = true;
                        loaderLayout.setVisibility(View.GONE);
                    }
                }else {
                    canLoadMore = true;
                    loaderLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Response<List<MediaSection>>> call, Throwable t) {
                canLoadMore = true;
                loaderLayout.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Fills the header from the detail response and keeps the title and counts in the static
     * fields the share dialog reads. postUserId takes the detail's id, and the user name and
     * detail row open the profile for that id.
     */
    public void  bindVideoDetail(VideoDetail videoDetail){
        postUserId = videoDetail.getId();
        videoTitle = videoDetail.getTitle();
        titleView.setText(videoTitle);
        likeCount =  videoDetail.getTotalLikes();
        dislikeCount = videoDetail.getTotalUnlikes();
        commentCount = videoDetail.getTotalComments();
        descriptionView.setText(videoDetail.getDescription());
        userName.setText(videoDetail.getUploadedBy());
        viewsView.setText(videoDetail.getTotalViews());

        // Uri.parse throws NullPointerException on a null string; called from loadVideoDetail,
        // that sends control to its catch before comments and related videos are shown.
        Uri imageUri = Uri.parse(videoDetail.getUploadedImage());
        userImage.setImageURI(imageUri);
        // setRoundAsCircle(true) overrides the 5f corner radius, so the uploader picture is
        // cropped to a circle.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
        roundingParams.setRoundAsCircle(true);
        userImage.getHierarchy().setRoundingParams(roundingParams);
        userImage.getHierarchy().setPlaceholderImage(R.mipmap.profile_default);
        updateFavoriteIcon(videoDetail.getFavorite());
    }

    /**
     * The autoplay counterpart of bindVideoDetail, reading the same fields from a section item.
     * Here postUserId comes from the item's uploader id.
     */
    public void bindVideoItem(VideoCard videoDetail){
        postUserId = videoDetail.getUploaderId();
        videoTitle = videoDetail.getTitle();
        titleView.setText(videoTitle);
        likeCount =  videoDetail.getTotalLikes();
        dislikeCount = videoDetail.getTotalUnlikes();
        commentCount = videoDetail.getTotalComments();
        descriptionView.setText(videoDetail.getDescription());
        userName.setText(videoDetail.getUploadedBy());
        viewsView.setText(videoDetail.getTotalViews());

        Uri imageUri = Uri.parse(videoDetail.getUploadedImage());
        userImage.setImageURI(imageUri);
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
        roundingParams.setRoundAsCircle(true);
        userImage.getHierarchy().setRoundingParams(roundingParams);
        userImage.getHierarchy().setPlaceholderImage(R.mipmap.profile_default);
        updateFavoriteIcon(videoDetail.getFavorite());
    }

    private void showComments(List<Comment> items){

        // Old comments are cleared only when the adapter holds any, so the list shows just the new
        // video's comments.
        if(!commentsAdapter.isEmpty()) {
            commentsAdapter.clear();
            commentsAdapter.notifyDataSetChanged();
        }
        // stackFromEnd anchors the list at its last item. The same manager and adapter are
        // attached again on every call.
        layoutManager.setStackFromEnd(true);
        commentsRecycler.setLayoutManager(layoutManager);
        commentsRecycler.setAdapter(commentsAdapter);
        commentsRecycler.setNestedScrollingEnabled(false);
        commentsAdapter.addComments(items);

    }

    /**
     * For each section, builds a list of the section header followed by up to five items that are
     * not the current video, then adds it to the related adapter. A section with items A
     * (current), B, C, D, E, F and G yields header, B, C, D, E, F, because the size limit of 6
     * counts the header.
     */
    private void showRelatedVideos(List<MediaSection> items){

        // relatedItems is only touched when the adapter already has items, so the first call never
        // reads it while it is null.
        if(!relatedAdapter.isEmpty()){
            relatedItems.clear();
            relatedAdapter.clear();
        }
        for(int j = 0; j < items.size(); j++){
            relatedItems = new ArrayList<>();
            relatedItems.add(items.get(j));
            try {
                for(int k = 0; k < items.get(j).getItems().size();k++){
                    // A null videoId or null item list throws here; the catch below keeps whatever
                    // the section's list already holds, at least its header, and the loop moves
                    // on.
                    if(!videoId.equalsIgnoreCase(items.get(j).getItems().get(k).getId())
                            && relatedItems.size()<6){
                        relatedItems.add(items.get(j).getItems().get(k));
                    }
                }
            }catch (NullPointerException e){
                e.printStackTrace();
            }
            relatedAdapter.addItems(relatedItems);
            relatedAdapter.notifyDataSetChanged();
        }
        try {
            // Passes the field back into itself.
            setRelatedVideos(relatedVideos);

        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * Each section becomes its own RecyclerView with its own TabsAdapter and two-column grid,
     * optionally preceded by an inflated suggestion header, and is appended to sectionsContainer.
     * Every page therefore adds views below the earlier ones and never removes any.
     */
    private void addSuggestionSections(List<MediaSection> items){
        for(int k = 0; k < items.size(); k++){
            suggestionItems = new ArrayList<>();
            suggestionItems.add(items.get(k));

            try {
                // A section with null items throws here and keeps only its header entry.
                suggestionItems.addAll(items.get(k).getItems());
            }catch (NullPointerException e){
                e.printStackTrace();
            }

            suggestionAdapter = new TabsAdapter(AppVideoPlayActivity.this);
            suggestionRecycler = new RecyclerView(this);
            suggestionRecycler.setHasFixedSize(true);
            GridLayoutManager gridManager = new GridLayoutManager(AppVideoPlayActivity.this, 2);

            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Positions 0 and 1 span both columns. With a 7-entry list (header plus six
                    // cards) they are full width and 2 to 6 are half width; the size test reads
                    // whichever list was assigned last.
                    if (position == 0 || position == 1 || position == suggestionItems.size()) {
                        return 2;
                    }
                    return 1;
                }
            });

            UniformSpacingDecoration gridDecoration= new UniformSpacingDecoration(AppVideoPlayActivity.this, R.dimen.x_smallMargin);

            suggestionRecycler.addItemDecoration(gridDecoration);
            suggestionRecycler.setLayoutManager(gridManager);
            suggestionRecycler.setAdapter(suggestionAdapter);
            suggestionAdapter.addItems(suggestionItems);

            if(items.get(k).getSuggestion()){
                LayoutInflater li = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent, so the header's root layout attributes are not
                // applied; addView gives it the container's default parameters.
                View header = li.inflate(R.layout.suggestion_header, null);
                sectionsContainer.addView(header);
            }

            sectionsContainer.addView(suggestionRecycler);
            suggestionRecycler.setNestedScrollingEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {

        // One switch handles every view registered with this listener, keyed by view id.
        switch (v.getId()) {

            case R.id.home:
                // With a connection, MainActivity starts in a cleared task, which removes this
                // activity; without one, only a message is shown.
                if (UiUtils.isNetworkConnected(this)) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    UiUtils.showMessage(coordinatorLayout, getString(R.string.errorInternet));
                }
                break;

            case R.id.more:
                FragmentManager manager = getFragmentManager();
                // The dialog receives the counts and share URL bound most recently, whether from
                // the detail response or an autoplayed item. Playback is paused after the dialog
                // is shown, with the same controller handling as the quality button.
                ShareDialogFragment alertDialog = new ShareDialogFragment();
                alertDialog.setShareData(videoId,userId,likeCount,dislikeCount,commentCount,shareUrl);
                alertDialog.show(manager, "");
                if(player != null) {
                    if (!videoType.equalsIgnoreCase("youtube")) {
                        player.setPlayWhenReady(false);
                        showController();
                        if(!prerollUrl.isEmpty() && !postrollUrl.isEmpty()){
                            if (player.getCurrentWindowIndex() != 1) {
                                exoPlayerView.findViewById(R.id.bottomControllerLayout).setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
                break;
            case R.id.btnSend:
                // Login is read from the "is_login" preference. Empty input is ignored. The loader
                // stays up until sendComment's callback hides it, and the field is cleared as soon
                // as the request is enqueued, because its text has already been read.
                if(prefs.getBoolean("is_login", false)){
                    if(!TextUtils.isEmpty(commentInput.getText().toString())) {
                        hideSoftKeyboard(commentInput);
                        UiUtils.showLoader(AppVideoPlayActivity.this);
                        sendComment(commentInput.getText().toString());
                        commentInput.setText("");
                    }
                }else{
                    Intent intent = new Intent(AppVideoPlayActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.error_retry:
                // Re-reads "user_id", so a login made since the start changes the path. Unlike the
                // first request in initPlayerState, no page number is appended: user 42 requests
                // link/42 here instead of link/42/1.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        loader.setVisibility(View.VISIBLE);
                        errorView.setVisibility(View.GONE);

                        userId = prefs.getString("user_id", "");
                        if (TextUtils.isEmpty(userId)) {
                        userId = "0";
                        }

                        videoLinkWithUser = intentExtras.getString("videoLink")+"/"+userId;
                        loadVideoDetail(videoLinkWithUser);
                        }
                    });
                 break;

            case R.id.arrowImage:
                // The arrow and the title frame share one toggle: expanded shows the description,
                // allows three title lines and an up arrow; collapsed hides it, allows one line
                // and shows a down arrow.
                if(descriptionView.getVisibility() == View.GONE){
                    descriptionView.setVisibility(View.VISIBLE);
                    titleView.setMaxLines(3);
                    Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_drop_up);
                    arrowImage.setBackground(upArrow);
                }else{
                    descriptionView.setVisibility(View.GONE);
                    titleView.setMaxLines(1);
                    Drawable downArrow = getResources().getDrawable(R.drawable.ic_arrow_drop);
                    arrowImage.setBackground(downArrow);
                }
                break;

            case R.id.userName:
                if (prefs.getBoolean("is_login", false)) {
                    // postUserId is set by bindVideoDetail or bindVideoItem; before either runs it
                    // is null.
                    openUserProfile(postUserId);
                }else{
                    Intent loginIntent = new Intent(AppVideoPlayActivity.this, LoginActivity.class);
                    startActivity(loginIntent);
                }
                break;

            case R.id.videoTitleFrame:
                if(descriptionView.getVisibility() == View.GONE){
                    descriptionView.setVisibility(View.VISIBLE);
                    Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_drop_up);
                    arrowImage.setBackground(upArrow);
                    titleView.setMaxLines(3);
                }else{
                    descriptionView.setVisibility(View.GONE);
                    titleView.setMaxLines(1);
                    Drawable downArrow = getResources().getDrawable(R.drawable.ic_arrow_drop);
                    arrowImage.setBackground(downArrow);
                }
                break;

            case R.id.backButton:
                // Goes through onBackPressed so that fullscreen and an open comment sheet are
                // undone before the activity is left.
                onBackPressed();
                break;

            case R.id.userDetail:
                if (prefs.getBoolean("is_login", false)) {
                    openUserProfile(postUserId);
                }else{
                    Intent loginIntent = new Intent(AppVideoPlayActivity.this, LoginActivity.class);
                    startActivity(loginIntent);
                }
                break;

            case R.id.userFavorite:
                if (prefs.getBoolean("is_login", false)) {
                    // Uses the stored "user_id" preference directly rather than the userId field,
                    // which can hold "0".
                    addFavorite(prefs.getString("user_id", ""), videoId);
                }else{
                    Intent loginIntent = new Intent(AppVideoPlayActivity.this, LoginActivity.class);
                    startActivity(loginIntent);
                }
                break;

            case R.id.userHome:
                Intent i=new Intent(this, MainActivity.class);
                // CLEAR_TOP returns to an existing MainActivity in the task, dropping the
                // activities above it, instead of stacking a new one; this activity then finishes.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
                break;

            // After a start with no network there is no player yet: preparePlayer builds it as the
            // start does. Otherwise the existing player plays the main source alone, without
            // preroll or postroll.
            case R.id.retry_button:
                // checkNetwork only ever raises the flags, so a network type seen at any earlier
                // check in this activity still counts here.
                checkNetwork();
                try {
                    String mobileUrl;

                    if (relatedVideos != null && relatedVideos.size() > 0) {
                        mobileUrl = relatedVideos.get(1).getVideoLink();
                    }
                    else {
                        mobileUrl = videoUrl;
                    }

                    // Covers a start that had no network: a new player is built with the same URL
                    // and quality rules as onCreate, including the rolls.
                    if (player == null && (hasWifi || hasMobile) && mobileUrl != null) {
                        preparePlayer(hasMobile && !hasWifi && qualityFlag.equalsIgnoreCase("true")
                                ? replaceQuality(mobileUrl, "standard") : mobileUrl, this);
                        qualityPrefs.setQuality(hasWifi ? "standard" : "low");
                    }
                    else if (hasWifi && mobileUrl != null) {
                        // Reuses the existing player. dataSourceFactory and extractorsFactory were
                        // set when that player was built by preparePlayer or playNextSection.
                        videoUri = Uri.parse(mobileUrl);
                        mediaSource = new ExtractorMediaSource(videoUri, dataSourceFactory, extractorsFactory, null, null);
                        player.prepare(mediaSource);
                        player.setPlayWhenReady(true);
                        qualityPrefs.setQuality("standard");

                    }

                    else if (hasMobile && mobileUrl != null) {

                        // Mobile only: with qualityFlag "true", "_480" in the URL becomes "_360"
                        // before playback; the recorded quality is "low" either way.
                        if(qualityFlag.equalsIgnoreCase("true")){
                            videoUri = Uri.parse(replaceQuality(mobileUrl,"standard"));
                            mediaSource = new ExtractorMediaSource(videoUri, dataSourceFactory, extractorsFactory, null, null);
                            player.prepare(mediaSource);
                            player.setPlayWhenReady(true);
                        }
                        else {
                            videoUri = Uri.parse(mobileUrl);
                            mediaSource = new ExtractorMediaSource(videoUri, dataSourceFactory, extractorsFactory, null, null);
                            player.prepare(mediaSource);
                            player.setPlayWhenReady(true);
                        }
                        qualityPrefs.setQuality("low");
                    }
                }
                catch(Exception ex){
                    ex.printStackTrace();
                }
                break;
        }
    }

    /**
     * Sends the text with the userId field, which is "0" when no user id is stored, and videoId,
     * which changes as autoplay moves on.
     */
    private void sendComment(String comment){
        api.sendComments(apiKey,videoId,comment, userId).enqueue(new retrofit2.Callback<Response<List<Comment>>>() {
            @Override
            public void onResponse(retrofit2.Call<Response<List<Comment>>> call, retrofit2.Response<Response<List<Comment>>> response) {
                if (response.isSuccessful()) {
                    if(response.body().isSuccess()) {

                        UiUtils.hideLoader();
                        // A collapsed sheet is expanded so the new comment can be seen; the arrow
                        // is set to the comment-box icon.
                        if(bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED){
                            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                            commentArrow.setBackground(getResources().getDrawable(R.drawable.ic_arrow_comment_box));
                        }
                        commentInput.setText("");
                        // Clearing focusable drops focus from the input; focusable in touch mode
                        // is set again afterwards so a tap can refocus it.
                        commentInput.setFocusable(false);
                        commentInput.setFocusableInTouchMode(true);

                        List<Comment> comments = response.body().getObject();
                        commentsAdapter.addComments(comments);
                        // The returned comments are appended, then a range starting at count minus
                        // one with a length of count minus one is announced; with 10 items
                        // afterwards that is start 9, length 9.
                        commentsAdapter.notifyItemRangeInserted(commentsAdapter.getItemCount() - 1,commentsAdapter.getItemCount() - 1);

                    } else {
                        UiUtils.hideLoader();
                        UiUtils.showMessage(coordinatorLayout, response.body().getMessage());
                        commentInput.setText("");
                    }

                } else {
                    onFailure(call, null);
                }

            }
            @Override
            public void onFailure(retrofit2.Call<Response<List<Comment>>> call, Throwable t) {
                UiUtils.hideLoader();
                // Both network failures and non-2xx responses end here, since onResponse forwards
                // the latter.
                Toast.makeText(AppVideoPlayActivity.this, "error",Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Order matters: fullscreen is undone first, then an open comment sheet is collapsed, and
        // only then is the activity left. Leaving fullscreen locks the activity to portrait until
        // onConfigurationChanged's portrait branch unlocks it.
        if(fullscreen){
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            fullscreen = false;
            fullScreenButton.setBackgroundResource(R.drawable.ic_fullscreen_white_24dp);
            setVideoSize(normalWidth,normalHeight);
            scrollView.setVisibility(View.VISIBLE);
        }else if (commentsOpen){
            // With commentsOpen set but the sheet no longer expanded, back leaves the activity
            // without pausing the player.
            if(bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED){
                super.onBackPressed();
            }else{
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                commentBoxLayout.setVisibility(View.GONE);
            }
        }else {
            // Opened from a notification, back goes to MainActivity with CLEAR_TOP and finishes
            // this activity instead of returning to whatever was below.
            if (fromNotification) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            } else {
                super.onBackPressed();
            }
            // Saves the position and pauses; it has no effect when no ExoPlayer exists.
            pausePlayer();
        }
    }

    public void openUserProfile(String userId)
    {
        UiUtils.showLoader(this);
        // Requests the target user's profile together with the viewer's own id from preferences.
        api.userDetailPost(apiKey, userId, prefs.getString("user_id","")).enqueue(new retrofit2.Callback<Response<UserProfile2>>() {

            @Override
            public void onResponse(retrofit2.Call<Response<UserProfile2>> call, retrofit2.Response<Response<UserProfile2>> response) {
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {

                        userProfile = response.body().getObject();
                        UiUtils.hideLoader();
                        // A successful response with a null profile hides the loader and opens
                        // nothing.
                        if (userProfile != null) {
                            Bundle userProfileBundle=new Bundle();
                            Intent profileIntent = new Intent(AppVideoPlayActivity.this, UserProfile.class);
                            userProfileBundle.putParcelable("userProfile",userProfile);
                            userProfileBundle.putString("postUserId",postUserId);
                            profileIntent.putExtras(userProfileBundle);
                            startActivity(profileIntent);
                        }
                    } else {
                        UiUtils.hideLoader();
                        UiUtils.showMessage(coordinatorLayout, "Some thing wrong occured.");
                    }
                } else {
                    onFailure(call, null);
                }
            }
            @Override
            public void onFailure(retrofit2.Call<Response<UserProfile2>> call, Throwable t) {
                UiUtils.hideLoader();
                UiUtils.showMessage(coordinatorLayout, "Some thing wrong occured.");
            }
        });

    }

    /**
     * The file is saved in the public Downloads folder under the URL's last path segment. Example:
     * a URL ending "/clip_360.mp4" is saved as Downloads/clip_360.mp4. The search results' share
     * sheet downloads through this too.
     */
    public static void downloadVideo(Context context, String url) {
        Uri downloadUri = Uri.parse(url);
        // DownloadManager performs the transfer outside this activity, so the download continues
        // after the activity closes; the returned download id is not kept.
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        request.setTitle("Video Downloading " + downloadUri.getLastPathSegment());
        request.setDescription("Downloading " + downloadUri.getLastPathSegment());
        request.setVisibleInDownloadsUi(true);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downloadUri.getLastPathSegment());
        ((DownloadManager) context.getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An answer to the share dialog's storage permission request (code 1). Only the
                // first result is checked; when granted, the current videoUrl, which after
                // autoplay is the latest ExoPlayer item, is downloaded.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadVideo(this, videoUrl);
                } else {
                    Snackbar.make(coordinatorLayout, "Permission Denied, Please allow to proceed !", Snackbar.LENGTH_LONG).show();
                }
                break;
        }
    }

    private void addFavorite(String userId, String videoIds) {
        api.addFavorite(apiKey, userId, videoIds).enqueue(new retrofit2.Callback<Response<List<Feedback>>>() {
            @Override
            public void onResponse(retrofit2.Call<Response<List<Feedback>>> call, retrofit2.Response<Response<List<Feedback>>> response) {
                if (response.isSuccessful()) {
                    // The icon follows the favorite flag of the first feedback entry; an empty
                    // list throws into the catch and leaves the icon unchanged.
                    if (response.body().isSuccess()) {
                        try {
                            List<Feedback> feedback = response.body().getObject();
                            updateFavoriteIcon(feedback.get(0).getFavorite());
                            UiUtils.showMessage(coordinatorLayout, response.body().getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A non-2xx response reaches neither branch and shows nothing.
                        UiUtils.showMessage(coordinatorLayout, response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Response<List<Feedback>>> call, Throwable t) {
                System.out.println("on failier");
                UiUtils.showMessage(coordinatorLayout, getString(R.string.errorInternet));
            }
        });
    }

    private void updateFavoriteIcon(String flag) {
        try {
            // Only "true", in any letter case, shows the red icon; a null flag throws, is caught,
            // and leaves the current icon.
            if (flag.equalsIgnoreCase("true")) {
                favoriteButton.setImageResource(R.drawable.ic_favorite_red);
            } else {
                favoriteButton.setImageResource(R.drawable.ic_favorite_white);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent){
        // Pauses, marks the position as unset and stores the new intent for later getIntent calls.
        // Nothing here reloads the video or the detail.
        pausePlayer();
        isNewIntent=true;
        resetPlaybackPosition();
        setIntent(intent);
    }

    @Override
    public void onResume(){
        super.onResume();
        try{
            // Playback resumes automatically only when both rolls are set. Null roll URLs or a
            // null player throw a NullPointerException that is caught, leaving playback paused by
            // onPause.
            if(!prerollUrl.isEmpty() && !postrollUrl.isEmpty()){
                player.setPlayWhenReady(true);
            }
        }catch(NullPointerException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        pausePlayer();
    }

    @Override
    public void onStop(){
        super.onStop();
        // onPause has already paused on every API level, so this repeats the pause and saves the
        // position again when SDK_INT is above 23.
        if(Util.SDK_INT>23){
            pausePlayer();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    /**
     * Each call builds a new track selector and SimpleExoPlayer and stores them in the fields. The
     * data-source and extractor factories it creates are kept in fields too, because the retry
     * button, the quality dialog and playNextSection build their sources from them later.
     */
    public void preparePlayer(final String url, final Context context) {

            DefaultBandwidthMeter meter = new DefaultBandwidthMeter();
            AdaptiveTrackSelection.Factory factory = new AdaptiveTrackSelection.Factory(meter);
            trackSelector = new DefaultTrackSelector(factory);
            player = ExoPlayerFactory.newSimpleInstance(context, trackSelector);
            player.setVideoListener(new SimpleExoPlayer.VideoListener() {
                @Override
                public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                    // The reported size is applied only in portrait. For example, 1280x720 becomes
                    // normalWidth and normalHeight, and setVideoSize fits the container to that
                    // ratio; landscape keeps the full-screen layout.
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        setVideoSize(width, height);
                    }
                }

                @Override
                public void onRenderedFirstFrame() {

                }
            });

            exoPlayerView.requestFocus();
            exoPlayerView.setPlayer(player);

            videoUri = Uri.parse(url);
            bandwidthMeter = new DefaultBandwidthMeter();
            dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "iktplayer"), bandwidthMeter);
            extractorsFactory = new DefaultExtractorsFactory();
            mediaSource = new ExtractorMediaSource(videoUri, dataSourceFactory, extractorsFactory, null, null);

            // Both rolls empty plays the main source alone; if either is set, buildPlaybackSource
            // concatenates it. Null roll URLs throw here.
            if (prerollUrl.isEmpty() && postrollUrl.isEmpty()) {
                player.prepare(mediaSource);
            } else {
                ConcatenatingMediaSource source = buildPlaybackSource(mediaSource);
                player.prepare(source);
            }

            // The listener is attached after prepare, so it does not receive state changes that
            // happened before this call.
            player.addListener(new PlayerEventListener());
            player.setPlayWhenReady(true);
            // seekTo with one argument seeks within the current window, which right after
            // preparing is the first window, the preroll when one is set.
            player.seekTo(playbackPosition);

    }

    private void pausePlayer(){
        if(player!=null){
            // The position has to be read before playback stops so that a later preparePlayer
            // resumes from it.
            savePlaybackPosition();
            player.setPlayWhenReady(false);
        }
    }

    private void savePlaybackPosition(){

        playbackWindowIndex=player.getCurrentWindowIndex();
        // Math.max keeps a negative reading from being stored, so the saved value is 0 or greater.
        playbackPosition=Math.max(0L, player.getCurrentPosition());
    }

    private void resetPlaybackPosition(){
        // Both values are markers rather than readings: window -1 and a position of Long.MIN_VALUE
        // + 1. preparePlayer passes playbackPosition to the player unchanged, so after a reset the
        // player receives this value rather than 0.
        playbackWindowIndex=-1;
        playbackPosition= C.TIME_UNSET;
    }

    /**
     * Only source errors are inspected. The whole cause chain is walked, so a matching
     * exception nested at any depth returns true. A true result makes the error handler reset the
     * position and build a new player from videoUrl instead of saving the position.
     */
    private static boolean isBehindLiveWindow(ExoPlaybackException e) {
        if (e.type != ExoPlaybackException.TYPE_SOURCE) {
            return false;
        }
        Throwable cause = e.getSourceException();
        while (cause != null) {
            if (cause instanceof BehindLiveWindowException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }


    /**
     * A new instance is added by preparePlayer and by each quality change, and quality changes add
     * to the same player, so after one change every event runs these handlers twice.
     */
    private class PlayerEventListener extends Player.DefaultEventListener {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // For a concatenated source, ENDED arrives only after the last window, the postroll
            // when one is set.
            if (playbackState == Player.STATE_ENDED) {

                if(!SettingActivity.autoPlayEnabled) {
                    player.seekTo(0L);
                    player.setPlayWhenReady(false);
                }

                // The playback-view event is sent at most once while the pending flag in
                // QualityPreferences stays cleared.
                if(prefs.getBoolean("is_login", false) && qualityPrefs.isPlaybackViewPending()){
                    sendPlaybackViewEvent();
                    qualityPrefs.setPlaybackViewPending(false);
                }

                // The autoplay decision is posted to run after this callback returns. Autoplay
                // with items left starts the next one; otherwise the player rewinds and pauses,
                // which repeats the rewind above when autoplay is off.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if(SettingActivity.autoPlayEnabled && !allSectionsLoaded){
                            playNextSection();
                        }
                        else {
                            player.seekTo(0L);
                            player.setPlayWhenReady(false);
                        }
                    }
                });

            } else if (playbackState == Player.STATE_BUFFERING) {
                // Buffering hides both the controller and the retry button, so a retry that starts
                // loading removes the button.
                playerLoader.setVisibility(View.VISIBLE);
                hideController();
                retryButton.setVisibility(View.GONE);

            } else if (playbackState == Player.STATE_READY) {

                playerLoader.setVisibility(View.GONE);
                // The thumbnail is hidden at the first READY and is shown again only when
                // playNextSection loads a new thumbnail.
                shutterImage.setVisibility(View.GONE);

                // With both rolls, the controller appears only in window 1, the main video; with
                // one roll or none it is shown in every window.
                if(!prerollUrl.isEmpty() && !postrollUrl.isEmpty()){
                    if (player.getCurrentWindowIndex() == 1) {
                        showController();
                    } else {
                        hideController();
                    }
                }else{
                    showController();
                }

                if (prefs.getBoolean("is_login", false)) {
                    // Called on every READY while logged in, so each buffering stop or seek posts
                    // another recent-video request.
                    addRecentVideo();
                    if(qualityPrefs.isFirstViewPending()){
                        sendFirstViewEvent();
                        qualityPrefs.setFirstViewPending(false);
                    }
                }

            }
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            System.out.println("indes----"+player.getCurrentWindowIndex());
            // Applies the same controller rule as the ready state at each position
            // discontinuity.
            if(!prerollUrl.isEmpty() && !postrollUrl.isEmpty()){
                if (player.getCurrentWindowIndex() == 1) {
                    showController();
                } else {
                    hideController();
                }
            }else{
                showController();
            }

            // Once an error has been handled, every later discontinuity also stores the current
            // position.
            if (errorHandled) {
                savePlaybackPosition();

            }
        }

        @Override
        @SuppressLint("StringFormatInvalid")
        public void onPlayerError(ExoPlaybackException e) {
            // Starts as the exception's text and is only replaced, never cleared, so the null test
            // below passes for every error and the UI always switches to the retry button.
            String errorString = e.toString();
            if (e.type == ExoPlaybackException.TYPE_RENDERER) {
                Exception cause = e.getRendererException();
                if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                    // Special case for decoder initialization failures.
                    MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                            (MediaCodecRenderer.DecoderInitializationException) cause;
                    // With no decoder name, no decoder could be found: the cause was a failed
                    // decoder query, a required secure decoder, or no decoder for the MIME type.
                    // With a name, that decoder was found but could not be created.
                    if (decoderInitializationException.decoderName == null) {
                        if (decoderInitializationException.getCause()instanceof MediaCodecUtil.DecoderQueryException) {
                            errorString = getString(R.string.error_querying_decoders);
                        } else if (decoderInitializationException.secureDecoderRequired) {
                            errorString = getString(R.string.error_no_secure_decoder,
                                    decoderInitializationException.mimeType);
                        } else {
                            errorString = getString(R.string.error_no_decoder,
                                    decoderInitializationException.mimeType);
                        }
                    } else {
                        errorString = getString(R.string.error_instantiating_decoder,
                                decoderInitializationException.decoderName);

                    }
                }
            }
            if (errorString != null) {

                playerLoader.setVisibility(View.GONE);
                shutterImage.setVisibility(View.GONE);

                hideController();
                retryButton.setVisibility(View.VISIBLE);

                try {
                    player.setPlayWhenReady(false);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
            // From now on every position discontinuity also saves the position.
            errorHandled = true;

            // A live-window error resets the position and builds a new player from videoUrl,
            // concatenating the rolls again if any are set; any other error saves the position for
            // the retry button.
            if (isBehindLiveWindow(e)) {
                resetPlaybackPosition();
                preparePlayer(videoUrl, AppVideoPlayActivity.this);

            } else {
                savePlaybackPosition();
            }
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            // Without rolls the main video is window 0, so new tracks there show the controller.
            if(prerollUrl.isEmpty() && postrollUrl.isEmpty()){
                if(player.getCurrentWindowIndex() == 0){
                    showController();
                }
            }
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Static, so it cannot reach the activity's instance fields and gets its data through
     * setShareData, static fields of the outer class, and getActivity().
     */
    public static class ShareDialogFragment extends DialogFragment {
        TextView likeView, dislikeView, commentView;
        SharedPreferences prefs;
        String video_id, user_id, likeCounts, dislikeCounts, commentCounts, share;

        /**
         * Must be called before show, since onCreateView reads these values. The share button uses
         * the outer static shareUrl rather than the share field stored here.
         */
        public void setShareData(String videoId, String user_id, String likeCount, String dislikeCount, String commentCount, String shareUrl){
            this.video_id = videoId;
            this.user_id = user_id;
            this.likeCounts = likeCount;
            this.dislikeCounts = dislikeCount;
            this.commentCounts = commentCount;
            this.share = shareUrl;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Transparent window background, and touches outside do not close the dialog.
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            getDialog().setCanceledOnTouchOutside(false);
            View view = inflater.inflate(R.layout.share_dialog_fragment, container, false);
            prefs = getActivity().getSharedPreferences("IKTPref", MODE_PRIVATE);
            LinearLayout cancelButton = (LinearLayout) view.findViewById(R.id.cancelBtn);
            likeView = (TextView) view.findViewById(R.id.like);
            dislikeView = (TextView) view.findViewById(R.id.dislike);
            commentView = (TextView) view.findViewById(R.id.comment);
            TextView shareView = (TextView) view.findViewById(R.id.share);
            TextView downloadView = (TextView) view.findViewById(R.id.download);
            updateCounts(likeCounts, dislikeCounts);
            updateCommentCount();
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            likeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(prefs.getBoolean("is_login", false)){
                        // Sends "like"; the dislike button sends "unlike". Both use the user id
                        // passed in setShareData and open LoginActivity when logged out.
                        sendLikeDislike(video_id, user_id, "like");

                    }else{
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }

                }
            });
            dislikeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(prefs.getBoolean("is_login", false)){
                        sendLikeDislike(video_id, user_id, "unlike");

                    }else{
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }

                }
            });
            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(prefs.getBoolean("is_login", false)){
                        // Logged in, the stored "user_unique_key" is appended: a share URL S and
                        // key K give "S?unique=K", or "S?unique=" when no key is stored. Logged
                        // out, S is shared unchanged.
                        String shareBody = shareUrl + "?unique="+prefs.getString("user_unique_key","");
                        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                        startActivity(intent);
                        dismiss();
                    }else{
                        String shareBody = shareUrl;
                        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                        startActivity(intent);
                        dismiss();
                    }
                }
            });
            // YouTube videos have nothing to download; after autoplay videoUrl may still hold an
            // earlier stream, so the current videoType decides. The granted permission
            // (request code 1) downloads the video in onRequestPermissionsResult.
            if (((AppVideoPlayActivity) getActivity()).videoType.equalsIgnoreCase("youtube")) {
                downloadView.setVisibility(View.GONE);
            }
            downloadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The permission answer goes to the activity's onRequestPermissionsResult,
                    // which performs the download; the dialog closes immediately.
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    dismiss();
                }
            });
            commentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(prefs.getBoolean("is_login", false)){
                        // The dialog is dismissed first; the activity then checks email
                        // verification, which on success reveals the comment toggle and sheet and
                        // on failure shows the verification dialog.
                        dismiss();
                        ((AppVideoPlayActivity)getActivity()).checkEmailVerification();
                    }else{
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }
                }
            });
            return view;
        }

        public void sendLikeDislike(String video_id, String user_id, String likeDislike) {
            VendorApiInterface api = ApiClientFactory.createApi();
            // A new client per request. The counts are updated from the first feedback entry; any
            // exception, such as an empty list, is printed, and network failures are ignored.
            api.likeDislike(apiKey, video_id, likeDislike, user_id).enqueue(new retrofit2.Callback<Response<List<Feedback>>>() {
                @Override
                public void onResponse(retrofit2.Call<Response<List<Feedback>>> call, retrofit2.Response<Response<List<Feedback>>> response) {
                    try {
                        if (response.isSuccessful()) {
                            if (response.body().isSuccess()) {
                                List<Feedback> feedback = response.body().getObject();
                                updateCounts(feedback.get(0).getTotalLike(), feedback.get(0).getTotalUnlike());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<Response<List<Feedback>>> call, Throwable t) {

                }
            });

        }

        private void updateCounts(String likes, String dislikes) {
            // Writes the outer static counts, so the next dialog opens with the updated numbers as
            // well.
            likeCount = likes;
            dislikeCount = dislikes;
            likeView.setText(likeCount + " " + getString(R.string.likes));
            dislikeView.setText(dislikeCount + " " + getString(R.string.unlikes));
        }

        private void updateCommentCount(){
            commentView.setText(commentCounts + " " + getString(R.string.comments));
        }

    }

    /**
     * The YouTube playback and state callbacks from here to onLoading are left empty; only
     * onVideoStarted, onVideoEnded and onError act.
     */
    @Override
    public void onBuffering(boolean isBuffering) {

    }

    @Override
    public void onSeekTo(int newPositionMillis) {

    }
    @Override
    public void onLoaded(String videoId) {

    }
    @Override
    public void onPaused() {

    }

    @Override
    public void onPlaying() {

    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onAdStarted() {

    }

    @Override
    public void onLoading() {

    }

    private void sendFirstViewEvent(){
        System.out.println("first_view--first video view event");
        // The referrer preferences are opened on the calling thread; the advertising id lookup and
        // the event send run on a new thread. Unlike sendPlaybackViewEvent, an exception on that
        // thread is not caught.
        referrerPrefs = getApplicationContext().getSharedPreferences("referrer", MODE_PRIVATE);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                deviceId = AppUtils.getAdvertisingId(AppVideoPlayActivity.this);
                AppUtils.sendEventConversion(deviceId,"3",AppUtils.getAppVersionName(AppVideoPlayActivity.this),
                        AppUtils.getAndroidId(AppVideoPlayActivity.this),referrerPrefs.getString("referrer", ""));

            }
        });thread.start();

    }

    private void sendPlaybackViewEvent(){
        System.out.println("first_view--first video view event");
        // Same sequence as sendFirstViewEvent with a different event code, but exceptions on the
        // worker thread are caught and printed.
        referrerPrefs = getApplicationContext().getSharedPreferences("referrer", MODE_PRIVATE);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    deviceId = AppUtils.getAdvertisingId(AppVideoPlayActivity.this);
                    AppUtils.sendEventConversion(deviceId,"4",AppUtils.getAppVersionName(AppVideoPlayActivity.this),
                            AppUtils.getAndroidId(AppVideoPlayActivity.this),referrerPrefs.getString("referrer", ""));

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });thread.start();

    }

    public void showQualityDialog(){

        final androidx.appcompat.app.AlertDialog dialog;
        View view = LayoutInflater.from(AppVideoPlayActivity.this).inflate(R.layout.popupwindow,
                null);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(AppVideoPlayActivity.this);
        RadioGroup radioQualityBtnGroup = (RadioGroup) view.findViewById(R.id.radioQualityBtnGroup);
        RadioButton radioStandardBtn = (RadioButton) view.findViewById(R.id.standardQuality);
        RadioButton radioLowBtn =(RadioButton) view.findViewById(R.id.lowQuality);

        // The stored quality preselects and colors one option; any value other than "standard" or
        // "low" leaves both unchecked.
        if(qualityPrefs.getQuality().equalsIgnoreCase("standard")){
            radioStandardBtn.setChecked( true );
            radioStandardBtn.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            radioLowBtn.setTextColor(getResources().getColor(R.color.colorBlack));
            radioLowBtn.setChecked(false);
        }
        else if(qualityPrefs.getQuality().equalsIgnoreCase("low")){
            radioLowBtn.setChecked( true );
            radioStandardBtn.setChecked(false);
            radioLowBtn.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            radioStandardBtn.setTextColor(getResources().getColor(R.color.colorBlack));
        }

        builder.setView(view);
        dialog = builder.show();

        radioQualityBtnGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // RadioGroup reports only changes, so tapping the option that is already
                        // checked does nothing. With no ExoPlayer the dialog just closes and
                        // records the choice.
                        if (checkedId == R.id.standardQuality) {
                            if(player != null){
                                playbackPosition=Math.max(0, player.getCurrentPosition());
                                savedWindowIndex = player.getCurrentWindowIndex();

                                // The standard option passes "low" to replaceQuality, which turns
                                // "_360" into "_480": "clip_360.mp4" becomes "clip_480.mp4". The
                                // low option does the reverse. The source is always rebuilt from
                                // videoUrl, not from the URL currently playing.
                                videoUri = Uri.parse(replaceQuality(videoUrl,"low"));
                                mediaSource = new ExtractorMediaSource(videoUri, dataSourceFactory, extractorsFactory, null, null);

                                if (prerollUrl.isEmpty() && postrollUrl.isEmpty()) {
                                    player.prepare(mediaSource);
                                } else {
                                    ConcatenatingMediaSource source = buildPlaybackSource(mediaSource);
                                    player.prepare(source);
                                }

                                player.addListener(new PlayerEventListener());
                                player.setPlayWhenReady(true);
                                // Seeking with the window index puts playback back where it was,
                                // so a viewer who was in the preroll resumes in the preroll.
                                player.seekTo(savedWindowIndex, playbackPosition);

                            }
                            dialog.dismiss();
                            qualityPrefs.setQuality("standard");

                        } else if (checkedId == R.id.lowQuality) {
                            if(player != null){
                                playbackPosition=Math.max(0, player.getCurrentPosition());
                                savedWindowIndex = player.getCurrentWindowIndex();

                                videoUri = Uri.parse(replaceQuality(videoUrl,"standard"));
                                mediaSource = new ExtractorMediaSource(videoUri, dataSourceFactory, extractorsFactory, null, null);

                                if (prerollUrl.isEmpty() && postrollUrl.isEmpty()) {
                                    player.prepare(mediaSource);
                                } else {
                                    ConcatenatingMediaSource source = buildPlaybackSource(mediaSource);
                                    player.prepare(source);
                                }

                                player.addListener(new PlayerEventListener());
                                player.setPlayWhenReady(true);
                                player.seekTo(savedWindowIndex, playbackPosition);
                            }
                            dialog.dismiss();
                            qualityPrefs.setQuality("low");
                        }

                    }
                });

    }

    private void updateSettingsVisibility(String flag) {
        try {
            // Only "false", in any letter case, hides the button. Any other value shows it, and a
            // null flag throws and leaves the button as the layout set it.
            if (flag.equalsIgnoreCase("false")) {
                settingsButton.setVisibility(View.GONE);
            }else{
                settingsButton.setVisibility(View.VISIBLE);
            }
        }
        catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * "standard" turns every "_480" into "_360"; "low" turns every "_360" into "_480"; any other
     * requested quality returns null. A URL without the marker comes back unchanged, and a null
     * URL throws.
     */
    private String replaceQuality(String url, String requestedQuality){
        String modifiedUrl= null;
        if(requestedQuality.equalsIgnoreCase("standard")){
            modifiedUrl = url.replace("_480","_360");
        }
        else if(requestedQuality.equalsIgnoreCase("low")){
            modifiedUrl = url.replace("_360","_480");
        }
        return modifiedUrl;
    }

    /**
     * Scans every network by type name and raises hasWifi or hasMobile for connected ones. No code
     * in this class sets either flag back to false, so a network seen once keeps counting. Returns
     * true when either flag is set.
     */
    private boolean checkNetwork() {
        ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
        boolean isNetwork= false;
        for (NetworkInfo ni : networkInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
            {
                if (ni.isConnected()){
                    hasWifi =true;
                }

            }
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
            {
                if (ni.isConnected()){
                    hasMobile =true;
                }
            }
        }

        if(hasWifi == true || hasMobile == true ){
            isNetwork = true;
        }

        return isNetwork;
    }

    /**
     * The loader shown here is hidden by either verification callback.
     */
    public void checkEmailVerification() {
        UiUtils.showLoader(this);
        sendVerificationCheck();
    }

    private void sendVerificationCheck() {
        new AppDataLoader().sendVerificationEmail(this,new AppDataLoader.VerificationCallback() {
            @Override
            public void onSuccess(String message) {
                UiUtils.hideLoader();
                // A verified user gets the comment toggle and sheet made visible; a failure leads
                // to the resend dialog instead.
                toggleButton.setVisibility(View.VISIBLE);
                bottomSheetView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(String message) {
                UiUtils.hideLoader();
                showVerifyDialog();
            }

        });

    }

    private void showVerifyDialog(){

        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(AppVideoPlayActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        View verifyDialog = inflater.inflate(R.layout.email_verify_layout, null);
        dialogBuilder.setView(verifyDialog);

        Button cancelButton = (Button)verifyDialog.findViewById(R.id.btnCancel);
        Button resendButton = (Button)verifyDialog.findViewById(R.id.btnResend);

        final androidx.appcompat.app.AlertDialog dialog = dialogBuilder.create();
        // Transparent background so only the inflated layout is drawn. Resend closes the dialog,
        // shows the loader and calls resendVerificationLink, whose callbacks hide the loader.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.showLoader(AppVideoPlayActivity.this);
                dialog.dismiss();
                resendVerificationLink();
            }
        });

        dialog.show();
    }

    public void resendVerificationLink() {

        // Sends the stored "user_id" preference with the literal "yes".
        api.sendEmailVerificationLink(apiKey,prefs.getString("user_id",""),"yes").enqueue(new retrofit2.Callback<Response>() {
            @Override
            public void onResponse(retrofit2.Call<Response> call, retrofit2.Response<Response> response) {
                // Sent or refused, the server's message is shown.
                if(response.isSuccessful()) {
                    UiUtils.hideLoader();
                    UiUtils.showMessage(coordinatorLayout, response.body().getMessage());
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Response> call, Throwable t) {
                // A failure shows the connection error message and then hides the loader; non-2xx
                // responses end here too.
                UiUtils.showMessage(coordinatorLayout,getString(R.string.errorInternet));
                UiUtils.hideLoader();
            }
        });

    }

    @Override
    public void onFullscreen(boolean fullscreen) {
        // Stores the flag in youtubeFullscreen. The anonymous listener registered in
        // onInitializationSuccess writes the shared fullscreen field instead.
        this.youtubeFullscreen = fullscreen;
    }

    private void addRecentVideo(){
        // Sent on every ExoPlayer READY and every YouTube start while logged in; the response is
        // read and then discarded.
        api.addRecentVideos(apiKey,videoId,prefs.getString("user_id", "")).enqueue(new retrofit2.Callback<Response>() {
            @Override
            public void onResponse(retrofit2.Call<Response> call, retrofit2.Response<Response> response) {
                if (response.isSuccessful()) {
                    response.body().isSuccess();
                }
            }
            @Override
            public void onFailure(retrofit2.Call<Response> call, Throwable t) {
                System.out.println("on failier");
            }
        });
    }

    /**
     * Places the main source among the rolls by which are set. Preroll only gives [preroll, main]
     * with main at window 1; postroll only gives [main, postroll] with main at window 0; both give
     * [preroll, main, postroll] with main at window 1.
     */
    private ConcatenatingMediaSource buildPlaybackSource(MediaSource source) {

        if (!prerollUrl.isEmpty() && postrollUrl.isEmpty()) {
            Uri prerollVideoUri = Uri.parse(prerollUrl);
            ExtractorMediaSource preroll = new ExtractorMediaSource(prerollVideoUri, dataSourceFactory, extractorsFactory, null, null);
            return new ConcatenatingMediaSource(new MediaSource[]{preroll, source});
        } else if (!postrollUrl.isEmpty() && prerollUrl.isEmpty()) {
            Uri postrollVideoUri = Uri.parse(postrollUrl);
            ExtractorMediaSource postroll = new ExtractorMediaSource(postrollVideoUri, dataSourceFactory, extractorsFactory, null, null);
            return new ConcatenatingMediaSource(new MediaSource[]{source, postroll});
        } else {
            Uri prerollVideoUri = Uri.parse(prerollUrl);
            Uri postrollVideoUri = Uri.parse(postrollUrl);
            ExtractorMediaSource preroll = new ExtractorMediaSource(prerollVideoUri, dataSourceFactory, extractorsFactory, null, null);
            ExtractorMediaSource postroll = new ExtractorMediaSource(postrollVideoUri, dataSourceFactory, extractorsFactory, null, null);
            return new ConcatenatingMediaSource(new MediaSource[]{preroll, source, postroll});
        }

    }

    private void hideController() {
        // INVISIBLE keeps the controller's space in the layout while hiding it.
        controllerLayout.setVisibility(View.INVISIBLE);
    }

    private void showController() {
        controllerLayout.setVisibility(View.VISIBLE);
        // Also undoes the bottom controls being hidden by the settings and more buttons during a
        // roll.
        exoPlayerView.findViewById(R.id.bottomControllerLayout).setVisibility(View.VISIBLE);
    }

    private void setRelatedVideos(List<VideoCard> relatedVideos) throws NullPointerException {
        this.relatedVideos = relatedVideos;
    }

    /**
     * Plays item sectionIndex of the first related section, switches to the matching player,
     * rebinds the header, comments and related list, then moves the index forward. With three
     * items, calls play items 0, 1 and 2, and the third sets allSectionsLoaded. Unlike the related
     * list, this does not skip the video that was playing.
     */
    private void playNextSection() {
        try {
            videoId = videoSections.get(0).getItems().get(sectionIndex).getId();
            videoType = videoSections.get(0).getItems().get(sectionIndex).getVideoType();
            shareUrl = videoSections.get(0).getItems().get(sectionIndex).getShare();
            thumbnailUrl = videoSections.get(0).getItems().get(sectionIndex).getVideoIcon();

            if (thumbnailUrl != null && !thumbnailUrl.isEmpty()) {
                shutterImage.setVisibility(View.VISIBLE);
                // Looks up the same view again after making it visible; the thumbnail is changed
                // only when the item has one.
                shutterImage = (SimpleDraweeView) findViewById(R.id.exoShutter);
                Uri imageUri = Uri.parse(thumbnailUrl);
                shutterImage.setImageURI(imageUri);
            }

            if (videoType.equalsIgnoreCase("youtube")) {
                // The YouTube view is initialized when no YouTube player exists, and once more
                // after the new id is set, so onInitializationSuccess loads youtubeVideoId when
                // the player's state was not restored.
                if (youtubePlayer == null) {
                    loadApiKey();
                    youtubeView.initialize(youtubeApiKey, this);
                }
                youtubeView.setVisibility(View.VISIBLE);
                playerLayout.setVisibility(View.GONE);

                // A running ExoPlayer has its position saved and is paused, and its views are
                // hidden.
                if (player != null) {
                    pausePlayer();
                    playerLayout.setVisibility(View.GONE);
                    exoPlayerView.setVisibility(View.GONE);
                }
                youtubeVideoId = videoSections.get(0).getItems().get(sectionIndex).getVideoLink();
                loadApiKey();
                youtubeView.initialize(youtubeApiKey, this);
            } else {

                // Switching back to ExoPlayer pauses the YouTube player if one exists.
                if (youtubePlayer != null) {
                    youtubePlayer.pause();
                }
                youtubeView.setVisibility(View.GONE);
                playerLayout.setVisibility(View.VISIBLE);

                exoPlayerView.setVisibility(View.VISIBLE);

                // A player is built only when none exists. Unlike preparePlayer, no video-size
                // listener is attached here, so a player first built by autoplay never resizes its
                // container to the video.
                if (player == null) {
                    DefaultBandwidthMeter meter = new DefaultBandwidthMeter();
                    AdaptiveTrackSelection.Factory factory = new AdaptiveTrackSelection.Factory(meter);
                    trackSelector = new DefaultTrackSelector(factory);

                    player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);

                    exoPlayerView.requestFocus();
                    exoPlayerView.setPlayer(player);

                    bandwidthMeter = new DefaultBandwidthMeter();
                    dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "iktplayer"), bandwidthMeter);
                    extractorsFactory = new DefaultExtractorsFactory();

                    player.addListener(new PlayerEventListener());
                }

                try {

                    checkNetwork();
                    try {

                        // The item's rolls replace the previous ones. A null roll throws at
                        // isEmpty and is caught below, so nothing new is prepared, while the
                        // header, comments and related list are still rebound.
                        prerollUrl = videoSections.get(0).getItems().get(sectionIndex).getPreroll();
                        postrollUrl = videoSections.get(0).getItems().get(sectionIndex).getPostroll();
                        // Wi-Fi plays the item's link as given. Mobile with qualityFlag "true"
                        // turns "_480" into "_360"; with no network nothing is prepared and no
                        // quality is recorded. The new source starts at position 0, since no seek
                        // follows.
                        if (hasWifi) {

                            videoUrl = videoSections.get(0).getItems().get(sectionIndex).getVideoLink();
                            videoUri = Uri.parse(videoUrl);
                            mediaSource = new ExtractorMediaSource(videoUri, dataSourceFactory, extractorsFactory, null, null);

                            if (prerollUrl.isEmpty() && postrollUrl.isEmpty()) {
                                player.prepare(mediaSource);
                            } else {
                                ConcatenatingMediaSource source = buildPlaybackSource(mediaSource);
                                player.prepare(source);
                            }
                            player.setPlayWhenReady(true);

                            qualityPrefs.setQuality("standard");

                        }

                        else if(hasMobile){
                            if(qualityFlag.equalsIgnoreCase("true")){

                                videoUrl = replaceQuality(videoSections.get(0).getItems().get(sectionIndex).getVideoLink(),"standard");
                                videoUri = Uri.parse(videoUrl);
                                mediaSource = new ExtractorMediaSource(videoUri, dataSourceFactory, extractorsFactory, null, null);

                                if (prerollUrl.isEmpty() && postrollUrl.isEmpty()) {
                                    player.prepare(mediaSource);
                                } else {
                                    ConcatenatingMediaSource source = buildPlaybackSource(mediaSource);
                                    player.prepare(source);
                                }
                                player.setPlayWhenReady(true);

                            }
                            else {
                                videoUrl = videoSections.get(0).getItems().get(sectionIndex).getVideoLink();
                                videoUri = Uri.parse(videoUrl);
                                mediaSource = new ExtractorMediaSource(videoUri, dataSourceFactory, extractorsFactory, null, null);

                                if (prerollUrl.isEmpty() && postrollUrl.isEmpty()) {
                                    player.prepare(mediaSource);
                                } else {
                                    ConcatenatingMediaSource source = buildPlaybackSource(mediaSource);
                                    player.prepare(source);
                                }
                                player.setPlayWhenReady(true);


                            }
                            qualityPrefs.setQuality("low");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                catch (Exception e){
                    com.crashlytics.android.Crashlytics.log("AppVideoPlayActivity on resume"+e);
                }

            }

            // Runs for both player kinds; the related list is rebuilt so it leaves out the new
            // videoId.
            bindVideoItem(videoSections.get(0).getItems().get(sectionIndex));
            showComments(videoSections.get(0).getItems().get(sectionIndex).getComment());
            showRelatedVideos(videoSections);


            // The index stops at the last item, which sets allSectionsLoaded and so ends autoplay
            // after that video.
            if ((videoSections.get(0).getItems().size() - 1) != sectionIndex) {
                sectionIndex++;
            }
            else {
                allSectionsLoaded = true;
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void hideSoftKeyboard(View view){
        InputMethodManager imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token; a view not attached to a window has a null token.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showSoftKeyboard(View view){
        if(view.requestFocus()){
            InputMethodManager imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void loadApiKey() {
        try {
            // Reads the YouTube key from the application's manifest metadata. A missing metadata
            // bundle makes metaData null and throws a NullPointerException, which the caller's
            // catch receives; an unknown package only prints.
            youtubeApiKey = getPackageManager().getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA).metaData.getString(".activities.AppVideoPlayActivity.ApiKey");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null until YouTube initialization succeeds; applyOrientation and onVideoEnded call it
     * without a null check.
     */
    private YouTubePlayer youtubePlayer;
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        youtubePlayer = player;
        // When the player restored its own state, its listeners and the video are not set again;
        // the fullscreen listener is set in both cases.
        if (!wasRestored) {
            player.setPlayerStateChangeListener(this);
            player.setPlaybackEventListener(this);
            player.loadVideo(youtubeVideoId);
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        }
        player.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
            @Override
            public void onFullscreen(boolean b) {
                // Lets YouTube's own fullscreen toggle drive the shared flag, so onBackPressed's
                // fullscreen branch also runs for YouTube videos.
                fullscreen = b;
            }
        });

    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // A recoverable error shows the library's dialog under CUSTOM_REQUEST_CODE, and
        // onActivityResult then retries initialization.
        if (errorReason.isUserRecoverableError()) {
            // User recoverable error, try again
            errorReason.getErrorDialog(this, CUSTOM_REQUEST_CODE).show();
        } else {
            // Other error
            Toast.makeText(this, String.format(getString(R.string.error_player), errorReason.toString()),
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result with this code, including a cancel, retries initialization with the stored
        // key; other request codes are ignored.
        if (requestCode == CUSTOM_REQUEST_CODE) {
            getYouTubeView().initialize(youtubeApiKey, this);
        }
    }

    private YouTubePlayer.Provider getYouTubeView() {
        // Returns the same view as youtubeView, typed as a player provider.
        return (YouTubePlayerView) findViewById(R.id.youtube_view);
    }

    private void applyOrientation(Configuration config) {
        // Landscape puts the YouTube player in fullscreen and hides the details; portrait reverses
        // both.
        if(config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            youtubePlayer.setFullscreen(true);
            scrollView.setVisibility(View.GONE);
        }
        else {
            youtubePlayer.setFullscreen(false);
            scrollView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onVideoStarted() {
        // While logged in, the first-view event is sent once per pending flag and a recent-video
        // entry is added on every start.
        if(prefs.getBoolean("is_login", false)) {
            if(qualityPrefs.isFirstViewPending()) {
                sendFirstViewEvent();
                qualityPrefs.setFirstViewPending(false);
            }
            addRecentVideo();
        }
    }

    @Override
    public void onVideoEnded() {
       // Autoplay moves on while items remain. Otherwise the YouTube player is released, and the
       // field keeps the reference.
       if(SettingActivity.autoPlayEnabled && !allSectionsLoaded) {
            playNextSection();
        }
        else {
            youtubePlayer.release();
        }

    }

    @Override
    public void onError(YouTubePlayer.ErrorReason errorReason) {

        // A YouTube error sends the same playback-view event that ExoPlayer sends at the end, once
        // per pending flag.
        if (prefs.getBoolean("is_login", false) && qualityPrefs.isPlaybackViewPending()) {
            sendPlaybackViewEvent();
            qualityPrefs.setPlaybackViewPending(false);
        }

    }

    /**
     * Called once from onCreate with the starting orientation. Landscape uses the full-screen
     * player layout but leaves the scroll view visible; portrait restores the normal size and
     * hides the scroll view until the detail response shows it.
     */
    private void updateFullscreenLayout(int orientation) {
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            fullscreen = true;
            fullScreenButton.setBackgroundResource(R.drawable.ic_fullscreen_exit_white_24dp);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, 0);
            playerLayout.setLayoutParams(params);

            ViewGroup.LayoutParams params2 = playerLayout.getLayoutParams();
            params2.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params2.height = ViewGroup.LayoutParams.MATCH_PARENT;
            playerLayout.setLayoutParams(params2);
            scrollView.setVisibility(View.VISIBLE);
            bottomSheetView.setVisibility(View.GONE);
            toggleButton.setVisibility(View.GONE);

        } else if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            fullscreen = false;
            fullScreenButton.setBackgroundResource(R.drawable.ic_fullscreen_white_24dp);
            setVideoSize(normalWidth,normalHeight);
            scrollView.setVisibility(View.GONE);
            bottomSheetView.setVisibility(View.GONE);
            toggleButton.setVisibility(View.GONE);

        }
    }

    private void setVideoSize(int width, int height){
        // The size is stored first so that later portrait restores reuse the last video size.
        normalWidth = width;
        normalHeight = height;
        // Video 480x360 gives a ratio of about 1.333; a 1080x1920 portrait screen gives 0.5625.
        // The video is wider, so the first branch gives width 1080 and height 1080 / 1.333 * 90 /
        // 100 = 729. A 9:16 video on that screen is not wider and gets 1080x1920.
        float ratio_width = (float)normalWidth / normalHeight;

        int sysWidth = getWindowManager().getDefaultDisplay().getWidth();
        int sysHeight = getWindowManager().getDefaultDisplay().getHeight();

        float screen_width = sysWidth;
        float screen_height = sysHeight;

        float ratio_screen = screen_width/screen_height;
        ViewGroup.LayoutParams params = playerLayout.getLayoutParams();

        if (ratio_width > ratio_screen) {
            // it possible to reach edge margin by width, apply align for height
            params.width = sysWidth;
            params.height = (int)(screen_width / ratio_width * 90/100);
        } else {
            // it possible to reach edge margin by height, apply align for width
            params.width = (int)(ratio_width * screen_height);
            params.height = sysHeight;
        }

        playerLayout.setLayoutParams(params);

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump's inflation interceptors apply to views this
        // activity inflates.
        super.attachBaseContext(io.github.inflationx.viewpump.ViewPumpContextWrapper.wrap(newBase));
    }

    private void initPlayerState() throws NullPointerException {
        //Initialize Player State Values
        qualityPrefs = new QualityPreferences(AppVideoPlayActivity.this);
        playbackPosition=0;
        playbackWindowIndex=0;

        initViews();

        // Posted to the main thread so it runs after onCreate returns. For the "videoLink" extra V
        // and no stored user id it requests V/0/1. A missing extra gives the non-empty string
        // "null/0", so the request is still sent.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                userId = prefs.getString("user_id", "");
                if (TextUtils.isEmpty(userId)) {
                    userId = "0";
                }

            videoLinkWithUser = intentExtras.getString("videoLink") + "/" + userId;
            if(!TextUtils.isEmpty(videoLinkWithUser) && videoLinkWithUser != null){
                loadVideoDetail(videoLinkWithUser+"/"+pageNumber);
            }
            }
        });


        // The notification status is sent with the "notiId" extra only when the "noti" extra is
        // true.
        if (fromNotification) {
            AppUtils.sendNotificationStatus(notificationId);
        }
    }


}
