/*
 * Tests the video screen against a local JDK HttpServer started once per class, so no outside
 * network is used. Each test starts PlayerVideoBasic with a topicUrl on that server, then runs the
 * main looper and sleeps in short steps while the download runs on other threads. The shared latch
 * holds back the slow path's response, which lets a test close the screen before its download
 * ends. The shared cache server is how the tests see whether a video is stored, and what the
 * replay and closed-screen tests rely on.
 */
package songa.tz.naamini.finca.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.danikula.videocache.HttpProxyCacheServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import songa.tz.naamini.finca.LoanQsnStart;
import songa.tz.naamini.finca.R;
import songa.tz.naamini.finca.TestUtil;
import songa.tz.naamini.finca.config.App;

/**
 * A topic video served on 127.0.0.1 is cached and played to its end, which offers the loan
 * questions; share builds a short link; a cached video plays offline; an unreadable video shows
 * the error snackbar. The URLs are passed as the topicUrl extra: FincaConstants is loaded once per
 * sandbox, maybe by another test.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerVideoBasicTest {

    /**
     * Shared by all tests, started in serve and stopped in stop.
     */
    private static HttpServer server;
    private static String base;
    /**
     * The slow handler blocks until this reaches zero, and only one countDown is needed to release
     * it.
     */
    private static final CountDownLatch slow = new CountDownLatch(1);

    @BeforeClass
    public static void serve() throws Exception {
        // Port 0 lets the system pick a free port, which base then reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/videos/", exchange -> {
            try {
                // Only paths containing slow wait; every other video is answered straight away.
                if (exchange.getRequestURI().getPath().contains("slow")) {
                    slow.await(); // held back until the test has closed its screen
                }
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            // 64 KiB of zero bytes, enough for the cache to store a complete file.
            byte[] body = new byte[64 * 1024];
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The URL built from the port chosen by the system, ending in a slash so a path can be
        // appended.
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @AfterClass
    public static void stop() {
        server.stop(0);
    }

    @Test
    public void topicIsCachedPlayedAndOffersTheLoan() throws Exception {
        PlayerVideoBasic player = start(base + "videos/mpangilio_wa_fedha.mp4");
        ProgressBar progress = player.findViewById(R.id.donwnloadLoading);
        // The loan dialog appears only after playback ends, so the wait needs both the hidden
        // progress bar and a dialog.
        waitUntil(() -> progress.getVisibility() == View.GONE && ShadowDialog.getLatestDialog() != null);

        // A full bar shows that the whole body reached the cache.
        assertEquals(100, progress.getProgress());
        View download = player.findViewById(R.id.downloadImage);
        assertEquals(View.VISIBLE, download.getVisibility());
        assertFalse(download.isEnabled());
        // After download, the download button stays visible but disabled, with its icon tinted
        // green.
        assertEquals(new PorterDuffColorFilter(Color.GREEN, PorterDuff.Mode.SRC_IN),
                ((ImageView) player.findViewById(R.id.imageDw)).getColorFilter());

        Dialog loan = ShadowDialog.getLatestDialog();
        assertTrue(loan.isShowing());
        assertEquals(player.getString(R.string.proceed_with_loan), ((TextView) loan.findViewById(R.id.title_text)).getText().toString());
        loan.findViewById(R.id.confirm_button).performClick();
        assertEquals(LoanQsnStart.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());

        // Share makes a short link in the background, so the looper is idled before the chooser
        // intent is read.
        player.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text starts with the app's short-link domain.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://finca.page.link/"));

        // The same URL is already cached, so the second screen plays offline and shows a snackbar
        // saying so.
        PlayerVideoBasic again = start(base + "videos/mpangilio_wa_fedha.mp4");
        assertFalse(again.findViewById(R.id.downloadImage).isEnabled());
        assertTrue(TestUtil.showsText(again.getWindow().getDecorView(), again.getString(R.string.playing_offline)));
    }

    @Test
    public void unreadableVideoShowsTheErrorSnackbar() throws Exception {
        // This path is outside the /videos/ context, so HttpServer answers 404 and the video
        // cannot be read.
        PlayerVideoBasic player = start(base + "missing.mp4");
        String fail = player.getString(R.string.load_fail);
        // waitUntil returns quietly on timeout, so the assertion that follows is what fails a
        // missing snackbar.
        waitUntil(() -> TestUtil.showsText(player.getWindow().getDecorView(), fail));
        assertTrue(TestUtil.showsText(player.getWindow().getDecorView(), fail));
        // No loan dialog is shown, because playback never ends.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aClosedScreenStopsFollowingTheDownload() throws Exception {
        String url = base + "videos/slow.mp4";
        ActivityController<PlayerVideoBasic> controller = Robolectric.buildActivity(PlayerVideoBasic.class,
                new Intent().putExtra("src", 1).putExtra("topicUrl", url)).setup();
        // The screen is destroyed while its request is still held by the latch.
        controller.pause().stop().destroy();
        // Releasing the latch lets the response finish after the screen has gone.
        slow.countDown();
        HttpProxyCacheServer cache = App.getCacheServer(controller.get());
        waitUntil(() -> cache.isCached(url));
        assertTrue(cache.isCached(url));
        // Gives the download threads time to post any late updates, which idle() then runs.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        // The closed screen never revealed its download button, so it stopped following the
        // finished download.
        assertEquals(View.GONE, controller.get().findViewById(R.id.downloadImage).getVisibility());
    }

    /** Starts the screen as TopicActivity does for its first card. */
    private static PlayerVideoBasic start(String url) {
        // src 1 is the value TestUtil's first topic card passes, and topicUrl points the player at
        // the local server.
        Intent intent = new Intent().putExtra("src", 1).putExtra("topicUrl", url);
        return Robolectric.buildActivity(PlayerVideoBasic.class, intent).setup().get();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Ten seconds at most, polling every 20 ms while moving the looper clock forward by the
        // same step.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
