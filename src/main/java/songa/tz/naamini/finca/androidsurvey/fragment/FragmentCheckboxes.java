/*
 * Builds one checkbox per choice of the question passed in the "data" argument, ticking those
 * already stored in Answers for its id. On continue it joins the ticked texts in display order
 * with ", ". It stores that string under the question id and passes the id and answer to the
 * activity's go_to_skip.
 */
package songa.tz.naamini.finca.androidsurvey.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import songa.tz.naamini.finca.R;
import songa.tz.naamini.finca.androidsurvey.Answers;
import songa.tz.naamini.finca.androidsurvey.SurveyActivity;
import songa.tz.naamini.finca.androidsurvey.models.Question;

/** A question answered with any of its choices, joined with ", ". */
public class FragmentCheckboxes extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_survey_check, container, false);
        final Question q = (Question) getArguments().getSerializable("data");
        ((TextView) v.findViewById(R.id.survey_title)).setText(q.getQuestionTitle());
        final LinearLayout choices = v.findViewById(R.id.survey_choices);
        // A rebuilt page shows the stored answer ticked.
        String stored = Answers.getInstance().get_answer(q.getQuestionId());
        // No stored answer means nothing is ticked. Otherwise the stored string is split on ", ",
        // so "A, C" gives [A, C] and ticks A and C.
        List<String> ticked = stored == null ? new ArrayList<String>() : Arrays.asList(stored.split(", "));
        for (String choice : q.getChoices()) {
            CheckBox box = new CheckBox(inflater.getContext());
            box.setText(choice);
            box.setChecked(ticked.contains(choice));
            choices.addView(box);
        }
        v.findViewById(R.id.survey_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringBuilder answer = new StringBuilder();
                // The children are the boxes added above, in choice order, so the answer keeps
                // that order.
                for (int i = 0; i < choices.getChildCount(); i++) {
                    CheckBox box = (CheckBox) choices.getChildAt(i);
                    if (box.isChecked()) {
                        // The separator goes only between entries: ticking A and C of A, B, C
                        // gives "A, C", and ticking none gives "".
                        if (answer.length() > 0) {
                            answer.append(", ");
                        }
                        answer.append(box.getText());
                    }
                }
                // The answer is stored first, so Answers already has it while go_to_skip runs.
                Answers.getInstance().put_answer(q.getQuestionId(), answer.toString());
                ((SurveyActivity) getActivity()).go_to_skip(q.getQuestionId(), answer.toString());
            }
        });
        return v;
    }
}
