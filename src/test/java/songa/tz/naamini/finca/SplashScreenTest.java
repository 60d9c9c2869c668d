/*
 * Checks that the launcher intent resolves to SplashScreen and that, once created, SplashScreen
 * sets Swahili as the default locale and later starts SplashScreenTwo.
 */
package songa.tz.naamini.finca;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import songa.tz.naamini.finca.activity.SplashScreen;
import songa.tz.naamini.finca.activity.SplashScreenTwo;

/** The launcher starts SplashScreen, which opens SplashScreenTwo after its 2 s wait. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void launcherOpensSplashTwoAfterTheWait() throws Exception {
        // Restricting the query to this package means the first match is the app's own launcher
        // activity.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        assertEquals(SplashScreen.class.getName(), info.activityInfo.name);

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Reading the default locale after setup shows that SplashScreen switches the language
        // when it is created.
        assertEquals("sw", Locale.getDefault().getLanguage());
        // The next screen is started after a timed wait, so this polls for up to 5 s rather than
        // asserting straight away.
        Intent next = TestUtil.waitForNextActivity(splash, 5000);
        assertEquals(SplashScreenTwo.class.getName(), next.getComponent().getClassName());
    }
}
