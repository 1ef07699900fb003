// Stand-in for ExoPlayer (the r2.6-r2.8 API), which is not served here: the codec renderer, only for
// its nested decoder initialization exception. A plain stand-in: nothing here throws it.
package com.google.android.exoplayer2.mediacodec;

public abstract class MediaCodecRenderer {

    /**
     * Decoder initialization failed.
     */
    public static class DecoderInitializationException extends Exception {

        /**
         * Mime type.
         */
        public String mimeType;

        /**
         * Whether a secure decoder was required.
         */
        public boolean secureDecoderRequired;

        /**
         * Decoder name, or null when none was found.
         */
        public String decoderName;
    }
}
