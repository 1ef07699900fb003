// Stand-in for ExoPlayer (the r2.6-r2.8 API), which is not served here: the media source interface.
// A plain stand-in with no members.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
