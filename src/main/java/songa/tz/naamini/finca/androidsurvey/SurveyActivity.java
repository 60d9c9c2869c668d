/*
 * Runs a paged survey. It reads a JSON survey description from the launching intent, builds one
 * page per question of a known type between an optional start page and a closing end page, and
 * shows them in a ViewPager. Question pages move the pager through go_to_next and go_to_skip,
 * where one answer to question "10" jumps four pages ahead; onBackPressed mirrors that jump when
 * going backwards. Answers live in the shared Answers singleton, and event_survey_completed
 * returns them as JSON in the activity result and closes the activity.
 */
package songa.tz.naamini.finca.androidsurvey;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

import songa.tz.naamini.finca.R;
import songa.tz.naamini.finca.androidsurvey.adapters.AdapterFragmentQ;
import songa.tz.naamini.finca.androidsurvey.fragment.FragmentCheckboxes;
import songa.tz.naamini.finca.androidsurvey.fragment.FragmentChooseDate;
import songa.tz.naamini.finca.androidsurvey.fragment.FragmentEnd;
import songa.tz.naamini.finca.androidsurvey.fragment.FragmentMultiline;
import songa.tz.naamini.finca.androidsurvey.fragment.FragmentNumber;
import songa.tz.naamini.finca.androidsurvey.fragment.FragmentRadioboxes;
import songa.tz.naamini.finca.androidsurvey.fragment.FragmentStart;
import songa.tz.naamini.finca.androidsurvey.fragment.FragmentTextSimple;
import songa.tz.naamini.finca.androidsurvey.models.Question;
import songa.tz.naamini.finca.androidsurvey.models.SurveyPojo;

/*
 * Take the input of the bundle and the match to create your questions,
 * these data will be the questions and style of survey we make
 * */

public class SurveyActivity extends AppCompatActivity {
    /**
     * Page order is fixed in onCreate, and the page steps in go_to_skip and onBackPressed count
     * positions in that order.
     */
    private ViewPager mPager;
    private SurveyPojo mSurveyPojo;
    /**
     * This stays null unless the extras contain "style", and it is passed unchanged to every page.
     */
    private String style_string = null;
    /** Id of the question that last called go_to_skip, logged on Back. */
    private String lastQuestionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only Gson parse errors are caught. After one, the pager is left without an adapter.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main_survey);
            initToolbar();

            // Keeps the soft keyboard hidden when the activity opens, even if the first page asks
            // for text.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

            mPager = findViewById(R.id.pager);
            if (getIntent().getExtras() != null) {
                Bundle extras = getIntent().getExtras();
                mSurveyPojo = new Gson().fromJson(extras.getString("json_survey"), SurveyPojo.class);

                if (extras.containsKey("style")) {
                    style_string = extras.getString("style");
                }
            }


            ArrayList<Fragment> fragments = new ArrayList<>();
            // When the intro is shown it becomes page 0 and question pages start at index 1;
            // otherwise they start at 0.
            if (!mSurveyPojo.getSurveyProperties().getSkipIntro()) {

                FragmentStart f = new FragmentStart();
                Bundle b = new Bundle();
                // The start and end fragments must read their properties under this exact key
                // spelling.
                b.putSerializable("survery_properties", mSurveyPojo.getSurveyProperties());
                b.putString("style", style_string);
                f.setArguments(b);
                fragments.add(f);
            }


            // Each type string is compared exactly and case-sensitively. A question whose type
            // matches none gets no page, which shifts every later page index. For example,
            // questions typed "String", "Date" and "Slider" with the intro shown give four pages:
            // start, text, date and end.
            for (Question q : mSurveyPojo.getQuestions()) {
                if (q.getQuestionType().equals("String")) {
                    FragmentTextSimple f = new FragmentTextSimple();
                    Bundle f_b = new Bundle();
                    f_b.putSerializable("data", q);
                    f_b.putString("style", style_string);
                    f.setArguments(f_b);
                    fragments.add(f);
                }

                if (q.getQuestionType().equals("Checkboxes")) {
                    FragmentCheckboxes f = new FragmentCheckboxes();
                    Bundle f_b = new Bundle();
                    f_b.putSerializable("data", q);
                    f_b.putString("style", style_string);
                    f.setArguments(f_b);
                    fragments.add(f);
                }
                if (q.getQuestionType().equals("Radioboxes")) {
                    FragmentRadioboxes f = new FragmentRadioboxes();
                    Bundle f_b = new Bundle();
                    f_b.putSerializable("data", q);
                    f_b.putString("style", style_string);
                    f.setArguments(f_b);
                    fragments.add(f);
                }
                if (q.getQuestionType().equals("Number")) {
                    FragmentNumber f = new FragmentNumber();
                    Bundle f_b = new Bundle();
                    f_b.putSerializable("data", q);
                    f_b.putString("style", style_string);
                    f.setArguments(f_b);
                    fragments.add(f);
                }
                if (q.getQuestionType().equals("StringMultiline")) {
                    FragmentMultiline f = new FragmentMultiline();
                    Bundle f_b = new Bundle();
                    f_b.putSerializable("data", q);
                    f_b.putString("style", style_string);
                    f.setArguments(f_b);
                    fragments.add(f);
                }
                if (q.getQuestionType().equals("Date")) {
                    FragmentChooseDate f = new FragmentChooseDate();
                    Bundle f_b = new Bundle();
                    f_b.putSerializable("data", q);
                    f_b.putString("style", style_string);
                    f.setArguments(f_b);
                    fragments.add(f);
                }
            }


            // The end page is always last, so the page count is the number of known-type
            // questions, plus one, plus one more if the intro is shown.
            FragmentEnd f = new FragmentEnd();
            Bundle b_end = new Bundle();
            b_end.putSerializable("survery_properties", mSurveyPojo.getSurveyProperties());
            b_end.putString("style", style_string);
            f.setArguments(b_end);
            fragments.add(f);

            AdapterFragmentQ mAdapter = new AdapterFragmentQ(getSupportFragmentManager(), fragments);
            mPager.setAdapter(mAdapter);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    private void initToolbar() {
        // The up arrow enabled here is handled by onSupportNavigateUp, which steps back like the
        // Back key.
        getSupportActionBar().setTitle(R.string.description);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    public void go_to_next() {
        // ViewPager clamps an index past the last page, so calling this on the end page leaves the
        // pager where it is.
        mPager.setCurrentItem(mPager.getCurrentItem() + 1);
    }


    public void go_to_skip(String questionId, String answer) {
        Log.i("qsn_number_is?: ", questionId);
        lastQuestionId = questionId;
        Log.i("qsn_number_is?: ", lastQuestionId);
        // Only question "10" has a skip rule. For example, with the intro shown and question 10 on
        // page 10, the answer "HAPANA" clears answers 11 to 14 and moves to page 14; any other
        // answer moves to page 11.
        if (questionId.equals("10")) {
            if (answer.equals("HAPANA")) {
                // Empty answers are stored for the passed-over questions, so the result still
                // carries keys "11" through "14".
                Answers.getInstance().put_answer("11", "");
                Answers.getInstance().put_answer("12","");
                Answers.getInstance().put_answer("13","");
                Answers.getInstance().put_answer("14","");

                mPager.setCurrentItem(mPager.getCurrentItem() + 4);
            } else {
                mPager.setCurrentItem(mPager.getCurrentItem() + 1);
            }
        } else {
            mPager.setCurrentItem(mPager.getCurrentItem() +1);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // On the first page the default Back behaviour finishes the activity without setting a
        // result, so the caller receives RESULT_CANCELED.
        if (mPager.getCurrentItem() == 0) {
            super.onBackPressed();
        } else {
            Log.i("backPressed?: ", Answers.getInstance().get_answer("10") + " "+lastQuestionId);
            // Reverses the skip. If the page shown is question "14" and answer 10 is "HAPANA" in
            // any letter case, it moves back four pages, to question 10's page.
            // The forward check is case-sensitive.
            Question shown = (Question) ((AdapterFragmentQ) mPager.getAdapter()).getItem(mPager.getCurrentItem())
                    .getArguments().getSerializable("data");
            // The start and end pages built in onCreate carry no "data" argument, so shown is null
            // on them and Back moves one page.
            if (shown != null && "14".equals(shown.getQuestionId()) && "HAPANA".equalsIgnoreCase(Answers.getInstance().get_answer("10"))) {
                mPager.setCurrentItem(mPager.getCurrentItem() - 4);
            } else {
                mPager.setCurrentItem(mPager.getCurrentItem() - 1);
            }
        }
    }


    /*
     * Event: Survey Completed
     * */
    public void event_survey_completed(Answers answers) {
        Intent intent = new Intent();
        // The answers collected in the singleton go back to the caller as one JSON value under the
        // key "answers".
        intent.putExtra("answers", answers.get_json_object());
        // The caller receives this result in onActivityResult if it started the activity for a
        // result.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
