/*
 * Shows the end message from the survey properties argument. When finish is tapped, it hands the
 * shared Answers instance to the activity's event_survey_completed.
 */
package songa.tz.naamini.finca.androidsurvey.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import songa.tz.naamini.finca.R;
import songa.tz.naamini.finca.androidsurvey.Answers;
import songa.tz.naamini.finca.androidsurvey.SurveyActivity;
import songa.tz.naamini.finca.androidsurvey.models.SurveyProperties;

/** The end page: the end text and a finish button that hands the answers back. */
public class FragmentEnd extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_survey_end, container, false);
        // The key is spelled "survery_properties", as in FragmentStart; getSerializable returns
        // null for any other spelling.
        SurveyProperties p = (SurveyProperties) getArguments().getSerializable("survery_properties");
        ((TextView) v.findViewById(R.id.survey_end)).setText(p.getEndMessage());
        // The whole singleton is passed, so every answer stored during the survey, keyed by
        // question id, goes with it.
        v.findViewById(R.id.survey_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SurveyActivity) getActivity()).event_survey_completed(Answers.getInstance());
            }
        });
        return v;
    }
}
