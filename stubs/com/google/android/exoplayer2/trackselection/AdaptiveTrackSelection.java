// Stand-in for ExoPlayer 2's AdaptiveTrackSelection (com.google.android.exoplayer:exoplayer): a placeholder; the stand-in selects no tracks.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public class AdaptiveTrackSelection {

    public static class Factory {

        public Factory(DefaultBandwidthMeter bandwidthMeter) {
        }
    }
}
