// Stand-in for the OpenTok Android SDK's Stream, which is not served here: a stream published to a
// session; the Session stand-in delivers the host's stream, marked as having video, on connect.
package com.opentok.android;

public class Stream {
    private String streamId;
    private boolean hasVideo;

    /**
     * Empty here; the real enum has camera and screen types.
     */
    public enum StreamVideoType {
    }

    Stream(String streamId, boolean hasVideo) {
        this.streamId = streamId;
        this.hasVideo = hasVideo;
    }

    public String getStreamId() {
        return streamId;
    }

    public boolean hasVideo() {
        return hasVideo;
    }
}
