// Stand-in for AndroidVideoCache's HttpProxyCacheServer (com.danikula:videocache): it runs no proxy.
// Each url is downloaded once, on a background thread, into <cache dir>/video-cache/<MD5 of url>
// (through a ".download" file renamed when complete); listeners get the percent done on the main
// thread, up to 100 (only 100, at the end, when the server gives no length).
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HttpProxyCacheServer {
    private final File cacheDir;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<String> downloading = new HashSet<>();
    private final Map<String, List<CacheListener>> listeners = new HashMap<>();

    public HttpProxyCacheServer(Context context) {
        cacheDir = new File(context.getCacheDir(), "video-cache");
    }

    /** The complete file's Uri when cached and allowed; else starts the download and returns the url. */
    public String getProxyUrl(String url, boolean allowCachedFileUri) {
        // Unlike the library, which hands out a local proxy address for an uncached url and
        // fetches as the player reads, this stub returns the url itself and downloads it whole in
        // the background.
        File file = cacheFile(url);
        if (file.exists()) {
            return allowCachedFileUri ? Uri.fromFile(file).toString() : url;
        }
        download(url, file);
        return url;
    }

    public boolean isCached(String url) {
        return cacheFile(url).exists();
    }

    /**
     * The library rejects a null listener or url; this stub adds either without a check.
     */
    public void registerCacheListener(CacheListener listener, String url) {
        synchronized (listeners) {
            List<CacheListener> list = listeners.get(url);
            if (list == null) {
                list = new ArrayList<>();
                listeners.put(url, list);
            }
            list.add(listener);
        }
    }

    public void unregisterCacheListener(CacheListener listener) {
        synchronized (listeners) {
            for (List<CacheListener> list : listeners.values()) {
                list.remove(listener);
            }
        }
    }

    private File cacheFile(String url) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            // The library's default file name adds the url's extension after the MD5 hex; this
            // stub uses the bare hex.
            return new File(cacheDir, String.format("%032x", new BigInteger(1, md5)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void download(final String url, final File file) {
        synchronized (downloading) {
            if (!downloading.add(url)) {
                return;
            }
        }
        new Thread("HttpProxyCacheServer") {
            @Override
            public void run() {
                File partial = new File(file.getPath() + ".download");
                try {
                    cacheDir.mkdirs();
                    URLConnection connection = new URL(url).openConnection();
                    long length = connection.getContentLengthLong();
                    try (InputStream in = connection.getInputStream();
                         OutputStream out = new FileOutputStream(partial)) {
                        byte[] buffer = new byte[64 * 1024];
                        long done = 0;
                        int reported = -1;
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            int percent = length > 0 ? (int) Math.min(99, done * 100 / length) : -1;
                            if (percent > reported) {
                                reported = percent;
                                report(partial, url, percent);
                            }
                        }
                    }
                    if (!partial.renameTo(file)) {
                        throw new IOException("Cannot rename " + partial + " to " + file);
                    }
                    report(file, url, 100);
                } catch (IOException e) {
                    partial.delete();
                    e.printStackTrace();
                } finally {
                    synchronized (downloading) {
                        downloading.remove(url);
                    }
                }
            }
        }.start();
    }

    private void report(final File file, final String url, final int percent) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<CacheListener> list;
                synchronized (listeners) {
                    list = listeners.containsKey(url)
                            ? new ArrayList<>(listeners.get(url)) : new ArrayList<CacheListener>();
                }
                for (CacheListener listener : list) {
                    listener.onCacheAvailable(file, url, percent);
                }
            }
        });
    }
}
