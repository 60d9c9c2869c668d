/*
 * Shows the question from the "data" argument with one text field whose input type comes from
 * inputType(). On continue it stores the typed text in Answers under the question id and passes it
 * to go_to_skip. FragmentNumber and FragmentMultiline reuse this page and only override
 * inputType().
 */
package songa.tz.naamini.finca.androidsurvey.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import songa.tz.naamini.finca.R;
import songa.tz.naamini.finca.androidsurvey.Answers;
import songa.tz.naamini.finca.androidsurvey.SurveyActivity;
import songa.tz.naamini.finca.androidsurvey.models.Question;

/** A question answered in one line of text. */
public class FragmentTextSimple extends Fragment {

    /** The input type of the answer field; the number and multi-line pages change it. */
    protected int inputType() {
        return InputType.TYPE_CLASS_TEXT;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_survey_text, container, false);
        final Question q = (Question) getArguments().getSerializable("data");
        ((TextView) v.findViewById(R.id.survey_title)).setText(q.getQuestionTitle());
        final EditText input = v.findViewById(R.id.survey_input);
        // This is set in onCreateView, so a subclass's inputType() applies before any typing.
        input.setInputType(inputType());
        v.findViewById(R.id.survey_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field stores "", and the text is taken as typed, without trimming.
                String answer = input.getText().toString();
                Answers.getInstance().put_answer(q.getQuestionId(), answer);
                ((SurveyActivity) getActivity()).go_to_skip(q.getQuestionId(), answer);
            }
        });
        return v;
    }
}
