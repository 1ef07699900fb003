// Stand-in for the OpenTok Android SDK's Session, which is not served here: a plain stand-in of the
// live-video service, without video. connect(token) gives the session a Connection and reports
// onConnected, then onStreamReceived with the host's stream (one per session); sendSignal(type, data)
// on a connected session delivers onSignalReceived, with the sender's connection, to this session's
// signal listener, as the service sends a session-wide signal back to its sender; disconnect() on a
// connected session reports onDisconnected. Every report is posted on the main looper, as the
// service's callbacks arrive there.
package com.opentok.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Session {
    public interface SessionListener {
        void onConnected(Session session);

        void onDisconnected(Session session);

        void onStreamReceived(Session session, Stream stream);

        void onStreamDropped(Session session, Stream stream);

        void onError(Session session, OpentokError error);
    }

    public interface SignalListener {
        void onSignalReceived(Session session, String type, String data, Connection connection);
    }

    public interface StreamPropertiesListener {
        void onStreamHasAudioChanged(Session session, Stream stream, boolean hasAudio);

        void onStreamHasVideoChanged(Session session, Stream stream, boolean hasVideo);

        void onStreamVideoDimensionsChanged(Session session, Stream stream, int width, int height);

        void onStreamVideoTypeChanged(Session session, Stream stream, Stream.StreamVideoType videoType);
    }

    public static class Builder {
        private final Context context;
        private final String apiKey;
        private final String sessionId;

        public Builder(Context context, String apiKey, String sessionId) {
            this.context = context;
            this.apiKey = apiKey;
            this.sessionId = sessionId;
        }

        public Session build() {
            return new Session(context, apiKey, sessionId);
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String apiKey;
    private final String sessionId;
    private SessionListener sessionListener;
    private SignalListener signalListener;
    /**
     * Kept but never called here, unlike the real session, which reports stream changes to it.
     */
    private StreamPropertiesListener streamPropertiesListener;
    private Connection connection;

    private Session(Context context, String apiKey, String sessionId) {
        this.context = context;
        this.apiKey = apiKey;
        this.sessionId = sessionId;
    }

    public void setSessionListener(SessionListener listener) {
        this.sessionListener = listener;
    }

    public void setSignalListener(SignalListener listener) {
        this.signalListener = listener;
    }

    public void setStreamPropertiesListener(StreamPropertiesListener listener) {
        this.streamPropertiesListener = listener;
    }

    public String getSessionId() {
        return sessionId;
    }

    public Connection getConnection() {
        return connection;
    }

    /**
     * The token is ignored and connecting never fails; the real service checks it and reports
     * onError on a bad one.
     */
    public void connect(String token) {
        connection = new Connection();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (sessionListener != null) {
                    sessionListener.onConnected(Session.this);
                    sessionListener.onStreamReceived(Session.this, new Stream(sessionId + "-host", true));
                }
            }
        });
    }

    public void disconnect() {
        if (connection == null) {
            return;
        }
        connection = null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (sessionListener != null) {
                    sessionListener.onDisconnected(Session.this);
                }
            }
        });
    }

    /**
     * Does nothing here; the real session pauses its video on this call.
     */
    public void onPause() {
    }

    public void sendSignal(final String type, final String data) {
        final Connection sender = connection;
        if (sender == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (signalListener != null) {
                    signalListener.onSignalReceived(Session.this, type, data, sender);
                }
            }
        });
    }

    /**
     * Does nothing here, so a subscriber's listener never hears onConnected, which the real
     * session reports once the stream is joined.
     */
    public void subscribe(SubscriberKit subscriber) {
    }
}
