// Stand-in for ExoPlayer 2's DefaultTrackSelector (com.google.android.exoplayer:exoplayer): a placeholder; the stand-in selects no tracks.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {

    public DefaultTrackSelector(AdaptiveTrackSelection.Factory trackSelectionFactory) {
    }
}
