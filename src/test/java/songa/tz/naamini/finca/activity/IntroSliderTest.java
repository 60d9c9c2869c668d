/*
 * Tests the intro pager: Next advances one page at a time with the matching dot lit, and a Next on
 * the last page or Skip finishes the intro, opens login and records in preferences that the intro
 * was seen.
 */
package songa.tz.naamini.finca.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.balysv.materialripple.MaterialRippleLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import songa.tz.naamini.finca.R;

/** Next walks the three pages, and the last Next or Skip marks the intro seen and opens login. */
@RunWith(RobolectricTestRunner.class)
public class IntroSliderTest {

    /**
     * Shared by both tests, so either path must start LoginActivity, finish the intro and set
     * introStarted in the startIntro preferences.
     */
    private void assertIntroSeenAndLoginOpened(IntroSlider intro) {
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(intro.isFinishing());
        assertTrue(intro.getSharedPreferences("startIntro", Context.MODE_PRIVATE).getBoolean("introStarted", false));
    }

    /** The dot that the shown page's own dots row lights (pages are told apart by their image). */
    private int litDot(IntroSlider intro, ViewPager pager) {
        // The index is the page position, so page 0 shows photo_three_a and page 2 shows
        // photo_one_a.
        int[] images = {R.drawable.photo_three_a, R.drawable.photo_two_a, R.drawable.photo_one_a};
        // PorterDuffColorFilter compares equal by color and mode, so a lit dot is one whose filter
        // is colorPrimaryDark with SRC_IN.
        ColorFilter lit = new PorterDuffColorFilter(intro.getResources().getColor(R.color.colorPrimaryDark), PorterDuff.Mode.SRC_IN);
        // ViewPager keeps neighbouring pages as children too, so the shown page is found by its
        // background image, not by its child index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (shadowOf(((ImageView) page.findViewById(R.id.image_bg)).getDrawable()).getCreatedFromResId() == images[pager.getCurrentItem()]) {
                ViewGroup dots = page.findViewById(R.id.layoutDots);
                for (int dot = 0; dot < dots.getChildCount(); dot++) {
                    if (lit.equals(((ImageView) dots.getChildAt(dot)).getColorFilter())) {
                        return dot;
                    }
                }
            }
        }
        // -1 means no page matched the current image or that page had no lit dot.
        return -1;
    }

    @Test
    public void nextWalksThePagesThenOpensLogin() {
        IntroSlider intro = Robolectric.buildActivity(IntroSlider.class).setup().get();
        ViewPager pager = intro.findViewById(R.id.view_pager);
        assertEquals(0, litDot(intro, pager));
        // Two clicks visit pages 1 and 2, each with its own dot lit.
        for (int page = 1; page < 3; page++) {
            intro.findViewById(R.id.btn_next).performClick();
            assertEquals(page, pager.getCurrentItem());
            assertEquals(page, litDot(intro, pager));
        }
        // A third Next, on the last page, leaves the pager and opens login.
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
