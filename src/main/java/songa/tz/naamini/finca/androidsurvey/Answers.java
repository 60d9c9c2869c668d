package songa.tz.naamini.finca.androidsurvey;

import com.google.gson.Gson;

import java.util.LinkedHashMap;

/**
 * The answers of the running survey by question id, shared by the survey pages.
 */
public class Answers {
    private static final Answers INSTANCE = new Answers();
    private final LinkedHashMap<String, String> answers = new LinkedHashMap<>();

    private Answers() {
    }

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void put_answer(String id, String answer) {
        answers.put(id, answer);
    }

    /** Null when the question has not been answered. */
    public String get_answer(String id) {
        return answers.get(id);
    }

    /** Drops the answers of a previous survey. */
    public void clear_answers() {
        answers.clear();
    }

    /** All answers as one JSON object string, keyed by question id. */
    public String get_json_object() {
        return new Gson().toJson(answers);
    }
}
