/*
 * Checks the three routes SplashScreenTwo can take from its two stored flags: logged in (with the
 * intro started) goes to MainActivity, not logged in with the intro started goes to LoginActivity,
 * and neither goes to IntroSlider. One helper seeds both preference files, builds the activity and
 * takes the Intent that TestUtil.waitForNextActivity gives back within 5000 ms. It then checks
 * that no other start is queued.
 */
package songa.tz.naamini.finca.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import songa.tz.naamini.finca.TestUtil;

/** After its wait SplashScreenTwo opens exactly one screen, chosen by the stored flags. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTwoTest {

    private void assertRoute(boolean loggedIn, boolean introStarted, Class<? extends Activity> expected) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so both flags are stored before the activity is built and
        // reads them.
        app.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE).edit().putBoolean("loggedIn", loggedIn).commit();
        app.getSharedPreferences("startIntro", Context.MODE_PRIVATE).edit().putBoolean("introStarted", introStarted).commit();
        SplashScreenTwo splash = Robolectric.buildActivity(SplashScreenTwo.class).setup().get();
        Intent next = TestUtil.waitForNextActivity(splash, 5000);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // The short sleep leaves time for a late second start to be queued before the check below,
        // so a splash that opened two screens would fail here.
        Thread.sleep(200);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void loggedInUserGoesToMain() throws Exception {
        assertRoute(true, true, MainActivity.class);
    }

    @Test
    public void returningUserGoesToLogin() throws Exception {
        assertRoute(false, true, LoginActivity.class);
    }

    @Test
    public void newUserGetsTheIntro() throws Exception {
        assertRoute(false, false, IntroSlider.class);
    }
}
