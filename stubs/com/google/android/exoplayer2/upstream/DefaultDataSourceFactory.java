// Stand-in for ExoPlayer 2's DefaultDataSourceFactory (com.google.android.exoplayer:exoplayer): keeps the user agent sent on HTTP reads.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory {
    private final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent, DefaultBandwidthMeter bandwidthMeter) {
        this.userAgent = userAgent;
    }

    public String getUserAgent() {
        return userAgent;
    }
}
