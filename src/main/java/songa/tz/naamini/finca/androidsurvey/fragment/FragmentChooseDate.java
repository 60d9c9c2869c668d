/*
 * Shows the question from the "data" argument with a date picker. On continue it formats the
 * picked date, stores it in Answers under the question id and passes it to go_to_skip.
 */
package songa.tz.naamini.finca.androidsurvey.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Locale;

import songa.tz.naamini.finca.R;
import songa.tz.naamini.finca.androidsurvey.Answers;
import songa.tz.naamini.finca.androidsurvey.SurveyActivity;
import songa.tz.naamini.finca.androidsurvey.models.Question;

/** A question answered with a date, stored as yyyy-MM-dd. */
public class FragmentChooseDate extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_survey_date, container, false);
        // The question arrives as a Serializable under the "data" argument key, the same key the
        // other question pages read.
        final Question q = (Question) getArguments().getSerializable("data");
        ((TextView) v.findViewById(R.id.survey_title)).setText(q.getQuestionTitle());
        final DatePicker date = v.findViewById(R.id.survey_date);
        v.findViewById(R.id.survey_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // DatePicker months count from 0, hence the +1. Month 2 and day 5 become "03" and
                // "05", zero-padded, and Locale.US keeps the digits ASCII.
                String answer = String.format(Locale.US, "%04d-%02d-%02d",
                        date.getYear(), date.getMonth() + 1, date.getDayOfMonth());
                Answers.getInstance().put_answer(q.getQuestionId(), answer);
                ((SurveyActivity) getActivity()).go_to_skip(q.getQuestionId(), answer);
            }
        });
        return v;
    }
}
