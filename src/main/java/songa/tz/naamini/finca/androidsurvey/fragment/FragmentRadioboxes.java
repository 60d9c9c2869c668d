/*
 * Builds a radio group from the question's choices and checks the one equal to the answer stored
 * for its id. On continue it stores the checked choice's text, or "" if none is checked, before
 * calling go_to_skip.
 */
package songa.tz.naamini.finca.androidsurvey.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import songa.tz.naamini.finca.R;
import songa.tz.naamini.finca.androidsurvey.Answers;
import songa.tz.naamini.finca.androidsurvey.SurveyActivity;
import songa.tz.naamini.finca.androidsurvey.models.Question;

/** A question answered with one of its choices; no choice gives "". */
public class FragmentRadioboxes extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_survey_radio, container, false);
        final Question q = (Question) getArguments().getSerializable("data");
        ((TextView) v.findViewById(R.id.survey_title)).setText(q.getQuestionTitle());
        final RadioGroup group = v.findViewById(R.id.survey_choices);
        // Matching is by exact text, so a stored answer that no choice equals leaves every button
        // unchecked.
        for (String choice : q.getChoices()) {
            RadioButton button = new RadioButton(inflater.getContext());
            button.setText(choice);
            group.addView(button);
            // A rebuilt page shows the stored answer ticked.
            button.setChecked(choice.equals(Answers.getInstance().get_answer(q.getQuestionId())));
        }
        v.findViewById(R.id.survey_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String answer = "";
                // The group lets at most one button be checked, so the loop finds that one; if
                // none is checked, answer stays "".
                for (int i = 0; i < group.getChildCount(); i++) {
                    RadioButton button = (RadioButton) group.getChildAt(i);
                    if (button.isChecked()) {
                        answer = button.getText().toString();
                    }
                }
                // The answer is stored before go_to_skip, so Answers holds the new value while it
                // runs.
                Answers.getInstance().put_answer(q.getQuestionId(), answer);
                ((SurveyActivity) getActivity()).go_to_skip(q.getQuestionId(), answer);
            }
        });
        return v;
    }
}
