package songa.tz.naamini.finca.androidsurvey.models;

import java.util.List;

/** A survey as read by Gson from a question file in assets. */
public class SurveyPojo {
    private SurveyProperties surveyProperties;
    private List<Question> questions;

    public SurveyProperties getSurveyProperties() {
        return surveyProperties;
    }

    public List<Question> getQuestions() {
        return questions;
    }
}
