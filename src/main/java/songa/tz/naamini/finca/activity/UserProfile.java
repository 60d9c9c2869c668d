/*
 * Shows the signed-in user's details read from the "LoginPreferences" store. When App.isSkipped is
 * set, it shows a sign-up prompt instead. The edit button opens ProfileEditFragment over the
 * screen content. That fragment's callback, with DIALOG_QUEST_CODE, hands back an edited User
 * whose fields are rewritten into the text views. Logout clears the same store and restarts at
 * SplashScreen like the topic screen, but here the timer is scheduled only after the user confirms
 * the dialog.
 */
package songa.tz.naamini.finca.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Timer;
import java.util.TimerTask;

import songa.tz.naamini.finca.R;
import songa.tz.naamini.finca.androidsurvey.models.DaoSession;
import songa.tz.naamini.finca.config.App;
import songa.tz.naamini.finca.fragment.ProfileEditFragment;
import songa.tz.naamini.finca.model.User;
import songa.tz.naamini.finca.model.UserDao;

public class UserProfile extends AppCompatActivity {

    /**
     * The request code that sendResult must carry for an edit to be displayed. Results with any
     * other code are ignored.
     */
    public static final int DIALOG_QUEST_CODE = 300;
    private CircleImageView noProfileImage, profileImage;
    private FloatingActionButton fab_edit;
    private TextView phoneNumber, usersName, email, gender, birthDate, fullName;
    private SharedPreferences loginPreferences;
    /**
     * Read once in initComponents and never reassigned, so the edit button keeps passing the
     * originally loaded values even after an edit has been displayed.
     */
    private String getFullName, getGender, getBirthDate, getEmail, getPhoneNo;

    private User user;
    private UserDao userDao;
    private DaoSession daoSession;
    private SharedPreferences.Editor myPrefsEdit;
    private String userId;
    private NestedScrollView nested_content;
    private LinearLayout noProfileLayout;
    private MaterialRippleLayout signUpButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup runs inside one try; a failure is printed and the screen stays partly initialised.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_user_profile);
            initToolbar();
            initComponents();
            handleOnClicks();
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    private void initToolbar() {
        getSupportActionBar().setTitle(getString(R.string.profile));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * A missing preference key yields the literal string "null", which handleOnClicks then shows
     * as text. For example, a store without "email" shows the word null in the email field.
     */
    private void initComponents() {
        profileImage = findViewById(R.id.profileImage);
        noProfileImage = findViewById(R.id.noProfileImage);
        fab_edit = findViewById(R.id.fab_edit);
        phoneNumber = findViewById(R.id.phoneNumber);
        usersName = findViewById(R.id.usersName);
        birthDate = findViewById(R.id.birthDate);
        email = findViewById(R.id.email);
        gender = findViewById(R.id.gender);
        nested_content = findViewById(R.id.nested_content);
        noProfileLayout = findViewById(R.id.noProfileLayout);
        signUpButton = findViewById(R.id.signUpButton);

        loginPreferences = getSharedPreferences("LoginPreferences", MODE_PRIVATE);
        userId = loginPreferences.getString("userId", "null");
        getPhoneNo = loginPreferences.getString("phoneNo","null");
        getBirthDate = loginPreferences.getString("birthdate","null");
        getEmail = loginPreferences.getString("email", "null");
        getFullName = loginPreferences.getString("fullName", "null");
        getGender = loginPreferences.getString("gender", "null");

    }

    /**
     * Besides wiring clicks, this method fills the text views, picks which layout is visible,
     * loads the default avatar and opens the user DAO.
     */
    private void handleOnClicks() {
        usersName.setText(getFullName);
        phoneNumber.setText(getPhoneNo);
        gender.setText(getGender);
        birthDate.setText(getBirthDate);
        email.setText(getEmail);

        // A skipped login hides the profile content and the edit button and shows noProfileLayout,
        // whose sign-up button opens SignUp.
        if (App.isSkipped){
            nested_content.setVisibility(View.GONE);
            fab_edit.setVisibility(View.GONE);
            noProfileLayout.setVisibility(View.VISIBLE);

        }else {
            nested_content.setVisibility(View.VISIBLE);
            fab_edit.setVisibility(View.VISIBLE);
            noProfileLayout.setVisibility(View.GONE);
        }

        fab_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gender is not passed, so the editor receives only phone, name, email and birth
                // date.
                showProfileEditDialog(getPhoneNo, getFullName, getEmail, getBirthDate);
            }
        });

        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserProfile.this, SignUp.class);
                startActivity(intent);
            }
        });

        //set default icon
        RequestOptions options = new RequestOptions()
                .priority(Priority.NORMAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .placeholder(R.color.backgroundLightGrey);


        Glide.with(getApplicationContext())
                .load(R.drawable.default_user)
                .thumbnail(0.1f)
                .apply(options)
                .into(noProfileImage);

         //initialize db
         daoSession = ((App) getApplication()).getDaoSession();
         userDao = daoSession.getUserDao();
         user = userDao.load(1L);

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * The fragment is added over android.R.id.content, the activity's root content view.
     * addToBackStack(null) lets back remove it. commit() only schedules the transaction, and the
     * callback is set on the same instance afterwards.
     */
    private void showProfileEditDialog(String getPhoneNo, String getFullName, String getEmail, String getBirthDate) {

        FragmentManager manager = getSupportFragmentManager();
        ProfileEditFragment dialogFragment = new ProfileEditFragment();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction
                .add(android.R.id.content, dialogFragment)
                .addToBackStack(null).commit();

        dialogFragment.setOnCallbackResult(new ProfileEditFragment.CallbackResult() {
            @Override
            public void sendResult(int requestCode, Object obj) {
                // obj is the saved User, so the profile shows the edited values.
                if (requestCode == DIALOG_QUEST_CODE) {
                   // A non-User obj with the matching code would throw ClassCastException here.
                   // Gender is not redisplayed, because displayDataResult takes only four values.
                   User edited = (User) obj;
                   displayDataResult(edited.getPhoneNo(), edited.getFullName(), edited.getEmail(), edited.getBirthdate());
                }
            }
        });



    }

    /**
     * Writes into the profile's own text views.
     */
    private void displayDataResult(String getPhoneNo, String getFullName, String getEmail, String getBirthDate) {
        // Only the views change; the fields and the preference store keep their earlier values.
        usersName.setText(getFullName);
        email.setText(getEmail);
        birthDate.setText(getBirthDate);
        phoneNumber.setText(getPhoneNo);

    }

    /**
     * Share is always hidden, and logout is shown only when App.isSkipped is false.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        MenuItem action_logout = menu.findItem(R.id.action_logout);
        MenuItem action_share = menu.findItem(R.id.action_share);
        action_share.setVisible(false);
        if (App.isSkipped){
            action_logout.setVisible(false);
        }else {
            action_logout.setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Unlike the topic screen, the timer is scheduled inside the confirm listener, so nothing
        // is cleared until OK is pressed. Clearing then happens 500 ms after that press.
        if (id == R.id.action_logout){
            new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText(getString(R.string.success_logout))
                    .setConfirmText(getString(R.string.okay))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {

                            new Timer().schedule(new LogOutTimerTask(), 500);

                        }
                    })
                    .show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Runs on the Timer thread. It empties every key in "LoginPreferences" with an asynchronous
     * apply(), then starts SplashScreen with CLEAR_TASK and NEW_TASK so back cannot reach the old
     * screens.
     */
    private class LogOutTimerTask extends TimerTask {

        @Override
        public void run() {


            //create sharedPreferences and clear content
            SharedPreferences preferences = getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor myEditPreference = preferences.edit();
            myEditPreference.clear();
            myEditPreference.apply();

            //go to splash screen
            Intent intent = new Intent(UserProfile.this, SplashScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();

        }
    }
}
