// Stand-in for ExoPlayer 2's Timeline (com.google.android.exoplayer:exoplayer): a type only (the stand-in reports none).
package com.google.android.exoplayer2;

public class Timeline {
}
