// Stand-in for ExoPlayer (the r2.6-r2.8 API), which is not served here: the default bandwidth meter.
// A plain stand-in: it measures nothing.
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter {
}
