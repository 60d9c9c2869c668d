/*
 * Lists the saving-product questionnaire rows kept in a local DAO table in a RecyclerView, and
 * starts SurveyActivity with a questionnaire JSON read from assets. When the survey returns,
 * onActivityResult reads answers keyed "1" to "10" into the qsn fields. saveQsns then copies those
 * fields into a SaveProdQsn, inserts it locally and hands it to saveToFirebase, which pushes it
 * under a new key in productResults and attaches a change listener to that key. fetchProductList
 * is the one place that refills the shared saveProdQsnList and switches between the list and the
 * empty-state text. The options menu offers logout, which clears login preferences and restarts at
 * the splash screen.
 */
package songa.tz.naamini.finca;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import songa.tz.naamini.finca.adapter.AdapterSaveProduct;
import songa.tz.naamini.finca.androidsurvey.SurveyActivity;
import songa.tz.naamini.finca.androidsurvey.models.DaoSession;
import songa.tz.naamini.finca.config.App;
import songa.tz.naamini.finca.config.CustomDateFormat;
import songa.tz.naamini.finca.model.LoanAppQsn;
import songa.tz.naamini.finca.model.SaveProdQsn;
import songa.tz.naamini.finca.model.SaveProdQsnDao;

public class SaveProductQsnStart extends AppCompatActivity {

    /*
       This class shows the list of saving product questionnaire results saved locally,
       if there are any.
       A new survey result is received in onActivityResult() (request 1337),
       then saved locally and to Firebase.
     */
    private static final int SURVEY_REQUEST = 1337;
    /**
     * Set once when the activity object is constructed, so it holds the creation time, not the
     * save time; saved rows get their own timestamp in saveQsns.
     */
    final String date = CustomDateFormat.getFormattedDateAndTime();
    private Button button_survey_example_1, resultButton;
    /**
     * Replaced with a fresh dialog on every saveQsns call; saveToFirebase and the catch in
     * saveQsns dismiss whichever instance is current at that moment.
     */
    private SweetAlertDialog progressDialog;
    /**
     * Stays null until a survey returns RESULT_OK in this activity instance; the result button
     * depends on that.
     */
    private String answers_json;

    private String whatLangIsSet;
    private DatabaseReference mFirebaseDatabase;
    private FirebaseDatabase mFirebaseInstance;

    /**
     * The qsn fields hold the answers from the latest survey result; saveQsns reads these fields,
     * so it is only meaningful after onActivityResult has filled them.
     */
    private String qsn1;
    private String qsn2;
    private String qsn3;
    private String qsn4;
    private String qsn5;
    private String qsn6;
    private String qsn7;
    private String qsn8;
    private String qsn9;
    private String qsn10;

    private TextView noItemsTextView;
    private TextView heading;

    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    /**
     * This same list object is handed to the adapter, so it is only ever cleared and refilled in
     * place; assigning a new list here would leave the adapter showing the old one.
     */
    private List<SaveProdQsn> saveProdQsnList = new ArrayList<>();

    private AdapterSaveProduct mAdapter;
    /**
     * Set by saveToFirebase on each push and read right after by addResultChangeListener, so it
     * always names the most recent pushed child.
     */
    private String productResultId;

    RelativeLayout save_layout;
    SaveProdQsnDao saveProdQsnDao;
    SharedPreferences sharedPreferences;
    DaoSession daoSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_saving_product_qsn_start);
            initToolbar();
            initComponents();
            // fetchProductList needs initComponents to have run first, because it uses daoSession,
            // recyclerView, heading and mAdapter. Any exception here is only printed, so the
            // screen can open half set up.
            fetchProductList();
            // Must follow initComponents, because the click listener is set on the adapter created
            // there.
            setUpListView();
            handleONClicks();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initToolbar() {
        getSupportActionBar().setTitle(getString(R.string.saving_products));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private void initComponents() {

        // This instance is replaced in saveQsns before any dialog is shown.
        progressDialog = new SweetAlertDialog(SaveProductQsnStart.this, SweetAlertDialog.PROGRESS_TYPE);
        mAdapter = new AdapterSaveProduct(SaveProductQsnStart.this, saveProdQsnList);

        button_survey_example_1 = findViewById(R.id.button_survey_example_1);
        resultButton = findViewById(R.id.resultButton);
        save_layout = findViewById(R.id.save_layout);
        noItemsTextView = findViewById(R.id.noItemsTextView);
        heading = findViewById(R.id.heading);
        recyclerView = findViewById(R.id.recyclerView);

        // The list's own size does not depend on its contents, so the RecyclerView can skip
        // re-measuring itself when the data changes.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false); // set LayoutManager to RecyclerView
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(mAdapter); // set the Adapter to RecyclerView

        // "sw" is used when no language has been stored yet.
        sharedPreferences = getSharedPreferences("language", MODE_PRIVATE);
        whatLangIsSet = sharedPreferences.getString("languageToLoad", "sw");

        // App class can be used to get DaoSession
        daoSession = ((App) getApplication()).getDaoSession();
        // The same DAO serves fetchProductList, saveQsns and the result button's log dump.
        saveProdQsnDao = daoSession.getSaveProdQsnDao();

        // Initializing Firebase Database.
        mFirebaseInstance = FirebaseDatabase.getInstance();
        // Every saved result is pushed as a child of the productResults node.
        mFirebaseDatabase = mFirebaseInstance.getReference("productResults");
    }

    private void setUpListView() {
        // A row tap only shows a snackbar with that row's customer name; nothing else happens.
        mAdapter.setOnItemClickListener(new AdapterSaveProduct.OnItemClickListener() {
            @Override
            public void onItemClick(View view, SaveProdQsn saveProdQsn, int pos) {
                Snackbar.make(save_layout, "Item " + saveProdQsn.getCustomerName() + " clicked", Snackbar.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves exactly like the back button.
        onBackPressed();
        return true;
    }

    public void handleONClicks() {
        button_survey_example_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SaveProductQsnStart.this, SurveyActivity.class);
                // loadSurveyJson returns null when the asset cannot be read, and in that case the
                // extra is put as null.
                intent.putExtra("json_survey", loadSurveyJson("save_product_qsns_sw.json"));
                // The answers come back in onActivityResult under request code 1337.
                startActivityForResult(intent, SURVEY_REQUEST);
            }
        });


        resultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchProductList();
                // fetchProductList runs first so the size check sees the current table. answers_json
                // is set only after a survey has returned in this activity instance.
                if (answers_json != null && !answers_json.isEmpty() && saveProdQsnList.size() != 0) {
                    // Serialises every stored row with Gson only to write it to the log; nothing
                    // on screen changes apart from fetchProductList's refresh.
                    String r = new Gson().toJson(saveProdQsnDao.loadAll());
                    Log.i("saved!nsweressssssS: ", r);
                }
            }
        });
    }


    private void fetchProductList() {
        // Clearing before addAll keeps the list equal to the table; without it each reload would
        // append every row again.
        saveProdQsnList.clear(); // to ensure don't duplicate
        saveProdQsnList.addAll(saveProdQsnDao.loadAll());

        // The visibility calls sit inside the loop but give the same result as running once; the
        // loop's real per-row work is the log line, e.g. three stored rows give three lines, each
        // ending "size: 3".
        if (saveProdQsnList.size() != 0) {
            for (SaveProdQsn saveProdQsn : saveProdQsnList) {
                recyclerView.setVisibility(View.VISIBLE);
                heading.setVisibility(View.VISIBLE);
                noItemsTextView.setVisibility(View.GONE);
                Log.i("saveProdQsns:", " Name:" + saveProdQsn.getCustomerName() + " date: " + saveProdQsn.getTimestamp() + " size: " + saveProdQsnList.size());
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            heading.setVisibility(View.GONE);
            noItemsTextView.setVisibility(View.VISIBLE);
            Log.i("tableSaveProducts:", "is empty!");
        }

        // A full refresh is needed because the whole list content was replaced.
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Receiving the answers in this method.
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed survey skips this block entirely, so data is never read for it.
        if (requestCode == SURVEY_REQUEST && resultCode == RESULT_OK) {
            answers_json = data.getExtras().getString("answers");
            Log.d("****", "****************** WE HAVE ANSWERS ******************");
            Log.v("ANSWERS JSON", answers_json);
            Log.d("****", "*****************************************************");

            try {
                // getString throws JSONException when a key is missing, for example an answer set
                // without "10". In that case the save is skipped and no snackbar appears, while
                // the qsn fields read before the missing key already hold the new values.
                JSONObject jsonObject = new JSONObject(answers_json);
                qsn1 = jsonObject.getString("1");
                qsn2 = jsonObject.getString("2");
                qsn3 = jsonObject.getString("3");
                qsn4 = jsonObject.getString("4");
                qsn5 = jsonObject.getString("5");
                qsn6 = jsonObject.getString("6");
                qsn7 = jsonObject.getString("7");
                qsn8 = jsonObject.getString("8");
                qsn9 = jsonObject.getString("9");
                qsn10 = jsonObject.getString("10");

                Log.v("ANSWERS JSON", qsn1 + " " + qsn2 + " " + qsn3 + " " + qsn5 + " " + qsn6 + " " + qsn7 + " " + qsn8 + " " + qsn9 + " " + qsn10);
                Log.d("****", "*****************************************************");

                // proceed with saving to local db and Firebase
                if (App.isOnline()) {
                    boolean saved = saveQsns();
                    if (saved) {
                        snackBarIconSuccess();
                    } else {
                        snackBarIconError(getString(R.string.please_retry));
                    }
                } else {
                    // Offline the answers are still stored locally.
                    saveQsns();
                    // The no-internet message is shown whatever saveQsns returns.
                    snackBarIconError(getString(R.string.no_internet));
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The list is reloaded on every result, including a cancelled one, after the new answers
        // are saved so that the saved row is listed at once.
        fetchProductList();
    }

    private boolean saveQsns() {
        try {
            // Non-cancellable, so it stays up until saveToFirebase or the catch below dismisses
            // it.
            progressDialog = new SweetAlertDialog(SaveProductQsnStart.this, SweetAlertDialog.PROGRESS_TYPE);
            progressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            progressDialog.setTitleText(getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.show();

            SaveProdQsn saveProdQsn = new SaveProdQsn();
            // Empty answers leave the field at the model's default. A null answer throws here, and
            // the catch below closes the progress dialog and returns false.
            if (!qsn1.isEmpty())
                saveProdQsn.setIsTanzanian(qsn1);
            if (!qsn2.isEmpty())
                saveProdQsn.setCustomerName(qsn2);
            if (!qsn3.isEmpty())
                saveProdQsn.setPhoneNo1(qsn3);
            if (!qsn4.isEmpty())
                saveProdQsn.setPhoneNo2(qsn4);
            if (!qsn5.isEmpty())
                saveProdQsn.setPhoneNo3(qsn5);
            if (!qsn6.isEmpty())
                saveProdQsn.setYob(qsn6);
            if (!qsn7.isEmpty())
                saveProdQsn.setGender(qsn7);
            if (!qsn8.isEmpty())
                saveProdQsn.setSavingGoals(qsn8);
            if (!qsn9.isEmpty())
                saveProdQsn.setRegion(qsn9);
            if (!qsn10.isEmpty())
                saveProdQsn.setDistrict(qsn10);
            // The timestamp is taken at save time; the fetchProductList log prints it for each
            // row.
            saveProdQsn.setTimestamp(new Date());

            // The local insert comes before the Firebase push. A false return can therefore still
            // leave the row stored locally, for example when push or addResultChangeListener
            // throws.
            saveProdQsnDao.insert(saveProdQsn);
            saveToFirebase(saveProdQsn);

        } catch (Exception ex) {
            ex.printStackTrace();
            progressDialog.dismissWithAnimation();
            return false;
        }
        return true;
    }

    private void saveToFirebase(SaveProdQsn saveProdQsn) {
        // push() creates a new unique child key on the client, so each saved result gets its own
        // node rather than overwriting an earlier one.
        productResultId = mFirebaseDatabase.push().getKey();
        try {

            // With a null key the write and both dialogs are skipped.
            if (productResultId != null) {
                // setValue is asynchronous; the success dialog below appears as soon as the write
                // is issued, not when the server confirms it.
                mFirebaseDatabase.child(productResultId).setValue(saveProdQsn);

                Log.d("productData: ", "savedToFirebase ");
                progressDialog.dismissWithAnimation();
                SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
                pDialog.setTitleText(getString(R.string.success))
                        .setConfirmText(getString(R.string.okay))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                pDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
        } catch (Exception e) {
            // Only exceptions thrown synchronously by setValue or the dialog code land here; a
            // later server-side failure does not.
            progressDialog.dismissWithAnimation();
            SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
            pDialog.setTitleText(getString(R.string.failed))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            pDialog.dismissWithAnimation();
                        }
                    })
                    .show();

            e.printStackTrace();
        }
        // Runs after both the success and the failure path.
        addResultChangeListener();
    }

    private void addResultChangeListener() {
        // Data change listener for the saved result
        mFirebaseDatabase.child(productResultId).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The snapshot is mapped onto LoanAppQsn, and only its customer name is read, for
                // logging.
                LoanAppQsn result = dataSnapshot.getValue(LoanAppQsn.class);
                // Check for null
                if (result == null) {
                    Log.e("loanData", "Loan data is null!");
                    return;
                }
                Log.i("loanData", "Loan data is changed!" + result.getCustomerName());
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
                Log.e("loanData", "Failed to read user", error.toException());
            }
        });
    }


    /**
     * The only caller passes "save_product_qsns_sw.json".
     */
    @SuppressWarnings("SameParameterValue")
    /**
     * Loads a JSON file into String from assets folder.
     * @param filename file path inside the assets folder
     * @return the file contents, or null if it could not be read
     */
    private String loadSurveyJson(String filename) {
        try {
            InputStream is = getAssets().open(filename);
            // The buffer is sized from available() and filled with a single read call.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            // The bytes are decoded as UTF-8 to build the JSON string passed to SurveyActivity.
            return new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }


    private void snackBarIconSuccess() {
        // The snackbar's own text is empty; the inflated layout added below carries the message
        // and icon.
        Snackbar snackbar = Snackbar.make(save_layout, "", Snackbar.LENGTH_LONG);
        View snackView = getLayoutInflater().inflate(R.layout.snackbar_success_text, null);
        // A transparent background and zero padding let only the inflated layout's colour show.
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);

        Snackbar.SnackbarLayout snackBarView = (Snackbar.SnackbarLayout) snackbar.getView();
        snackBarView.setPadding(0, 0, 0, 0);

        TextView textViewTop = snackView.findViewById(R.id.message);
        textViewTop.setText(getString(R.string.success));
        ImageView imageView = snackView.findViewById(R.id.icon);
        imageView.setImageResource(R.drawable.ic_done);

        snackView.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.green_500));
        // Index 0 places the custom view before the snackbar's default children.
        snackBarView.addView(snackView, 0);
        snackbar.show();
    }

    private void snackBarIconError(String message) {
        Snackbar snackbar = Snackbar.make(save_layout, "", Snackbar.LENGTH_LONG);
        // Reuses the success layout and changes only the text, icon and colour to red.
        View snackView = getLayoutInflater().inflate(R.layout.snackbar_success_text, null);

        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout snackBarView = (Snackbar.SnackbarLayout) snackbar.getView();
        snackBarView.setPadding(0, 0, 0, 0);

        TextView textViewTop = snackView.findViewById(R.id.message);
        textViewTop.setText(message);
        ImageView imageView = snackView.findViewById(R.id.icon);
        imageView.setImageResource(R.drawable.ic_close);

        snackView.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.red_600));
        snackBarView.addView(snackView, 0);
        snackbar.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem logout = menu.findItem(R.id.action_logout);
        // The share item from the shared menu is always hidden on this screen.
        menu.findItem(R.id.action_share).setVisible(false);
        // App.isSkipped hides logout; otherwise it is shown.
        if (App.isSkipped) {
            logout.setVisible(false);
        } else {
            logout.setVisible(true);
        }
        return true;
    }

    // logs out when the logout item is clicked
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_logout) {
            new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText(getString(R.string.success_logout))
                    .setConfirmText(getString(R.string.okay))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            // The logout work runs 500 ms later on the Timer's background thread,
                            // not on the UI thread.
                            new Timer().schedule(new LogOutTimerTask(), 500);
                        }
                    })
                    .show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private class LogOutTimerTask extends TimerTask {
        @Override
        public void run() {
            // Clearing the whole LoginPreferences file removes every stored login value, not one
            // key.
            SharedPreferences.Editor editor = getSharedPreferences("LoginPreferences", MODE_PRIVATE).edit();
            editor.clear();
            editor.apply();
            Intent i = new Intent(SaveProductQsnStart.this, SplashScreen.class);
            // Together these flags start the splash screen in a fresh task and drop the existing
            // back stack; finish also closes this screen.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();
        }
    }
}
