/*
 * Tests MainActivity's grid of cards, its search bar and the logout menu item. Each card click is
 * read back as the intent it starts. The logout item's visibility follows App.isSkipped each time
 * the menu is created. Logout clears LoginPreferences and restarts at SplashScreen in a fresh
 * task.
 */
package songa.tz.naamini.finca.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import songa.tz.naamini.finca.R;
import songa.tz.naamini.finca.SaveProductQsnStart;
import songa.tz.naamini.finca.TestUtil;
import songa.tz.naamini.finca.config.App;
import songa.tz.naamini.finca.config.FincaConstants;
import songa.tz.naamini.finca.fragment.SearchDialogFragment;

/** The main menu's cards, search bar and logout. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void resetSkipped() {
        // Some tests set the static skip flag, so it is reset after each one.
        App.isSkipped = false;
    }

    @Test
    public void cardsOpenTheirScreensAndSearchBarOpensSearch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets the RecyclerView lay out its card views, so findViewHolderForAdapterPosition
        // does not return null.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView cards = main.findViewById(R.id.recyclerView);
        // Listed in adapter order, so index i is the screen opened by card i.
        Class<?>[] screens = {TopicActivity.class, SaveProductQsnStart.class, PlayerVideoBasic.class, UserProfile.class};
        for (int i = 0; i < screens.length; i++) {
            cards.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.lyt_parent).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // The third card opens the general video, with src 7 and the URL from FincaConstants.
            if (i == 2) {
                assertEquals(7, next.getIntExtra("src", 0));
                assertEquals(FincaConstants.videoUrl, next.getStringExtra("topicUrl"));
            }
        }

        main.findViewById(R.id.search_bar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The search bar shows SearchDialogFragment in the activity's content view.
        assertTrue(main.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof SearchDialogFragment);
    }

    @Test
    public void logoutIsHiddenWhileSkipped() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        App.isSkipped = true;
        // A fresh MenuBuilder each time, so an item hidden in the first pass cannot carry over to
        // the second.
        MenuBuilder menu = new MenuBuilder(main);
        main.onCreateOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.action_logout).isVisible());

        App.isSkipped = false;
        menu = new MenuBuilder(main);
        main.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.action_logout).isVisible());
    }

    @Test
    public void logoutClearsLoginAndRestartsAtSplash() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SharedPreferences login = main.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        // commit() writes synchronously, so the values exist before logout runs.
        login.edit().putBoolean("loggedIn", true).putString("userId", "k1").commit();

        assertTrue(main.onOptionsItemSelected(new RoboMenuItem(R.id.action_logout)));
        // Logout starts SplashScreen after a delay, so this polls for the intent.
        Intent next = TestUtil.waitForNextActivity(main, 5000);
        assertEquals(SplashScreen.class.getName(), next.getComponent().getClassName());
        // Masking checks only that both task-clearing flags are set, whatever other flags are
        // present.
        int clear = Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK;
        assertEquals(clear, next.getFlags() & clear);
        assertTrue(login.getAll().isEmpty());
    }
}
