package songa.tz.naamini.finca.androidsurvey;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.time.Duration;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import songa.tz.naamini.finca.R;

/** The loan survey filled page by page, with the HAPANA skip, Back and the returned answers. */
@RunWith(RobolectricTestRunner.class)
public class SurveyActivityTest {
    private SurveyActivity activity;
    private ViewPager pager;

    /** Started as LoanQsnStart starts it, then past the intro page. */
    @Before
    public void start() throws Exception {
        String json = new Scanner(RuntimeEnvironment.getApplication().getAssets().open("loan_app_qsns_sw.json"), "UTF-8")
                .useDelimiter("\\A").next();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SurveyActivity.class).putExtra("json_survey", json);
        activity = Robolectric.buildActivity(SurveyActivity.class, intent).setup().get();
        pager = activity.findViewById(R.id.pager);
        click(R.id.survey_start);
    }

    /** The view of the page shown now (neighbouring pages have the same ids). */
    private View page() {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    private void click(int id) {
        page().findViewById(id).performClick();
        settle();
    }

    /**
     * Runs the pager's smooth scroll to its end as frames would (Robolectric draws none), so the
     * pages out of reach are dropped and rebuilt when shown again.
     */
    private void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.computeScroll();
        pager.computeScroll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void back() {
        activity.onBackPressed();
        settle();
    }

    private void type(String text) {
        ((EditText) page().findViewById(R.id.survey_input)).setText(text);
        click(R.id.survey_continue);
    }

    /** Checks the choices at the given positions, then continues. */
    private void pick(int... positions) {
        for (int i : positions) {
            ((ViewGroup) page().findViewById(R.id.survey_choices)).getChildAt(i).performClick();
        }
        click(R.id.survey_continue);
    }

    /** Questions 1..9, answered; the pager is then on question 10 (page 10). */
    private void answerUpToQuestion10() {
        pick(0);
        type("Asha Juma");
        type("0712345678");
        type("0754000000");
        type("0688000000");
        type("1990");
        pick(1);
        type("500000");
        pick(0, 2);
        assertEquals(10, pager.getCurrentItem());
    }

    @Test
    public void hapanaSkipsToQuestion14AndFinishReturnsTheAnswers() throws Exception {
        answerUpToQuestion10();
        pick(1);
        assertEquals(14, pager.getCurrentItem());
        for (String id : new String[] {"11", "12", "13"}) {
            assertEquals("", Answers.getInstance().get_answer(id));
        }
        // Back to question 9: the rebuilt pages keep their ticks, so Continue stores them again.
        back();
        back();
        click(R.id.survey_continue);
        click(R.id.survey_continue);
        assertEquals(14, pager.getCurrentItem());
        type("Dar es Salaam");
        type("Kinondoni");
        click(R.id.survey_finish);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JSONObject answers = new JSONObject(shadowOf(activity).getResultIntent().getStringExtra("answers"));
        assertEquals(15, answers.length());
        for (int i = 1; i <= 15; i++) {
            answers.getString(String.valueOf(i));
        }
        assertEquals("NDIYO", answers.getString("1"));
        assertEquals("Asha Juma", answers.getString("2"));
        assertEquals("Mwanamke", answers.getString("7"));
        assertEquals("Kuanzisha biashara, Ada ya shule", answers.getString("9"));
        assertEquals("HAPANA", answers.getString("10"));
        assertEquals("", answers.getString("13"));
        assertEquals("Kinondoni", answers.getString("15"));
    }

    @Test
    public void backStepsOnePageExceptFourAfterQuestion14WithHapana() {
        pick(0);
        back();
        assertEquals(1, pager.getCurrentItem());
        pick(0);
        type("Asha Juma");
        assertEquals(3, pager.getCurrentItem());
        for (int i = 3; i < 10; i++) {
            click(R.id.survey_continue);
        }
        pick(1);
        back();
        assertEquals(10, pager.getCurrentItem());
        // The rebuilt page keeps HAPANA ticked, so Continue skips again.
        click(R.id.survey_continue);
        assertEquals(14, pager.getCurrentItem());
        type("Dodoma");
        assertEquals(15, pager.getCurrentItem());
        back();
        assertEquals(14, pager.getCurrentItem());
        back();
        assertEquals(10, pager.getCurrentItem());
    }
}
