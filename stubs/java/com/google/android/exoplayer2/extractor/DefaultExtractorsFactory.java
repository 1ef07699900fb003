// Stand-in for ExoPlayer (the r2.6-r2.8 API), which is not served here: the default extractors
// factory. A plain stand-in: it extracts nothing.
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory implements ExtractorsFactory {
}
