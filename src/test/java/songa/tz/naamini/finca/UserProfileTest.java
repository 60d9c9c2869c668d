/*
 * Tests the profile screen and its editor. UserProfile fills its fields from LoginPreferences when
 * the user is logged in, and shows a sign-up prompt when App.isSkipped is set. The edit tests sign
 * up a real user through SignUpLoginTest's helpers, open ProfileEditFragment from the edit button,
 * and check whether a save reaches the DAO row, the Firebase node, the preferences and the visible
 * fields.
 */
package songa.tz.naamini.finca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static songa.tz.naamini.finca.SignUpLoginTest.PHONE;
import static songa.tz.naamini.finca.SignUpLoginTest.confirm;
import static songa.tz.naamini.finca.SignUpLoginTest.date;
import static songa.tz.naamini.finca.SignUpLoginTest.idle;
import static songa.tz.naamini.finca.SignUpLoginTest.latest;
import static songa.tz.naamini.finca.SignUpLoginTest.prefs;
import static songa.tz.naamini.finca.SignUpLoginTest.userDao;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import songa.tz.naamini.finca.activity.SignUp;
import songa.tz.naamini.finca.activity.UserProfile;
import songa.tz.naamini.finca.config.App;
import songa.tz.naamini.finca.fragment.ProfileEditFragment;
import songa.tz.naamini.finca.model.User;

/** Profile and its editor: UserProfile shows LoginPreferences; ProfileEditFragment saves edits. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

    /**
     * Runs both before and after each test, so a static skip flag or Firebase data left by any
     * test class cannot leak into the next one.
     */
    @Before
    @After
    public void reset() {
        App.isSkipped = false;
        FirebaseDatabase.getInstance().getReference("users").setValue(null);
    }

    @Test
    public void signedInUserSeesProfileAndEditButton() {
        // apply() updates the in-memory preferences at once, so the activity built next already
        // sees these values.
        prefs().edit().putString("fullName", "Asha Juma").putString("phoneNo", PHONE)
                .putString("email", "asha@example.com").putString("gender", "Mwanamke")
                .putString("birthdate", "1990-05-01").putBoolean("loggedIn", true).apply();
        UserProfile profile = Robolectric.buildActivity(UserProfile.class).setup().get();

        // The expected values are exactly the preference strings, which shows the profile copies
        // them unchanged.
        assertEquals("Asha Juma|" + PHONE + "|asha@example.com|Mwanamke|1990-05-01",
                text(profile, R.id.usersName) + "|" + text(profile, R.id.phoneNumber) + "|"
                        + text(profile, R.id.email) + "|" + text(profile, R.id.gender) + "|"
                        + text(profile, R.id.birthDate));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.fab_edit).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.noProfileLayout).getVisibility());
    }

    @Test
    public void skippedUserIsAskedToSignUp() {
        // Set before the activity is built, because the screen decides between profile and prompt
        // when it is created.
        App.isSkipped = true;
        UserProfile profile = Robolectric.buildActivity(UserProfile.class).setup().get();

        assertEquals(View.VISIBLE, profile.findViewById(R.id.noProfileLayout).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.fab_edit).getVisibility());
        ((MaterialRippleLayout) profile.findViewById(R.id.signUpButton)).getChildView().performClick();
        assertEquals(SignUp.class.getName(),
                shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editSavesToDaoFirebaseAndPreferences() {
        UserProfile profile = openEditor();
        // The userId that sign-up wrote, used to find this user's Firebase node after the edit.
        String userId = prefs().getString("userId", null);
        set(profile, R.id.fullNameDb, "Asha Mussa");
        set(profile, R.id.emailDb, "asha@mail.tz");
        set(profile, R.id.phoneNumberDb, "0788000111");
        // Forty years rather than the sign-up's thirty, so a changed birth date is visible in
        // every store.
        SignUpLoginTest.pickDate(profile.findViewById(R.id.birthDateDb), 40);
        String birth = date(40);
        profile.findViewById(R.id.bt_save).performClick();
        idle();

        SweetAlertDialog done = latest();
        assertEquals(profile.getString(R.string.update_success), done.getTitleText());
        // greenDAO's identity scope would hand back the cached entity; detachAll forces load to
        // read the row from the database.
        userDao().detachAll();
        User user = userDao().load(1L);
        assertEquals("Asha Mussa|asha@mail.tz|" + birth + "|0788000111",
                user.getFullName() + "|" + user.getEmail() + "|" + user.getBirthdate() + "|" + user.getPhoneNo());
        DataSnapshot node = TestUtil.firebase("users/" + userId);
        assertEquals("Asha Mussa|asha@mail.tz|" + birth + "|0788000111",
                node.child("fullName").getValue() + "|" + node.child("email").getValue() + "|"
                        + node.child("birthdate").getValue() + "|" + node.child("phoneNo").getValue());
        // The preferences hold the new values too, so the profile shown next time matches the
        // edit.
        assertEquals("Asha Mussa|asha@mail.tz|" + birth + "|0788000111",
                prefs().getString("fullName", null) + "|" + prefs().getString("email", null) + "|"
                        + prefs().getString("birthdate", null) + "|" + prefs().getString("phoneNo", null));
        assertEquals("Asha Mussa|asha@mail.tz|" + birth + "|0788000111",
                text(profile, R.id.usersName) + "|" + text(profile, R.id.email) + "|"
                        + text(profile, R.id.birthDate) + "|" + text(profile, R.id.phoneNumber));
        confirm(done);
        // Confirming the success dialog finishes UserProfile.
        assertTrue(profile.isFinishing());
    }

    @Test
    public void invalidEmailShowsWarningSavesNothingAndKeepsTheEdits() {
        UserProfile profile = openEditor();
        String userId = prefs().getString("userId", null);
        set(profile, R.id.fullNameDb, "Asha Mussa");
        set(profile, R.id.emailDb, "asha-at-mail");
        profile.findViewById(R.id.bt_save).performClick();
        idle();

        // The malformed email gives a warning dialog instead of the update_success dialog.
        assertEquals(SweetAlertDialog.WARNING_TYPE, latest().getAlerType());
        userDao().detachAll();
        // The DAO row and the Firebase node still hold the sign-up name, so nothing was written.
        assertEquals("Asha Juma", userDao().load(1L).getFullName());
        assertEquals("Asha Juma", TestUtil.firebase("users/" + userId).child("fullName").getValue());
        // Sign-up alone never writes fullName to preferences, so null here shows the failed save
        // did not write it either.
        assertNull(prefs().getString("fullName", null));
        // The editor keeps the typed invalid email, so the user can correct it.
        assertEquals("asha-at-mail", text(profile, R.id.emailDb));
    }

    /** Signs a user up through SignUp, opens UserProfile and clicks its edit button. */
    private static UserProfile openEditor() {
        // Leaves a DAO row with id 1, a Firebase node and a userId in preferences, which the edit
        // tests rely on.
        SignUpLoginTest.signUp("Asha Juma", "asha@example.com", PHONE, 30, true);
        UserProfile profile = Robolectric.buildActivity(UserProfile.class).setup().get();
        profile.findViewById(R.id.fab_edit).performClick();
        idle();
        // The edit button must have added ProfileEditFragment, already filled with the saved
        // user's name.
        assertTrue(profile.getSupportFragmentManager().getFragments().get(0) instanceof ProfileEditFragment);
        assertEquals("Asha Juma", text(profile, R.id.fullNameDb));
        return profile;
    }

    private static void set(UserProfile profile, int id, String value) {
        ((EditText) profile.findViewById(id)).setText(value);
    }

    private static String text(UserProfile profile, int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }
}
