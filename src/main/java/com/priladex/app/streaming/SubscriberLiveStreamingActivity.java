/*
 * Plays a host's live video session for a viewer and runs the chat and live counters around it.
 * onCreate reads the connection values from the intent extras, builds the OpenTok session and
 * reports the viewer's start time. The session callbacks then show the controls, subscribe to the
 * first incoming stream and route chat signals into the message list. While the activity is
 * resumed, a handler polls the backend every second for like and viewer counts, and the like and
 * follow buttons send one-off requests through the same API interface. Closing, losing the host's
 * stream or any OpenTok error ends the activity.
 */
package com.priladex.app.streaming;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.priladex.app.MainActivity;
import com.priladex.app.R;
import com.priladex.app.api.ApiClientFactory;
import com.priladex.app.api.VendorApiInterface;
import com.priladex.app.chat.ChatMessage;
import com.priladex.app.chat.ChatMessageAdapter;
import com.priladex.app.model.LiveStats;
import com.priladex.app.utils.AppUtils;
import com.priladex.app.utils.Response;
import com.priladex.app.utils.UiUtils;
import com.opentok.android.BaseVideoRenderer;
import com.opentok.android.Connection;
import com.opentok.android.OpentokError;
import com.opentok.android.PublisherKit;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;
import com.opentok.android.SubscriberKit;

import retrofit2.Call;
import retrofit2.Callback;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Registered as its own listener for clicks, session, signal, stream-property, subscriber and
 * publisher events; the publisher callbacks only log or finish, as nothing here publishes a
 * stream.
 */
public class SubscriberLiveStreamingActivity extends AppCompatActivity implements View.OnClickListener, PublisherKit.PublisherListener, Session.SessionListener, Session.SignalListener, Session.StreamPropertiesListener, SubscriberKit.SubscriberListener, EasyPermissions.PermissionCallbacks {

    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Built only in connectSession, which runs only when extras exist; the close button,
     * sendMessage and onSignalReceived rely on it having been built.
     */
    private Session session;

    private SharedPreferences prefs;
    /**
     * Holds the single viewed stream: null until the first onStreamReceived and cleared again in
     * onStreamDropped, which is why the volume button checks it.
     */
    private Subscriber subscriber;
    private FrameLayout subscriberContainer;
    private LinearLayout closeBtn, volumeBtn, likeBtn, followerBtn;
    private ImageView volumeIcon, sendBtn;
    private RelativeLayout topLayout;
    private ProgressBar loader;
    private TextView subscriberCount, likeCount;
    private ListView messageList;
    private EditText commentInput;
    private Bundle extras;

    /**
     * Main-thread handler that runs the polling loop; pollRunnable is the callback it reposts and
     * that onPause removes.
     */
    private Handler handler = new Handler();
    private Runnable pollRunnable;
    private String apiKey, sessionId, token, eventId, hostId, hostImageUrl, userId;
    /**
     * muted drives the volume toggle's icon and audio state; liked limits the like request to one
     * per activity instance.
     */
    private boolean muted, liked;
    private ConstraintLayout coordinateLayout;


    /**
     * Every backend call below goes through this Retrofit interface with enqueue, so requests run
     * off the main thread and their callbacks come back on it.
     */
    VendorApiInterface apiService = ApiClientFactory.createApi();
    private SimpleDraweeView hostImage;
    private ChatMessageAdapter messageAdapter;
    /**
     * Rejects any typed or pasted chunk that contains a UTF-16 surrogate, which is how characters
     * outside the Basic Multilingual Plane, such as most emoji, are stored. Returning an empty
     * string drops the whole inserted range, and null keeps it unchanged. For example, pasting
     * "ok" followed by one emoji inserts four chars; the third is a surrogate, so none of the
     * paste is kept.
     */
    public static InputFilter surrogateFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence charSequence,
                                   int start, int end, Spanned spanned, int i2, int i3) {
            for (int i = start ; i < end; i++) {
                final int type = Character.getType(charSequence.charAt(i));
                if (type == Character.SURROGATE) {
                    return "";
                }
            }
            return null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is added, so this runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscriber_live_streaming);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        extras = getIntent().getExtras();
        // initViews has to run before the extras block, because loadHostImage needs hostImage and
        // the posted runnable below reads prefs.
        initViews();
        if (extras != null) {
            apiKey = extras.getString("apiKey");
            sessionId = extras.getString("session_Id");
            token = extras.getString("token");
            eventId = extras.getString("eventId");
            hostId = extras.getString("host_id");
            hostImageUrl = extras.getString("host_image");
            loadHostImage();
            // Connecting is asynchronous; chat stays disabled and the top bar hidden until
            // onConnected or onStreamReceived fires.
            connectSession(apiKey, sessionId, token);
        }
        // Posted to run after onCreate returns; with no extras, hostId and eventId are still null
        // and are sent as null.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                updateSubscriberStartTime(hostId, eventId, prefs.getString("user_id", ""));
            }
        });
        volumeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // muted starts false and the icon starts as volume-up, so the first tap mutes.
                // Before the host's stream arrives there is nothing to mute.
                if (subscriber == null) {
                    return;
                }
                if (muted) {
                    volumeIcon.setBackgroundResource(R.drawable.ic_vol_up_white);
                    subscriber.setSubscribeToAudio(true);
                    muted = false;
                } else {
                    volumeIcon.setBackgroundResource(R.drawable.ic_vol_off_white);
                    subscriber.setSubscribeToAudio(false);
                    muted = true;
                }
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disconnecting triggers onDisconnected, which reports status false and the closed
                // connection to the backend.
                session.disconnect();
                finish();
            }
        });
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
        commentInput.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Done action sends just like the send button; other actions return
                // false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    sendMessage();
                    return true;
                }
                return false;
            }
        });
        // Chat stays off until onConnected, since sending needs a connected session to signal
        // through.
        commentInput.setEnabled(false);
    }

    /**
     * Shows the host's avatar as a circle with a default placeholder. A null URL makes Uri.parse
     * throw, and the catch then skips the remaining setup, including the placeholder.
     */
    public void loadHostImage() {
        try {
            Uri imageUri = Uri.parse(hostImageUrl);
            hostImage.setImageURI(imageUri);
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
            roundingParams.setRoundAsCircle(true);
            hostImage.getHierarchy().setRoundingParams(roundingParams);
            hostImage.getHierarchy().setPlaceholderImage(R.mipmap.profile_default);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the views, loads the preferences and wires the chat list and the like and follow
     * buttons; the top bar starts hidden.
     */
    protected void initViews() {
        prefs = getApplicationContext().getSharedPreferences("IKTPref", Context.MODE_PRIVATE);
        userId = prefs.getString("user_id", "");
        subscriberContainer = findViewById(R.id.subscriber_container);
        topLayout = findViewById(R.id.topLayout);
        coordinateLayout = findViewById(R.id.coordinateLayout);
        loader = findViewById(R.id.loader);
        topLayout.setVisibility(View.GONE);
        volumeIcon = findViewById(R.id.volume);
        volumeIcon.setBackgroundResource(R.drawable.ic_vol_up_white);
        closeBtn = findViewById(R.id.close);
        volumeBtn = findViewById(R.id.volumeBtn);
        likeBtn = findViewById(R.id.likeBtn);
        followerBtn = findViewById(R.id.followerBtn);
        sendBtn = findViewById(R.id.send);
        hostImage = findViewById(R.id.hostImage);
        likeCount = findViewById(R.id.like);
        subscriberCount = findViewById(R.id.lSubscriber);
        commentInput = findViewById(R.id.userComment);
        commentInput.setFilters(new InputFilter[]{surrogateFilter});
        messageList = findViewById(R.id.message_history_list_view);
        messageAdapter = new ChatMessageAdapter(this);
        messageList.setAdapter(messageAdapter);
        likeBtn.setOnClickListener(this);
        followerBtn.setOnClickListener(this);
    }

    /**
     * Sends the trimmed text as a "text-signal" to everyone in the session, prefixed with the
     * sender's stored image and first name. Nothing is added to the list here: the sender sees its
     * own message only when the signal comes back through onSignalReceived.
     */
    private void sendMessage() {
        // Trimming first turns whitespace-only input into an empty string, which sends nothing.
        String data = commentInput.getText().toString().trim();
        if (!TextUtils.isEmpty(data) && data != " ")
        {
            ChatMessage message = new ChatMessage(commentInput.getText().toString().trim());
            // Image, name and text are joined by a fixed separator
            String userImage = prefs.getString("user_image", "")+"a@b@c!d#";
            String userName = prefs.getString("f_name", "")+"a@b@c!d#";
            // With image "img", name "Ann" and text "hi", the payload is img, the separator, Ann,
            // the separator, then hi.
            session.sendSignal("text-signal", userImage+userName+message.getText());
            commentInput.setText("");
        }
    }

    private void showMessage(String data, boolean isMine) {
        Log.d(TAG, "Show Message");
        // isMine lets the adapter tell the viewer's own messages apart from others'.
        ChatMessage message = new ChatMessage(data, isMine);
        messageAdapter.add(message);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pollRunnable exists only if onResume started polling, which depends on the same
        // non-empty sessionId.
        if (!TextUtils.isEmpty(sessionId)) {
            handler.removeCallbacks(pollRunnable);
        }
        if (session != null) {
            session.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the session when the activity goes away by another path, such as an error finish or
        // a dropped stream.
        if (session != null) {
            session.disconnect();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume builds a fresh loop, and onPause removes it, so only one loop runs at a
        // time.
        if (!TextUtils.isEmpty(sessionId)) {
            startPolling();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.d(TAG, "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());
        // Only permanently denied permissions lead to the settings dialog; ordinary denials are
        // just logged.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setTitle(getString(R.string.title_settings_dialog))
                    .setRationale(getString(R.string.rationale_ask_again))
                    .setPositiveButton(getString(R.string.setting))
                    .setNegativeButton(getString(R.string.cancel))
                    .setRequestCode(123)
                    .build()
                    .show();
        }
    }

    /**
     * All three listeners are registered before connect, so no callback from the connection can
     * arrive without a receiver.
     */
    private void connectSession(String apiKey, String sessionId, String token) {
        session = new Session.Builder(this, apiKey, sessionId).build();
        session.setSessionListener(this);
        session.setSignalListener(this);
        session.setStreamPropertiesListener(this);
        session.connect(token);
    }

    /**
     * Reveals the controls and enables chat, reports status "true" to the backend and requests
     * audio focus.
     */
    @Override
    public void onConnected(Session session) {
        topLayout.setVisibility(View.VISIBLE);
        commentInput.setEnabled(true);
        loader.setVisibility(View.GONE);
        fetchLiveData(sessionId, "", "true");
        AppUtils.requestAudioFocus2(this);
    }

    /**
     * Mirrors onConnected. It hides the controls, disables chat, shows the loader and reports
     * status "false". It then asks the backend to close this viewer's connection with an empty
     * connection id, the event id and the stored user id.
     */
    @Override
    public void onDisconnected(Session session) {
        topLayout.setVisibility(View.GONE);
        commentInput.setEnabled(false);
        loader.setVisibility(View.VISIBLE);
        fetchLiveData(sessionId, "", "false");
        closeConnection("", eventId, prefs.getString("user_id", ""));
    }

    @Override
    public void onStreamReceived(Session session, Stream stream) {
        Log.d(TAG, "onStreamReceived: New Stream Received " + stream.getStreamId() + " in session: " + session.getSessionId());
        // Only the first stream is subscribed; later streams are ignored while a subscriber
        // exists.
        if (subscriber == null) {
            subscriber = new Subscriber.Builder(this, stream).build();
            // FILL scaling makes the video cover the whole container, cropping rather than
            // letterboxing.
            subscriber.getRenderer().setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE, BaseVideoRenderer.STYLE_VIDEO_FILL);
            subscriber.setSubscriberListener(this);
            this.session.subscribe(subscriber);
            subscriberContainer.addView(subscriber.getView());
            topLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStreamDropped(Session session, Stream stream) {
        Log.d(TAG, "onStreamDropped: Stream Dropped: " + stream.getStreamId() + " in session: " + session.getSessionId());
        // Once a subscriber exists, any dropped stream ends the viewing; drops before that are
        // only logged.
        if (subscriber != null) {
            subscriber = null;
            subscriberContainer.removeAllViews();
            finish();
        }
    }

    @Override
    public void onError(Session session, OpentokError opentokError) {
        Log.e(TAG, "onError: " + opentokError.getErrorDomain() + " : "
                + opentokError.getErrorCode() + " - " + opentokError.getMessage() + " in session: " + session.getSessionId());
        finishOnError(opentokError);
    }

    @Override
    public void onStreamCreated(PublisherKit publisherKit, Stream stream) {
        Log.d(TAG, "onStreamCreated: Publisher Stream Created. Own stream " + stream.getStreamId());
    }

    @Override
    public void onStreamDestroyed(PublisherKit publisherKit, Stream stream) {
        Log.d(TAG, "onStreamDestroyed: Publisher Stream Destroyed. Own stream " + stream.getStreamId());
    }

    @Override
    public void onError(PublisherKit publisherKit, OpentokError opentokError) {
        Log.e(TAG, "onError: " + opentokError.getErrorDomain() + " : "
                + opentokError.getErrorCode() + " - " + opentokError.getMessage());
        finishOnError(opentokError);
    }


    @Override
    public void onConnected(SubscriberKit subscriberKit) {
        Log.d(TAG, "onConnected: Subscriber connected. Stream: " + subscriberKit.getStream().getStreamId());
    }

    @Override
    public void onDisconnected(SubscriberKit subscriberKit) {
        Log.d(TAG, "onDisconnected: Subscriber disconnected. Stream: " + subscriberKit.getStream().getStreamId());
    }

    @Override
    public void onError(SubscriberKit subscriberKit, OpentokError opentokError) {
        Log.e(TAG, "onError: " + opentokError.getErrorDomain() + " : "
                + opentokError.getErrorCode() + " - " + opentokError.getMessage());
        finishOnError(opentokError);

    }

    /**
     * All three error callbacks end here after logging; the error itself is not used and the
     * activity just closes.
     */
    private void finishOnError(OpentokError error) {
        finish();
    }

    @Override
    public void onSignalReceived(Session session, String type, String data, Connection connection) {
        // A message counts as mine when its sender's connection equals this device's own session
        // connection; signals of any other type are ignored.
        boolean mine = connection.equals(this.session.getConnection());
        if (type != null && type.equals("text-signal")) {
            showMessage(data, mine);
        }
    }

    /**
     * Reruns fetchLiveData every second with empty flag and status. Each run reposts itself, so
     * the loop lasts until onPause removes pollRunnable.
     */
    private void startPolling() {
        pollRunnable = new Runnable() {
            @Override
            public void run() {
                fetchLiveData(sessionId, "", "");
                handler.postDelayed(this, 1000);
            }
        };
        handler.postDelayed(pollRunnable, 1000);
    }

   /**
    * Shared by polling, the like button and the connect and disconnect callbacks. The like button
    * sends flag "true", onConnected and onDisconnected send status "true" or "false", and polling
    * leaves both empty. A successful reply updates the like and viewer counts; failures and
    * unsuccessful replies leave the previous numbers.
    */
   public void fetchLiveData(String session_Id, String flag, String status) {
        final Call<Response<LiveStats>> call = apiService.liveData("YOUR_API_KEY",session_Id, flag, status);
        call.enqueue(new Callback<Response<LiveStats>>() {
            @Override
            public void onResponse(Call<Response<LiveStats>> call, retrofit2.Response<Response<LiveStats>> response) {
                if(response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        // Any exception while reading the stats, such as a null object in the
                        // body, is caught and printed, leaving the counts as they were.
                        try {
                            LiveStats liveStats = response.body().getObject();
                            likeCount.setText(liveStats.getLike());
                            subscriberCount.setText(liveStats.getSubscriberLive());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Response<LiveStats>> call, Throwable t) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.likeBtn:
                // Later taps do nothing, so one activity instance sends at most one like.
                if (!liked) {
                    fetchLiveData(sessionId, "true", "");
                    liked = true;
                }
                break;
            case R.id.followerBtn:
                // The server's answer is shown as a snackbar once it arrives.
                checkFollower(hostId, userId);
                break;
        }
    }

    @Override
    public void onStreamHasAudioChanged(Session session, Stream stream, boolean b) {

    }

    @Override
    public void onStreamHasVideoChanged(Session session, Stream stream, boolean isVideo) {
        // Audio follows video: when the host's video stops, a toast appears and audio is switched
        // off as well, and it is switched back on when video returns.
        if (stream.hasVideo()) {
            subscriber.setSubscribeToAudio(true);
        } else {
            Toast.makeText(this, getString(R.string.subscriber_string), Toast.LENGTH_SHORT).show();
            subscriber.setSubscribeToAudio(false);
        }
    }

    @Override
    public void onStreamVideoDimensionsChanged(Session session, Stream stream, int i, int i1) {

    }

    @Override
    public void onStreamVideoTypeChanged(Session session, Stream stream, Stream.StreamVideoType streamVideoType) {

    }


    /**
     * Tells the backend this viewer has left; the reply is read but not acted on.
     */
    public void closeConnection(String connectionId, String session_id, String subscriber_id) {
        final Call<Response> call = apiService.closeConnection("YOUR_API_KEY", connectionId, session_id, subscriber_id);
        call.enqueue(new Callback<Response>() {

            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                if (response.isSuccessful()) {
                    Response iktResponse = response.body();
                    iktResponse.isSuccess();
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {

            }
        });
    }

    /**
     * Reports when the viewer started watching; it is called once from onCreate, and the reply is
     * not acted on.
     */
    public void updateSubscriberStartTime(String hostId, String eventId, String subscriberId) {
        final Call<Response> call = apiService.updateSubscriberStartTime("YOUR_API_KEY", hostId, eventId, subscriberId);
        call.enqueue(new Callback<Response>() {

            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                if (response.isSuccessful()) {
                    Response iktResponse = response.body();
                    iktResponse.isSuccess();
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {

            }
        });
    }

    /**
     * The server's message is shown as a snackbar for both success and failure replies, while a
     * network failure only prints to standard output.
     */
    public void checkFollower(String hostId, String subscriberId) {
        final Call<Response> call = apiService.checkfollower("YOUR_API_KEY", hostId, subscriberId);
        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                if(response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        UiUtils.showSnackbar(coordinateLayout, response.body().getMessage());
                    } else {
                        UiUtils.showSnackbar(coordinateLayout, response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                System.out.println("on failier");

            }
        });
    }
}
