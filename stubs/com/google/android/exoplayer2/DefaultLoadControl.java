// Stand-in for ExoPlayer 2's DefaultLoadControl (com.google.android.exoplayer:exoplayer): a placeholder; the stand-in reads the whole media.
package com.google.android.exoplayer2;

public class DefaultLoadControl {
}
