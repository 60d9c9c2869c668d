/*
 * Drives SaveProductQsnStart under Robolectric through a full survey round trip. It checks the
 * intent sent to SurveyActivity, including the save_product_qsns_sw.json asset, and returns
 * answers keyed "1" to "10". It then checks the SaveProdQsnDao rows, the productResults Firebase
 * node, the messages shown, and that the result list appears at once. It also checks that clicking
 * a row reports that row's customer. The answer and asset helpers are shared with
 * LoanQsnStartTest.
 */
package songa.tz.naamini.finca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import songa.tz.naamini.finca.androidsurvey.SurveyActivity;
import songa.tz.naamini.finca.config.App;
import songa.tz.naamini.finca.model.SaveProdQsn;
import songa.tz.naamini.finca.model.SaveProdQsnDao;

/** SaveProductQsnStart saves a returned saving-products survey, lists it at once, and a row click says so. */
@RunWith(RobolectricTestRunner.class)
public class SaveProductQsnStartTest {

    @Before
    public void clearFirebase() {
        // Empties productResults before each test so the Firebase node holds only that test's
        // writes.
        FirebaseDatabase.getInstance().getReference("productResults").setValue(null);
    }

    @Test
    public void returnedAnswersAreSavedAndListedAtOnce() throws Exception {
        SaveProductQsnStart activity = Robolectric.buildActivity(SaveProductQsnStart.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The list stays hidden while nothing has been saved.
        assertEquals(View.GONE, list.getVisibility());
        List<SaveProdQsn> saved = returnSurvey(activity);
        assertEquals(1, saved.size());
        assertEquals("a2", saved.get(0).getCustomerName());
        // Answer keys map to fields here as 2 to customerName, 8 to savingGoals and 10 to
        // district.
        assertEquals("a8", saved.get(0).getSavingGoals());
        assertEquals("a10", saved.get(0).getDistrict());
        Map<?, ?> results = (Map<?, ?>) TestUtil.firebase("productResults").getValue();
        assertEquals(1, results.size());
        Map<?, ?> node = (Map<?, ?>) results.values().iterator().next();
        assertEquals("a8", node.get("savingGoals"));
        // The Firebase copy carries the same timestamp in milliseconds as the local row.
        assertEquals(saved.get(0).getTimestamp().getTime(), node.get("timestamp"));
        assertEquals(activity.getString(R.string.success), ((TextView) activity.findViewById(R.id.message)).getText().toString());

        // Once a row exists, the list is shown and the empty-state text is hidden, without any
        // extra click.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.noItemsTextView).getVisibility());
        assertEquals("a2", ((TextView) list.getChildAt(0).findViewById(R.id.customer_name)).getText().toString());
        // The row's phone line shows answer 3.
        assertEquals("a3", ((TextView) list.getChildAt(0).findViewById(R.id.customer_phone)).getText().toString());

        // Clicking the row's info layout must show a message naming that row's customer.
        list.getChildAt(0).findViewById(R.id.customer_info_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestUtil.showsText(activity.getWindow().getDecorView(), "Item a2 clicked"));
    }

    @Test
    public void offlineStoresLocallyAndARefusedInsertAsksToRetry() throws Exception {
        SaveProductQsnStart activity = Robolectric.buildActivity(SaveProductQsnStart.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so connectivity can be restored later in this test.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("a2", returnSurvey(activity).get(0).getCustomerName());
        assertTrue(TestUtil.showsText(activity.getWindow().getDecorView(), activity.getString(R.string.no_internet)));
        assertFalse(TestUtil.progressShowing());

        // Back online, a refused insert must ask the user to retry and hide the progress
        // indicator.
        shadowOf(cm).setActiveNetworkInfo(network);
        TestUtil.refuseInserts(SaveProdQsnDao.TABLENAME);
        // Still one row: the refused insert added nothing beyond the offline row saved earlier.
        assertEquals(1, returnSurvey(activity).size());
        assertTrue(TestUtil.showsText(activity.getWindow().getDecorView(), activity.getString(R.string.please_retry)));
        assertFalse(TestUtil.progressShowing());
    }

    /** Starts the survey, checks what it is given, returns answers "1".."10" and reads the stored rows. */
    private static List<SaveProdQsn> returnSurvey(SaveProductQsnStart activity) throws Exception {
        // Each call clicks the start button again on the same activity, so rows from earlier calls
        // remain in the DAO.
        activity.findViewById(R.id.button_survey_example_1).performClick();
        Intent survey = shadowOf(activity).getNextStartedActivity();
        assertEquals(SurveyActivity.class.getName(), survey.getComponent().getClassName());
        assertEquals(LoanQsnStartTest.asset(activity, "save_product_qsns_sw.json"), survey.getStringExtra("json_survey"));
        shadowOf(activity).receiveResult(survey, Activity.RESULT_OK,
                new Intent().putExtra("answers", LoanQsnStartTest.answers(10).toString()));
        // Lets the posted save and UI work finish before the table is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((App) activity.getApplication()).getDaoSession().getSaveProdQsnDao().loadAll();
    }
}
