/*
 * Starts, saves and lists loan application surveys. The survey button opens SurveyActivity with a
 * survey JSON read from assets. onActivityResult parses the fifteen answers, keyed "1" to "15",
 * into the qsn fields, and saveQsns copies them into a LoanAppQsn and inserts it into the local
 * DAO. When online, the record is also pushed under a new key of the Firebase loanResults node,
 * and that node is watched. fetchLoanList reloads the DAO contents into the list shared with
 * LoanAdapter, both after creation and after every activity result.
 */
package songa.tz.naamini.finca;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import songa.tz.naamini.finca.activity.SplashScreen;
import songa.tz.naamini.finca.adapter.LoanAdapter;
import songa.tz.naamini.finca.androidsurvey.SurveyActivity;
import songa.tz.naamini.finca.androidsurvey.models.DaoSession;
import songa.tz.naamini.finca.config.App;
import songa.tz.naamini.finca.config.CustomDateFormat;
import songa.tz.naamini.finca.model.LoanAppQsn;
import songa.tz.naamini.finca.model.LoanAppQsnDao;

public class LoanQsnStart extends AppCompatActivity {
    /**
     * Request code given to startActivityForResult, so that onActivityResult can tell the survey's
     * result apart from any other.
     */
    private static final int SURVEY_REQUEST = 1337;
    private Button button_survey_example_1;
    private Button resultButton;

    private String whatLangIsSet;
    private SharedPreferences languageSharedPreferences;
    private SweetAlertDialog progressDialog;
    private RecyclerView recyclerView;
    private RelativeLayout loan_layout;
    private TextView noItemsTextView, heading;
    private LoanAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    private SharedPreferences loginSharedPreferences;
    private String access_token;
    /**
     * Raw survey answers and their fifteen values. onActivityResult sets them and saveQsns reads
     * them, so saveQsns needs a finished parse first.
     */
    private String answers_json, qsn1, qsn2, qsn3, qsn4, qsn5, qsn6, qsn7, qsn8, qsn9, qsn10, qsn11, qsn12, qsn13, qsn14, qsn15;
    final String date = CustomDateFormat.getFormattedDateAndTime();
    LoanAppQsnDao loanAppQsnDao;
    /**
     * The same list instance the adapter holds. fetchLoanList refills it in place instead of
     * replacing it, so the adapter keeps seeing the current data.
     */
    private List<LoanAppQsn> loanAppQsnList = new ArrayList<>();
    DaoSession daoSession;
    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotifyManager;
    private FirebaseDatabase mFirebaseInstance;
    private DatabaseReference mFirebaseDatabase;
    /**
     * Key of the most recent Firebase push. savingToFirebase sets it and addResultChangeListener
     * reads it.
     */
    private String loanResultId;

    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: initComponents must run before fetchLoanList, which uses the DAO,
        // recycler view, heading and adapter it creates. Any exception is only printed, which can
        // leave the screen partly set up.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_qsn_start);
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            initToolbar();
            initComponents();
            fetchLoanList();
            setUpListView();
            handleONClicks();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initComponents() {
        mAdapter = new LoanAdapter(this, loanAppQsnList);
        progressDialog = new SweetAlertDialog(this);
        mNotifyManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        button_survey_example_1 = findViewById(R.id.button_survey_example_1);
        resultButton = findViewById(R.id.resultButton);
        noItemsTextView = findViewById(R.id.noItemsTextView);
        heading = findViewById(R.id.heading);
        loan_layout = findViewById(R.id.loan_layout);
        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayout.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(mAdapter);

        // The stored language falls back to "sw" when none was saved.
        languageSharedPreferences = getSharedPreferences("language", Context.MODE_PRIVATE);
        whatLangIsSet = languageSharedPreferences.getString("languageToLoad", "sw");

        // The DAO comes from the session held by the App application object, so stored records
        // outlive this activity.
        daoSession = ((App) getApplication()).getDaoSession();
        loanAppQsnDao = daoSession.getLoanAppQsnDao();

        mFirebaseInstance = FirebaseDatabase.getInstance();
        // get reference to 'loanResults' node
        mFirebaseDatabase = mFirebaseInstance.getReference("loanResults");
    }

    private void initToolbar() {
        getSupportActionBar().setTitle(getString(R.string.loan_application));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts like the back button.
        onBackPressed();
        return true;
    }

    public void handleONClicks() {
        button_survey_example_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoanQsnStart.this, SurveyActivity.class);
                // loadSurveyJson returns null when the asset can't be read, and that null is what
                // goes into the extra.
                intent.putExtra("json_survey",
                        loadSurveyJson("loan_app_qsns_sw.json"));
                startActivityForResult(intent, SURVEY_REQUEST);
            }
        });

        resultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloads first, so the size check below sees the current database contents.
                fetchLoanList();
                // Logging happens only after a survey has been answered during this activity's
                // lifetime and at least one record is stored.
                if (answers_json != null && !answers_json.isEmpty()) {
                    if (loanAppQsnList.size() != 0) {
                        Gson gson = new Gson();
                        // JAVA object to JSON format
                        Log.i("answeressssssS: ", gson.toJson(loanAppQsnDao.loadAll()));
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and cancelled surveys skip parsing and go straight to the reload at
        // the end.
        if (requestCode == SURVEY_REQUEST && resultCode == RESULT_OK) {
            // With RESULT_OK, the result intent's extras are expected to hold an "answers" string
            // containing one JSON object.
            answers_json = data.getExtras().getString("answers");
            Log.d("****", "****************** WE HAVE ANSWERS ******************");
            Log.v("LOAN ANSWERS JSON", answers_json);
            Log.d("****", "*****************************************************");

            try {
                // getString throws JSONException when any key from "1" to "15" is missing. A
                // partial answer set therefore ends in the catch, and nothing is saved or
                // announced.
                JSONObject jObj = new JSONObject(answers_json);
                qsn1 = jObj.getString("1");
                qsn2 = jObj.getString("2");
                qsn3 = jObj.getString("3");
                qsn4 = jObj.getString("4");
                qsn5 = jObj.getString("5");
                qsn6 = jObj.getString("6");
                qsn7 = jObj.getString("7");
                qsn8 = jObj.getString("8");
                qsn9 = jObj.getString("9");
                qsn10 = jObj.getString("10");
                qsn11 = jObj.getString("11");
                qsn12 = jObj.getString("12");
                qsn13 = jObj.getString("13");
                qsn14 = jObj.getString("14");
                qsn15 = jObj.getString("15");

                Log.v("ANSWERS JSON", qsn1 + " " + qsn2 + " " + qsn3 + " "
                        + qsn4 + " " + qsn5 + " " + qsn6 + " " + qsn7 + " " + qsn8 + " "
                        + qsn9 + " " + qsn10 + " " + qsn11 + " " + qsn12 + " "
                        + qsn13 + " " + qsn14 + " " + qsn15);
                Log.d("****", "*****************************************************");

                //if there is network and saving is successfull then

                if (App.isOnline()) {
                    // If this succeeds, the success snackbar appears alongside the success dialog
                    // that savingToFirebase shows.
                    if (saveQsns()) {
                        snackBarIconSuccess();
                    } else {
                        snackBarIconError(getString(R.string.error_occured));
                    }
                } else {
                    // Offline the application is still stored locally; only Firebase is skipped.
                    saveQsns();
                    // savingToFirebase has already shown the same no-internet snackbar while
                    // offline, so this one follows it.
                    snackBarIconError(getString(R.string.no_internet));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reloads on every return, including cancelled results and other request codes, after
        // the new answers are saved so that they are listed at once.
        fetchLoanList();
    }

    /*create function to save qsn to firebase and local database*/
    private boolean saveQsns() {
        // An exception closes the progress dialog and returns false.
        try {
            // A new progress dialog replaces the one made in initComponents. savingToFirebase or
            // the catch below dismisses it.
            progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
            progressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            progressDialog.setTitleText(getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.show();
            LoanAppQsn loanAppQsn = new LoanAppQsn();
            // An empty answer leaves its property unset instead of storing an empty string. The
            // same rule applies to all fifteen answers.
            if (!qsn1.isEmpty()) loanAppQsn.setIsTanzanian(qsn1);
            if (!qsn2.isEmpty()) loanAppQsn.setCustomerName(qsn2);
            if (!qsn3.isEmpty()) loanAppQsn.setPhoneNo1(qsn3);
            if (!qsn4.isEmpty()) loanAppQsn.setPhoneNo2(qsn4);
            if (!qsn5.isEmpty()) loanAppQsn.setPhoneNo3(qsn5);
            if (!qsn6.isEmpty()) loanAppQsn.setYob(qsn6);
            if (!qsn7.isEmpty()) loanAppQsn.setGender(qsn7);
            if (!qsn8.isEmpty()) loanAppQsn.setLoanAmount(qsn8);
            if (!qsn9.isEmpty()) loanAppQsn.setLoanGoals(qsn9);
            if (!qsn10.isEmpty()) loanAppQsn.setCustomerOwnsBusiness(qsn10);
            if (!qsn11.isEmpty()) loanAppQsn.setBusinessRegistered(qsn11);
            if (!qsn12.isEmpty()) loanAppQsn.setTypeOfBusiness(qsn12);
            if (!qsn13.isEmpty()) loanAppQsn.setHowLong(qsn13);
            if (!qsn14.isEmpty()) loanAppQsn.setRegion(qsn14);
            if (!qsn15.isEmpty()) loanAppQsn.setDistrict(qsn15);
            // Stamped with the time of saving.
            loanAppQsn.setTimestamp(new Date());

            //save to local db
            loanAppQsnDao.insert(loanAppQsn);
            savingToFirebase(loanAppQsn);
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.dismissWithAnimation();
            return false;
        }
        return true;
    }

    /**
     * Checks connectivity itself, so it can be called on its own. Offline, it only closes the
     * progress dialog and shows the no-internet snackbar.
     */
    public void savingToFirebase(LoanAppQsn loanAppQsn) {
        //check internet
        if (App.isOnline()) {
            // Creating new loan result node, which returns the unique key value
            // new node would be /loanResults/$key/
            // push() makes a new key on every save, so each application becomes its own child of
            // loanResults. The key is kept for the change listener.
            loanResultId = mFirebaseDatabase.push().getKey();

            try {
                if (loanResultId != null) { // Checking if loanResultId value is not null
                    //Access firebase instance
                    mFirebaseDatabase.child(loanResultId).setValue(loanAppQsn);
                    Log.d("loanData: ", "savedToFirebase ");
                    progressDialog.dismissWithAnimation();
                    final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
                    pDialog.setTitleText(getString(R.string.success))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    pDialog.dismissWithAnimation();
                                }
                            }).show();
                }
            } catch (Exception e) {
                progressDialog.dismissWithAnimation();
                final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.failed))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                pDialog.dismissWithAnimation();
                            }
                        }).show();
                e.printStackTrace();
            }

            // Runs even after an exception above and attaches a listener to this save's node. Each
            // online save adds one more listener.
            addResultChangeListener();
        } else {
            progressDialog.dismissWithAnimation();
            snackBarIconError(getString(R.string.no_internet));
        }
    }

    //listening for changes to the saved loan result
    private void addResultChangeListener() {
        // Loan data is read from /loanResults/<loanResultId>/
        mFirebaseDatabase.child(loanResultId).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Fires once with the current value and again on each change. A missing node
                // yields null, which is only logged.
                LoanAppQsn loanAppQsn = dataSnapshot.getValue(LoanAppQsn.class);
                // Loan data is null
                if (loanAppQsn == null) {
                    Log.e("loanData", "Loan data is null!");
                    return;
                }
                Log.i("loanData", "Loan data is changed!" + loanAppQsn.getCustomerName());
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
                Log.e("loanData", "Failed to read user", error.toException());
            }
        });
    }

    /**
     * Replaces the list contents with all stored records and then notifies the adapter. A
     * non-empty result shows the recycler and heading, and an empty one hides both.
     */
    private void fetchLoanList() {
        loanAppQsnList.clear();
        loanAppQsnList.addAll(loanAppQsnDao.loadAll());
        Log.e("loanlist?: ", String.valueOf(loanAppQsnList));
        if (loanAppQsnList.size() != 0) {
            for (LoanAppQsn loanAppQsn : loanAppQsnList) {
                recyclerView.setVisibility(View.VISIBLE);
                heading.setVisibility(View.VISIBLE);
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            heading.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Reads the named asset into one UTF-8 string, with the buffer sized from available(). Returns
     * null on an IOException.
     */
    private String loadSurveyJson(String filename) {
        String json = null;
        try {
            InputStream is = getAssets().open(filename);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return json;
    }

    private void setUpListView() {
    }

    /**
     * The snackbar's own background is made transparent and its padding removed, so the custom
     * view inserted at index 0 sets the whole look: success text, done icon, green background.
     */
    private void snackBarIconSuccess() {
        try {
            final Snackbar snackbar = Snackbar.make(loan_layout, "", Snackbar.LENGTH_LONG);
            View snackView = getLayoutInflater().inflate(R.layout.snackbar_success_text, null);

            snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
            Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
            snackbarLayout.setPadding(0, 0, 0, 0);

            ((TextView) snackView.findViewById(R.id.message)).setText(getString(R.string.success));
            ((ImageView) snackView.findViewById(R.id.icon)).setImageResource(R.drawable.ic_done);
            snackView.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.green_500));
            snackbarLayout.addView(snackView, 0);
            snackbar.show();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same inflated layout as the success snackbar, but with the given message, a close
     * icon and a red background.
     */
    private void snackBarIconError(String message) {
        try {
            final Snackbar snackbar = Snackbar.make(loan_layout, "", Snackbar.LENGTH_LONG);
            View snackView = getLayoutInflater().inflate(R.layout.snackbar_success_text, null);
            snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
            Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
            snackbarLayout.setPadding(0, 0, 0, 0);

            ((TextView) snackView.findViewById(R.id.message)).setText(message);
            ((ImageView) snackView.findViewById(R.id.icon)).setImageResource(R.drawable.ic_close);
            snackView.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.red_600));
            snackbarLayout.addView(snackView, 0);
            snackbar.show();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem logout = menu.findItem(R.id.action_logout);
        MenuItem share = menu.findItem(R.id.action_share);
        share.setVisible(false);
        // Logout is offered only when App.isSkipped is false. Sharing is always hidden on this
        // screen.
        if (App.isSkipped) {
            logout.setVisible(false);
        } else {
            logout.setVisible(true);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_logout) {
            new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText(getString(R.string.success_logout))
                    .setConfirmText(getString(R.string.okay))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            // Logout runs 500 ms after confirmation, on the Timer's own thread
                            // rather than the UI thread.
                            new Timer().schedule(new LogOutTimerTask(), 500);
                        }
                    })
                    .show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Clears every entry in the LoginPreferences file, then opens SplashScreen in a fresh task.
     * Its flags clear this activity and any others from the back stack, and then this one
     * finishes.
     */
    private class LogOutTimerTask extends TimerTask {
        @Override
        public void run() {
            SharedPreferences.Editor editor = getSharedPreferences("LoginPreferences",
                    Context.MODE_PRIVATE).edit();
            editor.clear();
            editor.apply();

            Intent i = new Intent(LoanQsnStart.this, SplashScreen.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();
        }
    }
}
