/*
 * Drives LoanQsnStart under Robolectric. The test clicks the survey button and checks the
 * SurveyActivity intent and its JSON asset, then returns an answers JSON as the activity result.
 * After running queued main-looper work, it inspects the LoanAppQsnDao rows, the loanResults
 * Firebase node, the snackbar text and the result list. One activity instance is kept per test, so
 * later surveys in the same test add to what earlier ones saved. The tests also cover a missing
 * answer key, a refused insert and no network.
 */
package songa.tz.naamini.finca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import songa.tz.naamini.finca.androidsurvey.SurveyActivity;
import songa.tz.naamini.finca.config.App;
import songa.tz.naamini.finca.model.LoanAppQsn;
import songa.tz.naamini.finca.model.LoanAppQsnDao;

/** LoanQsnStart starts the loan survey and saves its answers locally and under loanResults. */
@RunWith(RobolectricTestRunner.class)
public class LoanQsnStartTest {
    /**
     * Created lazily by the first returnSurvey call and reused by later calls in the same test.
     */
    private LoanQsnStart activity;

    @Before
    public void clearFirebase() {
        // Empties loanResults before each test so that Firebase counts and null checks start from
        // nothing.
        FirebaseDatabase.getInstance().getReference("loanResults").setValue(null);
    }

    static String asset(Context context, String name) throws Exception {
        // The \A delimiter matches only at input start, so next() returns the whole asset as one
        // token; an empty asset would make next() throw.
        return new Scanner(context.getAssets().open(name), "UTF-8").useDelimiter("\\A").next();
    }

    /** Answers "1".."count" as "a1", "a2"…, without the keys listed in skip. */
    static JSONObject answers(int count, String... skip) throws Exception {
        // For example, answers(3, "2") builds {"1":"a1","3":"a3"}.
        JSONObject answers = new JSONObject();
        for (int i = 1; i <= count; i++) {
            answers.put(String.valueOf(i), "a" + i);
        }
        for (String key : skip) {
            answers.remove(key);
        }
        return answers;
    }

    private List<LoanAppQsn> returnSurvey(JSONObject answers) throws Exception {
        if (activity == null) {
            // Built and run through its lifecycle only once per test.
            activity = Robolectric.buildActivity(LoanQsnStart.class).setup().get();
        }
        activity.findViewById(R.id.button_survey_example_1).performClick();
        Intent survey = shadowOf(activity).getNextStartedActivity();
        assertEquals(SurveyActivity.class.getName(), survey.getComponent().getClassName());
        assertEquals(asset(activity, "loan_app_qsns_sw.json"), survey.getStringExtra("json_survey"));
        // Hands back RESULT_OK with the answers as a JSON string under the extra "answers", as the
        // survey screen would.
        shadowOf(activity).receiveResult(survey, Activity.RESULT_OK,
                new Intent().putExtra("answers", answers.toString()));
        // Runs work the activity posted to the main looper, so saving and UI updates finish before
        // rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((App) activity.getApplication()).getDaoSession().getLoanAppQsnDao().loadAll();
    }

    private String snackbarText() {
        TextView message = activity.findViewById(R.id.message);
        // Null means no snackbar message view is present.
        return message == null ? null : message.getText().toString();
    }

    @Test
    public void returnedAnswersAreSavedLocallyAndToFirebase() throws Exception {
        // Answer 12 is blank; the assertions below expect it to be stored as a null
        // typeOfBusiness.
        JSONObject answers = answers(15).put("12", "");
        List<LoanAppQsn> saved = returnSurvey(answers);

        assertEquals(1, saved.size());
        LoanAppQsn loan = saved.get(0);
        assertEquals("a1", loan.getIsTanzanian());
        assertEquals("a2", loan.getCustomerName());
        // These checks fix the mapping of answer keys: 1 to isTanzanian, 2 to customerName, 9 to
        // loanGoals, 13 to howLong and 15 to district.
        assertEquals("a9", loan.getLoanGoals());
        assertEquals("a13", loan.getHowLong());
        assertEquals("a15", loan.getDistrict());
        assertNull(loan.getTypeOfBusiness());
        Map<?, ?> results = (Map<?, ?>) TestUtil.firebase("loanResults").getValue();
        assertEquals(1, results.size());
        Map<?, ?> node = (Map<?, ?>) results.values().iterator().next();
        assertEquals("a2", node.get("customerName"));
        assertEquals("a15", node.get("district"));
        // The Firebase copy must carry the same timestamp in milliseconds as the local row.
        assertEquals(loan.getTimestamp().getTime(), node.get("timestamp"));
        assertEquals(activity.getString(R.string.success), snackbarText());

        // Listed at once; a second application is listed beside it.
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(1, list.getChildCount());
        // The second survey goes through the same activity; the list shows both rows only after
        // resultButton is clicked and the looper is idled.
        returnSurvey(answers(15));
        activity.findViewById(R.id.resultButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getChildCount());
    }

    @Test
    public void answersMissingAKeyOrRefusedByTheDatabaseSaveNothing() throws Exception {
        // Without key 15, nothing is stored locally or in Firebase and no message appears.
        assertTrue(returnSurvey(answers(15, "15")).isEmpty());
        assertNull(TestUtil.firebase("loanResults").getValue());
        assertNull(snackbarText());

        // After inserts into the loan table are refused, the error message shows, nothing reaches
        // Firebase and the progress indicator is hidden.
        TestUtil.refuseInserts(LoanAppQsnDao.TABLENAME);
        assertTrue(returnSurvey(answers(15)).isEmpty());
        assertNull(TestUtil.firebase("loanResults").getValue());
        assertEquals(activity.getString(R.string.error_occured), snackbarText());
        assertFalse(TestUtil.progressShowing());
    }

    @Test
    public void offlineStoresLocallyAndSaysSo() throws Exception {
        // A null active network stands for being offline: the row is still saved locally, Firebase
        // receives nothing, and the no-internet message is shown.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("a2", returnSurvey(answers(15)).get(0).getCustomerName());
        assertNull(TestUtil.firebase("loanResults").getValue());
        assertEquals(activity.getString(R.string.no_internet), snackbarText());
        assertFalse(TestUtil.progressShowing());
    }
}
