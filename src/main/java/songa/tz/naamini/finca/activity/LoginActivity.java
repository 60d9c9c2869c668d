/*
 * Logs a user in by phone number alone. The number is checked for a length of ten and looked up in
 * the Firebase Realtime Database "users" node by its phoneNo child; on a match, the record's
 * fields are copied into the "LoginPreferences" file with loggedIn set to true. Control runs from
 * loginUser to startLogin, which shows a spinner and waits one second, then to validate, then to
 * loggingIn, which opens a progress dialog and queries once. The result leads to a success dialog
 * that opens MainActivity, an error dialog asking the user to register, or a retry dialog that
 * calls loggingIn again. Other buttons open SignUp, skip to MainActivity with App.isSkipped set,
 * or show and hide the phone-entry panel.
 */
package songa.tz.naamini.finca.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.Query;

import songa.tz.naamini.finca.R;
import songa.tz.naamini.finca.androidsurvey.models.DaoSession;
import songa.tz.naamini.finca.config.App;
import songa.tz.naamini.finca.model.User;
import songa.tz.naamini.finca.model.UserDao;

public class LoginActivity extends AppCompatActivity {
    private SharedPreferences.Editor myPrefsEdit = null;

    private EditText _phoneNumberText;

    private FloatingActionButton loginButton;
    private FloatingActionButton cancelButton;
    private LinearLayout showUsernameAndPasswordLayout;
    private MaterialRippleLayout loginLabel;
    private MaterialRippleLayout sign_up_for_account;
    private ImageView image_bg;
    private TextView textView1, textView2;
    private MaterialRippleLayout skipBtn;

    private ProgressBar progress_bar;
    private SweetAlertDialog progressDialog;

    private View parent_view;

    private SharedPreferences loginPreferences;
    private boolean loggedIn;
    private String phoneNumber;
    private String password;
    private String userId;
    /**
     * Whether the current lookup found the number; loggingIn resets it to false before every query
     * and the query callback reads and sets it.
     */
    private boolean exists;

    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
    private FirebaseAuth mAuth;

    private DaoSession daoSession;
    private Query<User> userQuery;
    private UserDao userDao;

   private List<User> userList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is printed and swallowed, and the activity stays open.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_login);
            // Keeps the soft keyboard hidden when the screen opens.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);



            initComponents();

            initDao();


        } catch (Exception ex){
            ex.printStackTrace();
        }

    }


    /**
     * Looks up views, reads the saved login state from "LoginPreferences" (userId falls back to
     * the literal string "null"), loads the background image and wires the click listeners.
     */
    private void initComponents() {

        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);

        progress_bar = findViewById(R.id.search_progress_bar);

        mAuth = FirebaseAuth.getInstance();

        loginPreferences = getSharedPreferences("LoginPreferences", MODE_PRIVATE);

        loggedIn = loginPreferences.getBoolean("loggedIn", false);
        userId = loginPreferences.getString("userId", "null");


        textView1 = findViewById(R.id.textView1);
        textView2 = findViewById(R.id.textView2);

        _phoneNumberText = findViewById(R.id.input_phoneNumber);
        loginButton = findViewById(R.id.loginButton);
        cancelButton = findViewById(R.id.cancelButton);
        showUsernameAndPasswordLayout = findViewById(R.id.showUsernameAndPasswordLayout);
        loginLabel = findViewById(R.id.loginLabel);
        image_bg = findViewById(R.id.image_bg);
        sign_up_for_account = findViewById(R.id.sign_up_for_account);
        skipBtn = findViewById(R.id.skipBtn);



        // Load the background image
        RequestOptions options = new RequestOptions()
                .priority(Priority.NORMAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .override(500, 500)
                .placeholder(R.color.backgroundLightGrey);


        // Glide first shows a 10% thumbnail, then the image scaled to 500x500, with a grey
        // placeholder and no fade; DiskCacheStrategy.ALL keeps both the source and the resized
        // result on disk.
        Glide
                .with(getApplicationContext())
                .load(R.drawable.photo_three_a)
                .thumbnail(0.1f)
                .apply(options)
                .into(image_bg);




        sign_up_for_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent registerIntent = new Intent(LoginActivity.this, SignUp.class);
                // SignUp opens on top, and this activity stays on the back stack.
                startActivity(registerIntent);

            }
        });



        skipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sets the shared App.isSkipped flag before opening MainActivity; unlike the
                // success path, this activity is not finished.
                App.isSkipped = true;

                Intent skipIntent = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(skipIntent);

            }
        });



        loginLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reveals the phone-entry panel and hides the intro text and label; cancel()
                // undoes exactly these three visibility changes.
                showUsernameAndPasswordLayout.setVisibility(View.VISIBLE);
                textView1.setVisibility(View.GONE);
                loginLabel.setVisibility(View.GONE);
            }
        });



        userList = new ArrayList<>();






    }



    /**
     * Takes the DaoSession held by the application object, so getApplication() must be an App
     * instance or the cast throws.
     */
    private void initDao() {
        daoSession = ((App) getApplication()).getDaoSession();
        userDao = daoSession.getUserDao();
    }


    /**
     * The toolbar Up arrow behaves like Back.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    /**
     * Hides cancel, shows the progress bar and fades the login button to alpha 0, then after a
     * fixed 1000 ms delay validates the input and, if it is valid, calls loggingIn. On invalid
     * input this method hides the bar, while validate brings back the button and the cancel
     * button.
     */
    private void startLogin() {
        try {
            cancelButton.setVisibility(View.GONE);
            progress_bar.setVisibility(View.VISIBLE);
            loginButton.setAlpha(0.0f);


            // Handler() binds to the calling thread's looper, here the main thread, so the delayed
            // code can touch views.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (!validate()) {
                        progress_bar.setVisibility(View.GONE);
                        return;

                    }

                    try {

                        loggingIn();

                    } catch (Exception ex){
                        ex.printStackTrace();
                    }



                }
            }, 1000);



        } catch (Exception ex){
            ex.printStackTrace();
        }

    }


    public void loginUser(View view) {
        startLogin();
    }



    /**
     * Copies the field into phoneNumber, which loggingIn queries with, so validate must run before
     * it. Only emptiness and an exact length of 10 characters are checked, not digits:
     * "0712345678" passes, while a 9-character entry fails with invalid_phone_number. On failure
     * the cancel button and full login alpha come back, and setErrorMsg replaces the plain error
     * just set with a white-text one.
     */
    public boolean validate() {

        boolean valid = false;

        phoneNumber = _phoneNumberText.getText().toString();

        if (phoneNumber.isEmpty()){

            cancelButton.setVisibility(View.VISIBLE);
            _phoneNumberText.setError(getString(R.string.empty_phone_no));
            setErrorMsg(getString(R.string.empty_phone_no), _phoneNumberText);
            loginButton.setAlpha(1.0f);

        } else if (phoneNumber.length() != 10) {

            cancelButton.setVisibility(View.VISIBLE);
            _phoneNumberText.setError(getString(R.string.empty_phone_no));
            setErrorMsg(getString(R.string.invalid_phone_number), _phoneNumberText);
            loginButton.setAlpha(1.0f);

        } else {

            _phoneNumberText.setError(null);
            valid = true;

        }

        return valid;
    }



    /**
     * Colours the whole message, from 0 to its length, white with a span before handing it to
     * setError.
     */
    public static void setErrorMsg(String myMsg, EditText editText){
        ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.WHITE);
        // Initialize a new SpannableStringBuilder instance
        SpannableStringBuilder ssbuilder = new SpannableStringBuilder(myMsg);
        // Apply the text color span
        ssbuilder.setSpan(
                fgcspan,
                0,
                myMsg.length(),
                0
        );

        editText.setError(ssbuilder);
    }


    /**
     * Restores the login controls and shows a non-cancellable progress dialog. When App.isOnline()
     * is false it shows the retry dialog; otherwise it runs one Firebase query for users whose
     * phoneNo equals phoneNumber.
     */
    private void loggingIn() {

        try {
            progress_bar.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
            loginButton.setAlpha(1.0f);


            // Each attempt creates a new dialog in the field, replacing the one from
            // initComponents; showSuccessDialog and the failure branches dismiss this instance.
            progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);

            progressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            progressDialog.setTitleText(getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.show();

            // Each attempt looks the phone up afresh.
            exists = false;

            if (App.isOnline()) {

                FirebaseDatabase.getInstance().getReference("users")
                        .orderByChild("phoneNo")
                        .equalTo(phoneNumber)
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                                // A null value means no child matched; a non-null value holds one
                                // or more matching users.
                                if (dataSnapshot.getValue() != null) {

                                    // exists was reset to false just before the query, so this
                                    // branch is the one taken on the callback of each attempt.
                                    if (!exists) {

                                        // Every matching record writes over the same preference
                                        // keys and opens its own success dialog, so if two users
                                        // share a number, the last one's fields remain.
                                        for (DataSnapshot postDataSnapshot: dataSnapshot.getChildren()){

                                            User user = postDataSnapshot.getValue(User.class);

                                            String phone = postDataSnapshot.child("phoneNo").getValue(String.class);


                                            String birthdate = postDataSnapshot.child("birthdate").getValue(String.class);

                                            String email = postDataSnapshot.child("email").getValue(String.class);
                                            String fullName = postDataSnapshot.child("fullName").getValue(String.class);
                                            String gender = postDataSnapshot.child("gender").getValue(String.class);


                                            myPrefsEdit = loginPreferences.edit();

                                            myPrefsEdit.putString("phoneNo", phone);
                                            myPrefsEdit.putString("birthdate", birthdate);
                                            myPrefsEdit.putString("email", email);
                                            myPrefsEdit.putString("fullName", fullName);
                                            myPrefsEdit.putString("gender", gender);
                                            myPrefsEdit.putBoolean("loggedIn", true);

                                            myPrefsEdit.apply();


                                            showSuccessDialog();


                                        }


                                    } else {

                                        showErrorDialog();

                                    }



                                    exists = true;

                                } else {

                                    exists = false;

                                    // No account with this number: close the spinner and ask to register
                                    progressDialog.dismissWithAnimation();
                                    showErrorDialog();

                                }


                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                // The read failed or was refused: the progress dialog closes, and
                                // the retry dialog runs loggingIn again with the same phoneNumber.
                                progressDialog.dismissWithAnimation();
                                showNoInternetDialog(getString(R.string.error_occured), getString(R.string.please_retry), getString(R.string.retry));
                            }
                        });

            } else {
                progressDialog.dismissWithAnimation();
                Log.i("loggedUser: ", "notOnline");
                showNoInternetDialog(getString(R.string.no_internet), getString(R.string.check_internet_connection),
                        getString(R.string.retry));
            }


        }catch (Exception ex){
            ex.printStackTrace();
        }




    }







    /**
     * Dismisses the progress dialog held in the field; confirming opens MainActivity and finishes,
     * so Back does not return to the login screen.
     */
    public void showSuccessDialog () {

        progressDialog.dismissWithAnimation();

        SweetAlertDialog successDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(getString(R.string.login_success))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {


                        Intent mainIntent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(mainIntent);
                        finish();

                    }

                });


        successDialog.show();


    }




    /**
     * Shows register_firsl as the title; confirming only dismisses the dialog and leaves
     * progressDialog as it is.
     */
    public void showErrorDialog () {

        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
        pDialog.setTitleText(getString(R.string.register_firsl))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {

                        pDialog.dismissWithAnimation();
                    }

                });


        pDialog.show();


    }





    /**
     * The dialog is not cancellable, so the confirm button is the only way out; it calls loggingIn
     * again before dismissing itself, and each failed retry opens another dialog like this one.
     */
    public void showNoInternetDialog (String titleTxt, String contentTxt, String confirmTxt) {


        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
        pDialog.setTitleText(titleTxt);
        pDialog.setCustomImage(R.drawable.ic_warning_alert);
        pDialog.setContentText(contentTxt);
        pDialog.setCancelable(false);
        pDialog.setConfirmText(confirmTxt);
        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                loggingIn();
                pDialog.dismissWithAnimation();
            }

        });



        pDialog.show();

    }






    /**
     * View handler that hides the phone panel and shows the intro text and login label again.
     */
    public void cancel(View view) {

        showUsernameAndPasswordLayout.setVisibility(View.GONE);
        textView1.setVisibility(View.VISIBLE);
        loginLabel.setVisibility(View.VISIBLE);


    }

}
