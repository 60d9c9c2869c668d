package songa.tz.naamini.finca.androidsurvey.models;

import java.io.Serializable;

/** Whether the survey opens with an intro page, and the intro and end texts. */
public class SurveyProperties implements Serializable {
    private boolean skipIntro;
    private String introMessage;
    private String endMessage;

    public boolean getSkipIntro() {
        return skipIntro;
    }

    public String getIntroMessage() {
        return introMessage;
    }

    public String getEndMessage() {
        return endMessage;
    }
}
