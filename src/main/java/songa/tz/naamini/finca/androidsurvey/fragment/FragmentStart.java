/*
 * Shows the intro message from the survey properties argument. Tapping start empties the shared
 * Answers and asks the activity for the next page through go_to_next.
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

/** The intro page: the intro text and a start button. */
public class FragmentStart extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_survey_start, container, false);
        // Read under the same "survery_properties" key as FragmentEnd.
        SurveyProperties p = (SurveyProperties) getArguments().getSerializable("survery_properties");
        ((TextView) v.findViewById(R.id.survey_intro)).setText(p.getIntroMessage());
        // Clearing comes before go_to_next, so the first question page finds no stored answer and
        // shows nothing ticked.
        v.findViewById(R.id.survey_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new survey starts without the answers of an earlier one.
                Answers.getInstance().clear_answers();
                ((SurveyActivity) getActivity()).go_to_next();
            }
        });
        return v;
    }
}
