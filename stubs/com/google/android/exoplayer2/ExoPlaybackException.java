// Stand-in for ExoPlayer 2's ExoPlaybackException (com.google.android.exoplayer:exoplayer): the error reported when the media cannot be read.
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {

    ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
