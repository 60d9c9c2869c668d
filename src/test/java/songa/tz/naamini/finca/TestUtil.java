package songa.tz.naamini.finca;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import songa.tz.naamini.finca.config.App;

/** Waits that the tests share: the app starts screens from background threads and timers. */
public class TestUtil {

    /** The next activity that the given one starts, waiting up to the given time. */
    public static Intent waitForNextActivity(Activity activity, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return next;
    }

    /** Whether the view or one below it shows the text (snackbars have no id of their own). */
    public static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Makes the app's database refuse every insert into the table, as a failing disk would. */
    public static void refuseInserts(String table) {
        ((App) RuntimeEnvironment.getApplication()).getDaoSession().getDatabase().execSQL("CREATE TRIGGER refuse BEFORE INSERT ON "
                + table + " BEGIN SELECT RAISE(FAIL, 'disk I/O error'); END");
    }

    /** Whether a progress dialog still shows once dismiss animations have had a second to end. */
    public static boolean progressShowing() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && ((SweetAlertDialog) dialog).getAlerType() == SweetAlertDialog.PROGRESS_TYPE) {
                return true;
            }
        }
        return false;
    }

    /** The value stored at the path of the Firebase stand-in, read the way the app's listeners read it. */
    public static DataSnapshot firebase(String path) {
        final DataSnapshot[] out = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                out[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        return out[0];
    }
}
