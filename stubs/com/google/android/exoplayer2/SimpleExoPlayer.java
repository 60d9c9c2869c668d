// Stand-in for ExoPlayer 2's SimpleExoPlayer (com.google.android.exoplayer:exoplayer): it renders
// nothing. prepare() reads the media at the source's Uri (a file or http/https) to its end on a
// background thread and reports, on the main thread, BUFFERING, then READY when data arrives and
// ENDED at the end, or onPlayerError when the Uri cannot be read.
package com.google.android.exoplayer2;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<ExoPlayer.EventListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean released;
    private volatile boolean playWhenReady;
    private long positionMs;
    private int playbackState = ExoPlayer.STATE_IDLE;

    SimpleExoPlayer() {
    }

    /** Only remembered: with nothing rendered, the position is the one last sought. */
    public void seekTo(long positionMs) {
        this.positionMs = positionMs;
    }

    public long getCurrentPosition() {
        return positionMs;
    }

    /** The state last reported to the listeners. */
    public int getPlaybackState() {
        return playbackState;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public void addListener(ExoPlayer.EventListener listener) {
        listeners.add(listener);
    }

    /** Stops reading; no callback follows. */
    public void release() {
        released = true;
    }

    public void prepare(final ExtractorMediaSource mediaSource) {
        new Thread("SimpleExoPlayer") {
            @Override
            public void run() {
                read(mediaSource);
            }
        }.start();
    }

    private void read(ExtractorMediaSource mediaSource) {
        reportState(ExoPlayer.STATE_BUFFERING);
        Uri uri = mediaSource.getUri();
        try (InputStream in = open(uri, mediaSource.getDataSourceFactory().getUserAgent())) {
            byte[] buffer = new byte[64 * 1024];
            boolean ready = false;
            int n;
            while (!released && (n = in.read(buffer)) != -1) {
                if (!ready && n > 0) {
                    ready = true;
                    reportState(ExoPlayer.STATE_READY);
                }
            }
            reportState(ExoPlayer.STATE_ENDED);
        } catch (IOException | RuntimeException e) {
            final ExoPlaybackException error = new ExoPlaybackException(e);
            post(new Runnable() {
                @Override
                public void run() {
                    for (ExoPlayer.EventListener listener : listeners) {
                        listener.onPlayerError(error);
                    }
                }
            });
        }
    }

    private static InputStream open(Uri uri, String userAgent) throws IOException {
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            URLConnection connection = new URL(uri.toString()).openConnection();
            connection.setRequestProperty("User-Agent", userAgent);
            return connection.getInputStream();
        }
        if (scheme == null || "file".equals(scheme)) {
            return new FileInputStream(uri.getPath());
        }
        throw new IOException("Unsupported Uri: " + uri);
    }

    private void reportState(final int state) {
        post(new Runnable() {
            @Override
            public void run() {
                playbackState = state;
                for (ExoPlayer.EventListener listener : listeners) {
                    listener.onPlayerStateChanged(playWhenReady, state);
                }
            }
        });
    }

    /** Runs on the main thread unless the player has been released by then. */
    private void post(final Runnable runnable) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!released) {
                    runnable.run();
                }
            }
        });
    }
}
