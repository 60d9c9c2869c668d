package songa.tz.naamini.finca.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.balysv.materialripple.MaterialRippleLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import songa.tz.naamini.finca.R;

/** Job 3: Next walks the three pages, and the last Next or Skip marks the intro seen and opens login. */
@RunWith(RobolectricTestRunner.class)
public class IntroSliderTest {

    private void assertIntroSeenAndLoginOpened(IntroSlider intro) {
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(intro.isFinishing());
        assertTrue(intro.getSharedPreferences("startIntro", Context.MODE_PRIVATE).getBoolean("introStarted", false));
    }

    @Test
    public void nextWalksThePagesThenOpensLogin() {
        IntroSlider intro = Robolectric.buildActivity(IntroSlider.class).setup().get();
        ViewPager pager = intro.findViewById(R.id.view_pager);
        for (int page = 1; page < 3; page++) {
            intro.findViewById(R.id.btn_next).performClick();
            assertEquals(page, pager.getCurrentItem());
        }
        intro.findViewById(R.id.btn_next).performClick();
        assertIntroSeenAndLoginOpened(intro);
    }

    @Test
    public void skipOpensLogin() {
        IntroSlider intro = Robolectric.buildActivity(IntroSlider.class).setup().get();
        // MaterialRippleLayout hands its click listener to its child.
        ((MaterialRippleLayout) intro.findViewById(R.id.skipBtn)).getChildView().performClick();
        assertIntroSeenAndLoginOpened(intro);
    }
}
