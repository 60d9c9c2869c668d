/*
 * Shows a titleless dialog for editing the signed-in user's name, email, birth date and phone
 * number. The fields are first filled from the LoginPreferences store and then overwritten by the
 * local database row with key 1. The birth date is chosen in a DatePickerDialog and shown as
 * yyyy-MM-dd, or as an error text when the person would be under 18. On save, validate copies the
 * field text into the shared get* strings, and updateUser then writes those strings to the User
 * entity, to Firebase under users/<userId>, to the preferences and to the DAO. Because of this,
 * validate must run before updateUser, and sendDataResult keeps that order.
 */
package songa.tz.naamini.finca.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.DialogFragment;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import songa.tz.naamini.finca.R;
import songa.tz.naamini.finca.activity.UserProfile;
import songa.tz.naamini.finca.androidsurvey.models.DaoSession;
import songa.tz.naamini.finca.config.App;
import songa.tz.naamini.finca.model.User;
import songa.tz.naamini.finca.model.UserDao;

public class ProfileEditFragment extends DialogFragment {

    /**
     * May stay null; sendDataResult checks it before use, so the dialog also works without a host
     * listener.
     */
    public CallbackResult callbackResult;
    private View root_view;
    Button cancelButton, updateButton;

    TextInputEditText fullNameDb, emailDb, birthDateDb, phoneNumberDb;

    /**
     * These strings first hold the preference values and are then replaced by the field text in
     * validate; updateUser reads only these strings, not the widgets.
     */
    private String userId, getFullName, getMobileNumber, getBirthdate, getEmail, getGender;
    DaoSession daoSession;
    /**
     * Starts at the current moment and keeps the last picked date, so the picker reopens on that
     * date.
     */
    Calendar myCalendar = Calendar.getInstance();

    User editedUser;
    private UserDao userDao;

    private SharedPreferences loginPreferences;
    private FirebaseDatabase mFirebaseInstance;
    private DatabaseReference mFirebaseDatabase;

    public void setOnCallbackResult(CallbackResult callbackResult) {
        this.callbackResult = callbackResult;
    }

    SharedPreferences.Editor myPrefsEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        root_view = inflater.inflate(R.layout.dialog_edit_profile, container, false);
        mFirebaseInstance = FirebaseDatabase.getInstance();
        // get reference to 'users' node
        mFirebaseDatabase = mFirebaseInstance.getReference("users");
        fullNameDb = root_view.findViewById(R.id.fullNameDb);
        emailDb = root_view.findViewById(R.id.emailDb);
        birthDateDb = root_view.findViewById(R.id.birthDateDb);
        phoneNumberDb = root_view.findViewById(R.id.phoneNumberDb);
        loginPreferences = getActivity().getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        // A missing key gives the literal text "null", and the fields would display that text.
        userId = loginPreferences.getString("userId", "null");
        getMobileNumber = loginPreferences.getString("phoneNo", "null");
        getBirthdate = loginPreferences.getString("birthdate", "null");
        getEmail = loginPreferences.getString("email", "null");
        getFullName = loginPreferences.getString("fullName", "null");
        getGender = loginPreferences.getString("gender", "null");

        // These preference values are visible only briefly, because the database row loaded
        // further down replaces all four fields.
        fullNameDb.setText(getFullName);
        birthDateDb.setText(getBirthdate);
        emailDb.setText(getEmail);
        phoneNumberDb.setText(getMobileNumber);
        daoSession = ((App) getActivity().getApplication()).getDaoSession();
        userDao = daoSession.getUserDao();
        root_view.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        root_view.findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendDataResult();
            }
        });

        // Stores the picked date in myCalendar first, so a reopened picker starts from it even
        // when the date is rejected.
        final DatePickerDialog.OnDateSetListener date = (view, year, month, day) -> {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, month);
            myCalendar.set(Calendar.DAY_OF_MONTH, day);

            // DatePicker and GregorianCalendar both count months from zero, so the month is passed
            // through unchanged.
            GregorianCalendar calendar = new GregorianCalendar(year, month, day);
            Calendar now = new GregorianCalendar();

            // the user must be at least 18 years old
            now.add(Calendar.YEAR, -18);

            // The cutoff is today moved back 18 years, and a birth date after the cutoff is
            // rejected; for example, a date 17 years ago falls after the cutoff and produces the
            // red error text.
            if (now.before(calendar)){
                birthDateDb.setTextColor(Color.RED);
                birthDateDb.setText(getString(R.string.invalid_birthdate));

            }else if (myCalendar.after(System.currentTimeMillis())){
                birthDateDb.setTextColor(Color.RED);
                birthDateDb.setText(getString(R.string.invalid_birthdate));
            }else {

                // Locale.US keeps ASCII digits on any device locale, so the text matches the
                // yyyy-MM-dd form that validate and storage expect.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

                // Resets the red colour left by an earlier invalid pick.
                birthDateDb.setTextColor(getResources().getColor(R.color.white));
                birthDateDb.setText(sdf.format(myCalendar.getTime()));
            }

        };

        birthDateDb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                new DatePickerDialog(getActivity(), date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });

        // The row with key 1 is treated as the current user; this same object is mutated in
        // updateUser and handed to the callback.
        editedUser = daoSession.getUserDao().load(1L);
        fullNameDb.setText(editedUser.getFullName());
        emailDb.setText(editedUser.getEmail());
        birthDateDb.setText(editedUser.getBirthdate());
        phoneNumberDb.setText(editedUser.getPhoneNo());
        return root_view;
    }

    @Override
    public @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the title bar. A window feature has to be requested before content is set, and
        // DialogFragment sets the content only after this method returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * Invalid input shows the warning dialog and keeps the editor open. A saved edit goes back to
     * UserProfile through the callback and closes the editor. Any exception thrown by updateUser
     * is printed and swallowed, so no alert appears for it.
     */
    private void sendDataResult() {

        if (!validate()) {
            onUpdateFailed();
        } else {
            try {
                updateUser();
                if (callbackResult != null) callbackResult.sendResult(UserProfile.DIALOG_QUEST_CODE, editedUser);
                dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Checks every field without returning early, so all failing fields show their errors at once;
     * it returns true only when all four checks pass.
     */
    public boolean validate() {
        boolean valid = true;

        getFullName = fullNameDb.getText().toString();
        getEmail = emailDb.getText().toString();
        getMobileNumber = phoneNumberDb.getText().toString();
        getBirthdate = birthDateDb.getText().toString();

        if (getFullName.isEmpty()) {
            setErrorMsg("Please enter full name", fullNameDb);
            valid = false;
        } else {
            fullNameDb.setError(null);
        }
        if (getEmail.isEmpty() ) {
            setErrorMsg("Please enter email", emailDb);
            valid = false;
        } else {
            // Clears the old error first, then sets it again if the format check fails.
            emailDb.setError(null);

            if(!isEmailValid(getEmail)){
                setErrorMsg("Invalid email", emailDb);
                valid = false;
            }
        }

        // Rejects empty text, the text "Invalid birth date", and the placeholder yyyy-MM-dd
        // compared ignoring case.
        if (getBirthdate.isEmpty() || getBirthdate.equals("Invalid birth date") || getBirthdate.equalsIgnoreCase("yyyy-MM-dd")) {
            setErrorMsg("Invalid birth date", birthDateDb);
            valid = false;
        } else {
            birthDateDb.setError(null);
        }
        // Only the length is checked, so any 10 characters pass and a 9-character entry fails.
        // Unlike the other fields, the error here is plain text without the red span.
        if (getMobileNumber.isEmpty() || getMobileNumber.length() !=10 ) {
            phoneNumberDb.setError("Invalid phone number");
            valid = false;
        } else {
            phoneNumberDb.setError(null);
        }

        return valid;
    }

    /**
     * Uses Android's built-in email pattern, which has to match the whole string and not just a
     * part of it.
     */
    public static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Spans the whole message in red so the error popup text is drawn in red, whatever the theme
     * colour.
     */
    public static void setErrorMsg(String msg,EditText editText){
        ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.RED);
        SpannableStringBuilder ssbuilder = new SpannableStringBuilder(msg);
        ssbuilder.setSpan(fgcspan, 0, msg.length(), 0);
        editText.setError(ssbuilder);
    }

    /**
     * Assumes validate has just filled the get* strings. The four Firebase writes are separate
     * setValue calls that are not awaited, and apply() saves the preferences in the background.
     */
    private void updateUser() {

        mFirebaseDatabase.child("users").child("userId").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                dataSnapshot.exists();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        editedUser.setFullName(getFullName);
        editedUser.setBirthdate(getBirthdate);
        editedUser.setEmail(getEmail);
        editedUser.setPhoneNo(getMobileNumber);
        // mFirebaseDatabase already points at "users", so each value lands at
        // users/<userId>/<field>.
        mFirebaseDatabase.child(userId).child("fullName").setValue(getFullName);
        mFirebaseDatabase.child(userId).child("email").setValue(getEmail);
        mFirebaseDatabase.child(userId).child("birthdate").setValue(getBirthdate);
        mFirebaseDatabase.child(userId).child("phoneNo").setValue(getMobileNumber);
        // UserProfile shows the profile from LoginPreferences, so the edited values go there too.
        myPrefsEdit = loginPreferences.edit();
        myPrefsEdit.putString("fullName", getFullName);
        myPrefsEdit.putString("email", getEmail);
        myPrefsEdit.putString("birthdate", getBirthdate);
        myPrefsEdit.putString("phoneNo", getMobileNumber);
        myPrefsEdit.apply();

        userDao.update(editedUser);
        // Not cancelable, so only the confirm button closes it, and that button finishes the whole
        // host activity, not only this dialog.
        SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE);
        pDialog.setTitleText(getString(R.string.update_success))
                .setCancelable(false);
        pDialog.setConfirmText(getString(R.string.okay))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        getActivity().finish();
                    }
                })
                .show();

    }
    /**
     * Its confirm button closes only the alert, so the editor and the typed values stay as they
     * are.
     */
    public void onUpdateFailed() {

        SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
        pDialog.setCustomImage(R.drawable.ic_warning_alert);
        pDialog.setContentText(getString(R.string.complete_fields));
        pDialog.setCancelable(false);
        pDialog.setConfirmText(getString(R.string.okay))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                });
        pDialog.show();

    }

    /**
     * requestCode lets the host tell result sources apart; this dialog sends
     * UserProfile.DIALOG_QUEST_CODE together with the updated User.
     */
    public interface CallbackResult {
        public void sendResult(int requestCode, Object obj);
    }

}
