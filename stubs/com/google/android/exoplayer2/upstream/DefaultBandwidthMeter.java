// Stand-in for ExoPlayer 2's DefaultBandwidthMeter (com.google.android.exoplayer:exoplayer): a placeholder; the stand-in measures nothing.
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter {
}
