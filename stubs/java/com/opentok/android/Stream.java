// Stand-in for the OpenTok Android SDK's Stream, which is not served here: a stream published to a
// session. This stand-in of the live-video service carries no video and receives no streams.
package com.opentok.android;

public class Stream {
    private String streamId;
    private boolean hasVideo;

    public enum StreamVideoType {
    }

    public String getStreamId() {
        return streamId;
    }

    public boolean hasVideo() {
        return hasVideo;
    }
}
