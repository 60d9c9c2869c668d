package songa.tz.naamini.finca.androidsurvey.models;

import java.io.Serializable;
import java.util.List;

/**
 * One survey question. questionType is one of String, Checkboxes, Radioboxes, Number,
 * StringMultiline, Date; questionId is the key its answer is stored under.
 */
public class Question implements Serializable {
    private String questionType;
    private String questionId;
    private String questionTitle;
    private List<String> choices;

    public String getQuestionType() {
        return questionType;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public List<String> getChoices() {
        return choices;
    }
}
