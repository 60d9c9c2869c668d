/*
 * Drives the sign-up and login screens end to end under Robolectric and checks what each one
 * writes to the local user table, the Firebase users node and the LoginPreferences file. Each test
 * builds its activities, fills fields and clicks buttons through the static helpers at the bottom,
 * then runs the main looper so that posted work and dialogs happen before anything is asserted.
 * Dialog outcomes are read from the most recently shown SweetAlertDialog. The sign-up helpers are
 * also used by UserProfileTest, so a change to their clicks or waits affects both classes.
 */
package songa.tz.naamini.finca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import songa.tz.naamini.finca.activity.LoginActivity;
import songa.tz.naamini.finca.activity.MainActivity;
import songa.tz.naamini.finca.activity.SignUp;
import songa.tz.naamini.finca.config.App;
import songa.tz.naamini.finca.model.User;
import songa.tz.naamini.finca.model.UserDao;

/** Sign-up and login: a user signed up through SignUp's form logs in with its phone; Skip and the sign-up link. */
@RunWith(RobolectricTestRunner.class)
public class SignUpLoginTest {
    /**
     * Ten digits, which login accepts; the same number with its last digit dropped is refused as
     * invalid in the bad-phone test.
     */
    static final String PHONE = "0712345678";

    /**
     * Runs before every test, so Firebase lookups start from an empty users node and the refusal
     * test can assert that the node reads null.
     */
    @Before
    public void clearUsers() {
        FirebaseDatabase.getInstance().getReference("users").setValue(null);
    }

    @Test
    public void signUpSavesTheUserAndOpensLogin() {
        // Uses the same Calendar arithmetic as pickDate, so it yields the same yyyy-MM-dd string
        // that the picker writes into the form.
        String birth = date(30);
        // Passing true clicks radioF, so the saved gender is the female string resource rather
        // than a literal.
        SignUp signUp = signUp("Asha Juma", "asha@example.com", PHONE, 30, true);

        SweetAlertDialog welcome = latest();
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, welcome.getAlerType());
        // The first saved row must get id 1, and the later edit tests load the user by that id.
        List<User> users = userDao().loadAll();
        assertEquals(1, users.size());
        User user = users.get(0);
        assertEquals(Long.valueOf(1), user.getId());
        // Joining the five fields into one string makes a single failure show every field at once.
        assertEquals("Asha Juma|asha@example.com|" + PHONE + "|" + birth + "|" + signUp.getString(R.string.female),
                user.getFullName() + "|" + user.getEmail() + "|" + user.getPhoneNo() + "|" + user.getBirthdate()
                        + "|" + user.getGender());
        // Sign-up stores the new user's Firebase key under userId, and the Firebase node is read
        // at that key.
        String userId = prefs().getString("userId", null);
        DataSnapshot node = TestUtil.firebase("users/" + userId);
        assertEquals("Asha Juma", node.child("fullName").getValue());
        assertEquals(PHONE, node.child("phoneNo").getValue());
        assertEquals(birth, node.child("birthdate").getValue());

        // Only the welcome dialog's confirm button moves on to login, passing the same userId as
        // an extra.
        confirm(welcome);
        Intent next = shadowOf(signUp).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(userId, next.getStringExtra("userId"));
    }

    @Test
    public void signUpRefusesMissingFieldsUnder18AndAFailedSave() {
        // Built directly rather than through signUp, so no field or date is filled before register
        // is clicked.
        SignUp empty = Robolectric.buildActivity(SignUp.class).setup().get();
        empty.findViewById(R.id.signInButton).performClick();
        idle();
        assertEquals(SweetAlertDialog.WARNING_TYPE, latest().getAlerType());
        assertEquals(empty.getString(R.string.complete_fields), latest().getContentText());

        // Seventeen years is under the age limit, so the birth date field's text is replaced by
        // the invalid_birthdate message and nothing is saved in either store.
        SignUp young = signUp("Juma", "", PHONE, 17, false);
        assertEquals(young.getString(R.string.invalid_birthdate), text(young, R.id.birthDate));
        assertEquals(SweetAlertDialog.WARNING_TYPE, latest().getAlerType());
        assertEquals(0, userDao().count());
        assertNull(TestUtil.firebase("users").getValue());

        // The SQL trigger makes the DAO insert throw, which should give an error dialog, no
        // lingering progress dialog and no move to login.
        TestUtil.refuseInserts(UserDao.TABLENAME);
        SignUp failed = signUp("Asha Juma", "", PHONE, 30, true);
        assertEquals(failed.getString(R.string.error_occured), latest().getTitleText());
        assertFalse(TestUtil.progressShowing());
        assertNull(shadowOf(failed).getNextStartedActivity());
    }

    @Test
    public void signedUpUserLogsIn() {
        // An empty email still completes sign-up, so email is optional.
        SignUp signUp = signUp("Asha Juma", "", PHONE, 30, false);
        confirm(latest());
        // Built from the intent that SignUp started, so the login screen receives the userId
        // extra.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(signUp).getNextStartedActivity()).setup().get();

        // The phone entered matches the saved user, so login should succeed and copy the user's
        // details into LoginPreferences.
        login(login, PHONE);
        assertEquals(View.VISIBLE, login.findViewById(R.id.showUsernameAndPasswordLayout).getVisibility());
        SweetAlertDialog success = latest();
        assertEquals(login.getString(R.string.login_success), success.getTitleText());
        assertEquals("Asha Juma", prefs().getString("fullName", null));
        assertEquals(PHONE, prefs().getString("phoneNo", null));
        assertTrue(prefs().getBoolean("loggedIn", false));
        // Closed with Back instead, the success dialog leaves the screen ready for a new try.
        success.cancel();
        // Repeating the login after the cancel proves that the form and the success path both work
        // a second time.
        login(login, PHONE);
        assertEquals(login.getString(R.string.login_success), latest().getTitleText());
        // progressShowing waits a further second first, so a progress dialog still fading out is
        // not counted.
        assertFalse(TestUtil.progressShowing());
        // Only confirming the success dialog opens MainActivity.
        confirm(latest());
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginRefusesBadPhonesUnknownUsersAndOffline() {
        // Started without a userId extra, as when login is opened directly.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.input_phoneNumber);

        // An empty phone and a nine-digit phone each set an error on the field itself.
        login(login, "");
        assertEquals(login.getString(R.string.empty_phone_no), phone.getError().toString());
        login(login, "071234567");
        assertEquals(login.getString(R.string.invalid_phone_number), phone.getError().toString());
        // Neither field error shows a dialog, so validation stops before any lookup.
        assertNull(ShadowDialog.getLatestDialog());

        // The users node is empty after clearUsers, so a well-formed phone finds no user and the
        // register_firsl dialog appears.
        login(login, PHONE);
        assertEquals(login.getString(R.string.register_firsl), latest().getTitleText());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline, so the same phone now gets the
        // no_internet dialog instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        login(login, PHONE);
        assertEquals(login.getString(R.string.no_internet), latest().getTitleText());
        assertNull(shadowOf(login).getNextStartedActivity());
        // None of the refused attempts writes anything to LoginPreferences.
        assertTrue(prefs().getAll().isEmpty());
    }

    @Test
    public void skipOpensMainAsSkippedAndSignUpLinkOpensSignUp() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // App.isSkipped is static and outlives the test, so the finally block resets it even when
        // an assertion fails.
        try {
            ((MaterialRippleLayout) login.findViewById(R.id.skipBtn)).getChildView().performClick();
            assertTrue(App.isSkipped);
            assertEquals(MainActivity.class.getName(),
                    shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        } finally {
            App.isSkipped = false;
        }
        ((MaterialRippleLayout) login.findViewById(R.id.sign_up_for_account)).getChildView().performClick();
        assertEquals(SignUp.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the login form, types the phone, clicks login and waits out its 1 s delay. */
    private static void login(LoginActivity login, String phone) {
        ((MaterialRippleLayout) login.findViewById(R.id.loginLabel)).getChildView().performClick();
        ((EditText) login.findViewById(R.id.input_phoneNumber)).setText(phone);
        login.findViewById(R.id.loginButton).performClick();
        // Plain idle() would not run tasks posted with a delay; idleFor moves the looper clock
        // forward so the delayed login step runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Fills SignUp's form (birth date through its picker, yearsAgo 0 leaves it empty) and clicks register. */
    static SignUp signUp(String name, String email, String phone, int yearsAgo, boolean female) {
        // setup() takes the activity through create, start and resume, so the form's views and
        // listeners exist before fields are filled.
        SignUp signUp = Robolectric.buildActivity(SignUp.class).setup().get();
        ((EditText) signUp.findViewById(R.id.input_fullName)).setText(name);
        ((EditText) signUp.findViewById(R.id.input_email)).setText(email);
        ((EditText) signUp.findViewById(R.id.input_phone_number)).setText(phone);
        pickDate(signUp.findViewById(R.id.birthDate), yearsAgo);
        // One of the two gender radio buttons is always clicked, so every helper-made sign-up has
        // a gender.
        signUp.findViewById(female ? R.id.radioF : R.id.radioM).performClick();
        signUp.findViewById(R.id.signInButton).performClick();
        // Runs the work that register posts, so its dialog is already showing when the helper
        // returns.
        idle();
        return signUp;
    }

    /** Clicks the field, sets its date picker to yearsAgo years before today and clicks OK. */
    static void pickDate(View field, int yearsAgo) {
        field.performClick();
        // The cast relies on the field's click having just shown a DatePickerDialog; any other
        // dialog would throw ClassCastException.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        // Calendar.add keeps the month and day but clamps the day when that month is shorter in
        // the target year.
        c.add(Calendar.YEAR, -yearsAgo);
        // Calendar.MONTH counts from zero, just as DatePickerDialog.updateDate does, so it is
        // passed on unchanged.
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // Pressing OK runs the picker's date-set listener, which is what writes the date into the
        // field.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The date yearsAgo years before today, as the pickers write it. */
    static String date(int yearsAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -yearsAgo);
        // Locale.US keeps ASCII digits whatever the default locale is (SplashScreenTest expects
        // sw), and MM and dd pad the month and day to two digits.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    /**
     * Returns the newest dialog shown in the test, cast to SweetAlertDialog; any other dialog type
     * there throws ClassCastException.
     */
    static SweetAlertDialog latest() {
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Clicks the dialog's own confirm button. */
    static void confirm(SweetAlertDialog dialog) {
        // confirm_button is the SweetAlertDialog layout's own button, so clicking it runs the
        // screen's confirm listener.
        dialog.findViewById(R.id.confirm_button).performClick();
        idle();
    }

    static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    static void idle() {
        // Runs only the main-looper tasks already due, without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static UserDao userDao() {
        // Reads through the application's own DaoSession, so the rows seen are exactly those the
        // screens wrote.
        return ((App) RuntimeEnvironment.getApplication()).getDaoSession().getUserDao();
    }

    static SharedPreferences prefs() {
        // The file name has to match the one the app writes its login state to, or every
        // preference read here returns its default.
        return RuntimeEnvironment.getApplication().getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
    }
}
