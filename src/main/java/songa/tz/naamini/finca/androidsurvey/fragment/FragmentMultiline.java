package songa.tz.naamini.finca.androidsurvey.fragment;

import android.text.InputType;

/** A question answered in several lines of text. */
public class FragmentMultiline extends FragmentTextSimple {

    @Override
    protected int inputType() {
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
    }
}
