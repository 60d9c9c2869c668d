/*
 * Collects a new user's full name, optional email, ten-character phone number, gender and a birth
 * date at least 18 years back, then stores the user locally through greenDAO and under a fresh
 * push key in the Firebase "users" node. initComponents wires the views, the date picker and the
 * sign-in button, and jumps to MainActivity when LoginPreferences already says the user is logged
 * in. The button runs register, which calls validate to copy the form text into the get* fields;
 * saveUser then reads those fields, so validate must run before it. The generated userId is stored
 * in LoginPreferences and handed to LoginActivity. registering and showNoInternetDialog form a
 * separate retry loop around an HTTP post.
 */
package songa.tz.naamini.finca.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.beardedhen.androidbootstrap.BootstrapLabel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import songa.tz.naamini.finca.R;
import songa.tz.naamini.finca.androidsurvey.models.DaoSession;
import songa.tz.naamini.finca.config.App;
import songa.tz.naamini.finca.config.FincaConstants;
import songa.tz.naamini.finca.model.User;
import songa.tz.naamini.finca.model.UserDao;

public class SignUp extends AppCompatActivity{

    private EditText _usernameText, _fullNameText, birthDate, _emailText, _phoneNumber;
    private BootstrapLabel signInButton;
    private ImageView signUpimageView;
    private FirebaseAuth auth;
    private ScrollView signUpScrollViewLayout;
    private RadioGroup radioGroup;
    /**
     * Firebase push key set by saveUser; it is also the child path addUserChangeListener listens
     * on and the extra passed to LoginActivity.
     */
    private String userId;
    private RadioButton radioMale, radioFemale;
    private boolean loggedIn;
    /**
     * Filled by validate from the form and read by saveUser and the welcome dialog; they keep
     * their old values until validate runs again.
     */
    private String getUsername, getFullName, getEmail, getAjira, getMobileNumber, getBirthdate, getGender, getPassword, getConfirmPassword;
    private FloatingActionButton fab_close;
    private String _realPath;
    private SharedPreferences loginPreferences;
    private SharedPreferences.Editor myPrefsEdit;
    private SweetAlertDialog progressDialog;
    /**
     * Holds the last picked date so the picker reopens on it; it starts at the current moment.
     */
    private Calendar myCalendar = Calendar.getInstance();
    private DaoSession daoSession;
    private UserDao userDao;
    private QueryBuilder<User> qb;
    private Query<User> userQuery;
    private List<User> userList;
    private boolean userSaved = false;


    private DatabaseReference mFirebaseDatabase;
    private FirebaseDatabase mFirebaseInstance;
    private String TAG = "getFromLogs: ";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any exception from inflating the layout or from initComponents is only printed, so a
        // failure leaves the screen open with whatever part was wired before it.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_sign_up);
            // SOFT_INPUT_STATE_HIDDEN keeps the keyboard closed when the screen first opens.
            this.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //initialize components
    private void initComponents() {
        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        auth = FirebaseAuth.getInstance();
        mFirebaseInstance = FirebaseDatabase.getInstance();

        // get reference to 'users' node
        mFirebaseDatabase = mFirebaseInstance.getReference("users");

        signInButton = findViewById(R.id.signInButton);
        signUpimageView = findViewById(R.id.signUpimageView);
        signUpScrollViewLayout = findViewById(R.id.signUpScrollViewLayout);
        _fullNameText =  findViewById(R.id.input_fullName);
        _emailText =  findViewById(R.id.input_email);
        _phoneNumber =  findViewById(R.id.input_phone_number);
        radioGroup = findViewById(R.id.radioGrp);
        radioFemale = findViewById(R.id.radioF);
        radioMale = findViewById(R.id.radioM);
        birthDate =  findViewById(R.id.birthDate);
        // No input type and no key listener stop typing in the birth date field, so the only way
        // to fill it is the picker opened by its click listener.
        birthDate.setInputType(InputType.TYPE_NULL);
        birthDate.setKeyListener(null);
        fab_close = findViewById(R.id.fab_close);


        // The same "LoginPreferences" file the splash screens read; "loggedIn" counts as false
        // when the key is absent.
        loginPreferences = getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        loggedIn = loginPreferences.getBoolean("loggedIn", false);


        // The logo is cached on disk in both original and resized form, scaled to 500x500, and
        // shows a grey placeholder while loading; the 0.1 thumbnail shows a tenth-size copy first.
        RequestOptions requestOptions = new RequestOptions()
                .priority(Priority.NORMAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .override(500, 500)
                .placeholder(R.color.backgroundLightGrey);
        Glide.with(this.getApplicationContext())
                .load(R.drawable.finca_logo_3)
                .thumbnail(0.1f)
                .apply(requestOptions)
                .into(signUpimageView);

        // finish() does not return from this method, so the listeners and the DAO below are still
        // set up before the activity closes.
        if (loggedIn) {
            startActivity(new Intent(SignUp.this, MainActivity.class));
            finish();
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            }
        });

        //close activity
        fab_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });



       final DatePickerDialog.OnDateSetListener dob = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // myCalendar is updated before the checks, so even a rejected date becomes the
                // picker's starting point next time.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                GregorianCalendar calendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);

                // users must be at least 18 years old
                Calendar now = new GregorianCalendar();
                // Subtracting 18 years from now gives the latest allowed birth date; a date picked
                // 17 years back lies after it, so now.before(calendar) is true and the field shows
                // the invalid text in red, which validate later rejects by comparing against the
                // same string.
                now.add(Calendar.YEAR, -18);

                if (now.before(calendar)){
                    birthDate.setTextColor(Color.RED);
                    birthDate.setText(getString(R.string.invalid_birthdate));
                }else {
                    if (myCalendar.after(System.currentTimeMillis())){
                        birthDate.setTextColor(Color.RED);
                        birthDate.setText(getString(R.string.invalid_birthdate));
                    }else {
                        // Locale.US keeps the digits in a fixed form whatever default locale the
                        // splash screens set; this text is what validate copies into getBirthdate
                        // and saveUser stores.
                        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                        birthDate.setTextColor(getResources().getColor(R.color.white));
                        birthDate.setText(myFormat.format(myCalendar.getTime()));
                    }
                }


            }

        };

        birthDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar months and DatePickerDialog months are both zero-based, so myCalendar's
                // fields pass straight through.
                new DatePickerDialog(SignUp.this, dob, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });

        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });

        // The cast requires the running Application to be App; it supplies the shared greenDAO
        // session.
        daoSession = ((App) getApplication()).getDaoSession();

        userDao = daoSession.getUserDao();
        qb = userDao.queryBuilder();
    }


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }



    //user formatted date
    public static String getFormattedDateSimple(Long date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd, yyyy");
        return dateFormat.format(new Date(date));
    }


    /**
     * The View parameter lets this serve as a click handler; it does the same as the sign-in
     * button's listener.
     */
    public void registerUser(View view) {
        register();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Runs validate(), shows a progress dialog, then saves the user. An exception from the local
     * insert is caught below: the progress dialog closes and an error dialog says so.
     */
    private void register() {
        // validate has already set the field-level errors; this adds a general warning dialog.
        if (!validate()) {
            onRegFailed();
        } else {
            try {
                progressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                progressDialog.setTitleText(getString(R.string.loading));
                progressDialog.setCancelable(false);
                progressDialog.show();

                // saveUser returns true unless it throws, in which case the catch below closes the
                // progress dialog; the else branch shows an untitled retry dialog.
                if (saveUser()){
                    if (saveToDB()){
                        progressDialog.dismissWithAnimation();
                        SweetAlertDialog pDialog = new SweetAlertDialog(SignUp.this, SweetAlertDialog.SUCCESS_TYPE);
                        // The three parts are joined with no added spacing, so the string
                        // resources must carry their own spaces.
                        pDialog.setTitleText(getString(R.string.welcome_) + getFullName + getString(R.string.login_continue))
                                .setCancelable(false);
                        pDialog.setConfirmText(getString(R.string.login));
                        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                userSaved = true;
                                Intent intent = new Intent(SignUp.this, LoginActivity.class);
                                // The same key saveUser wrote to LoginPreferences under "userId".
                                intent.putExtra("userId", userId);
                                startActivity(intent);
                                finish();
                            }
                        }).show();
                    }
                }else {
                    progressDialog.dismissWithAnimation();
                    SweetAlertDialog pDialog = new SweetAlertDialog(SignUp.this, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setConfirmText(getString(R.string.retry))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismissWithAnimation();
                new SweetAlertDialog(SignUp.this, SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.error_occured)).show();
            }
        }
    }

    /**
     * matches() needs the whole string to fit the pattern, so trailing spaces make an address
     * fail.
     */
    public static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    //input validation
    public boolean validate() {
        // Every check runs even after one fails, so each bad field gets its error at the same
        // time; the result is false if any check fails.
        boolean valid = true;

        getFullName = _fullNameText.getText().toString();
        getEmail = _emailText.getText().toString();
        getMobileNumber = _phoneNumber.getText().toString();
        getBirthdate = birthDate.getText().toString();
        // Any checked ID other than the female button, including -1 for none, gives the male text;
        // the gender check below still rejects -1.
        if (radioGroup.getCheckedRadioButtonId() == radioFemale.getId())
            getGender = radioFemale.getText().toString();
        else
            getGender = radioMale.getText().toString();

        if (getFullName.isEmpty()) {
            setErrorMsg(getString(R.string.enter_full_name), _fullNameText);
            valid = false;
        } else {
            _fullNameText.setError(null);
        }

        //return false if an email is given and is not a valid email
        if (!(getEmail.isEmpty())) {
            if (!isEmailValid(getEmail)) {
                setErrorMsg(getString(R.string.invalic_email), _emailText);
                valid = false;
            }
        } else
            _emailText.setError(null);


        // Rejects an empty field, the red invalid text the picker leaves, and the literal
        // "yyyy-MM-dd" compared ignoring case.
        if (getBirthdate.isEmpty() || getBirthdate.equals(getString(R.string.invalid_birthdate))
                ||getBirthdate.equalsIgnoreCase("yyyy-MM-dd")) {
            setErrorMsg(getString(R.string.invalid_birthdate), birthDate);
            valid = false;
        } else {
            birthDate.setError(null);
        }

        //return false if phone number is invalid
        if (getMobileNumber.isEmpty() || _phoneNumber.length() != 10) {
            _phoneNumber.setError(getString(R.string.invalid_phone_number));
            valid = false;
        } else
            _phoneNumber.setError(null);

        //return false if no gender is entered
        if (radioGroup.getCheckedRadioButtonId() == -1) {
            radioMale.setError(getString(R.string.choose_gender));
            radioFemale.setError(getString(R.string.choose_gender));
            valid = false;
        } else {
            radioMale.setError(null);
            radioFemale.setError(null);
        }


        return valid;
    }

    //set user friendly error message
    public static void setErrorMsg(String msg, EditText editText) {
        ForegroundColorSpan fgcs = new ForegroundColorSpan(Color.BLACK);
        SpannableStringBuilder ssbuilder = new SpannableStringBuilder(msg);
        ssbuilder.setSpan(fgcs, 0, msg.length(), 0);
        editText.setError(ssbuilder);
    }

    /**
     * The warning can't be cancelled and closes only through its retry button, leaving the form as
     * it was.
     */
    public void onRegFailed() {
        SweetAlertDialog pDialog = new SweetAlertDialog(SignUp.this, SweetAlertDialog.WARNING_TYPE);
        pDialog.setCustomImage(R.drawable.ic_warning_alert);
        pDialog.setContentText(getString(R.string.complete_fields));
        pDialog.setCancelable(false);
        pDialog.setConfirmText(getString(R.string.retry));
        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        });

        pDialog.show();
    }

    /**
     * Posts to FincaConstants.SIGN_UP_URL with basic auth and the same credentials as form
     * parameters; none of the form values are sent. It is started only from showNoInternetDialog's
     * confirm button.
     */
    private void registering() {
        progressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        progressDialog.setTitleText(getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.show();

        String url = FincaConstants.SIGN_UP_URL;
        RequestParams requestParams = new RequestParams();
        requestParams.put("username", "YOUR_API_USERNAME");
        requestParams.put("password", "YOUR_API_PASSWORD");
        AsyncHttpClient client = new AsyncHttpClient();
        client.setBasicAuth("YOUR_API_USERNAME", "YOUR_API_PASSWORD");
        // Timeout of 20000 ms, that is 20 seconds.
        client.setTimeout(20000);
        client.post(url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // When offline, the progress dialog closes and the retry dialog opens, but the
                // request itself is not cancelled here, so its later callbacks can still run.
                if (!App.isOnline()) {
                    progressDialog.dismissWithAnimation();
                    showNoInternetDialog(getString(R.string.no_internet), getString(R.string.check_internet_connection), getString(R.string.retry));
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressDialog.dismissWithAnimation();
                try {
                    // The decoded body is discarded; any 2xx response shows the welcome dialog.
                    new String(responseBody, "UTF-8");

                        SweetAlertDialog pDialog = new SweetAlertDialog(SignUp.this, SweetAlertDialog.SUCCESS_TYPE);
                        pDialog.setTitleText(getString(R.string.welcome_) + getFullName + getString(R.string.login_continue))
                                .setCancelable(false);
                        pDialog.setConfirmText(getString(R.string.login));
                        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {

                                // Clearing removes every key in LoginPreferences, including
                                // "userId" and "loggedIn".
                                SharedPreferences.Editor editor = SignUp.this.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE).edit();
                                editor.clear();
                                editor.apply();
                                // The three flags start LoginActivity as a fresh task with the
                                // previous back stack cleared, so back does not return here.
                                Intent intent = new Intent(SignUp.this, LoginActivity.class)
                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            }
                        }).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressDialog.dismissWithAnimation();

                // A failure with no response body only closes the progress dialog and shows
                // nothing else.
                if (responseBody != null) {
                    try {
                        new String(responseBody, "UTF-8");
                        showNoInternetDialog(getString(R.string.error_occured), "", getString(R.string.retry));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Used both for being offline and for a failed response; confirming calls registering again
     * before dismissing, so each retry reopens the progress dialog and posts again.
     */
    public void showNoInternetDialog(String title, String content, String confirmText) {
        SweetAlertDialog pDialog = new SweetAlertDialog(SignUp.this, SweetAlertDialog.ERROR_TYPE);
        pDialog.setTitleText(title);
        pDialog.setCustomImage(R.drawable.ic_warning_alert);
        pDialog.setContentText(content);
        pDialog.setCancelable(false);
        pDialog.setConfirmText(confirmText);
        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                registering();
                sweetAlertDialog.dismissWithAnimation();
            }
        });
        pDialog.show();
    }


    /**
     * This screen is not finished, so back from LoginActivity returns here.
     */
    public void goToLogin(View view) {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    private boolean saveUser() {
        User user = new User();

        user.setFullName(getFullName);
        user.setGender(getGender);
        user.setBirthdate(getBirthdate);
        user.setEmail(getEmail);
        user.setPhoneNo(getMobileNumber);
        user.setDateCreated(new Date());
        // An exception from the insert leaves this method and reaches register's catch block.
        userDao.insert(user);
        userDao.queryBuilder().list();

        // push() generates a new unique key on the client without writing anything; the key then
        // names the child node.
        userId = mFirebaseDatabase.push().getKey();
        Log.d("userId: ", " "+userId);

        try {
            if (userId != null){
                // userId is saved locally before the Firebase write; setValue runs asynchronously
                // and its result is not awaited, so the log below only means the write was queued.
                SharedPreferences.Editor loginPreferencesEditor = loginPreferences.edit();
                loginPreferencesEditor.putString("userId", userId);
                loginPreferencesEditor.apply();
                mFirebaseDatabase.child(userId).setValue(user);

                Log.d("saved: ", "savedToFirebase ");

            }

        }catch (Exception e){
            e.printStackTrace();
        }

        // Called outside the null check, so it uses whatever userId holds.
        addUserChangeListener();

        return true;
    }

    /**
     * Attaches a persistent listener to users/userId that fires with the current data and again on
     * each change, logging the name and phone number.
     */
    private void addUserChangeListener() {
        // User data change listener
        mFirebaseDatabase.child(userId).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Maps the snapshot into a User; the result is null when the node holds no data.
                User user = dataSnapshot.getValue(User.class);

                // Check for null
                if (user == null) {
                    Log.e(TAG, "User data is null!");
                    return;
                }

                Log.e(TAG, "User data is changed!" + user.getFullName() + ", " + user.getPhoneNo());

            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
                Log.e(TAG, "Failed to read user", error.toException());
            }
        });
    }

    /**
     * Returns true without doing anything else, so register's success branch depends on saveUser
     * alone.
     */
    private boolean saveToDB() {
        return true;
    }
}
