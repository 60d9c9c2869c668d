/*
 * Limits the one-line text page to numeric input by overriding its input type.
 */
package songa.tz.naamini.finca.androidsurvey.fragment;

import android.text.InputType;

/** A question answered in digits. */
public class FragmentNumber extends FragmentTextSimple {

    @Override
    protected int inputType() {
        return InputType.TYPE_CLASS_NUMBER;
    }
}
