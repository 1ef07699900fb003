// Stand-in for the OpenTok Android SDK's BaseVideoRenderer, which is not served here: the live-video
// service is replaced by a plain stand-in without video, so the renderer draws nothing and a style
// setting is accepted and ignored.
package com.opentok.android;

public class BaseVideoRenderer {
    public static final String STYLE_VIDEO_SCALE = "STYLE_VIDEO_SCALE";
    public static final String STYLE_VIDEO_FILL = "STYLE_VIDEO_FILL";

    BaseVideoRenderer() {
    }

    public void setStyle(String key, String value) {
    }
}
