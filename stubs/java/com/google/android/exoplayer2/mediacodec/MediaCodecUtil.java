// Stand-in for ExoPlayer (the r2.6-r2.8 API), which is not served here: the codec utility, only for
// its nested decoder query exception. A plain stand-in: nothing here throws it.
package com.google.android.exoplayer2.mediacodec;

public final class MediaCodecUtil {

    private MediaCodecUtil() {
    }

    /**
     * Querying the decoders failed.
     */
    public static class DecoderQueryException extends Exception {
    }
}
