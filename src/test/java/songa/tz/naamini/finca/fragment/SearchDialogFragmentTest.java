/*
 * Drives the search dialog opened from MainActivity through one sequence. Searches become
 * suggestions, and the list survives closing and reopening the dialog. Clicking a suggestion fills
 * the box and runs the search, clear empties the box, and an empty search only shows a toast. The
 * suggestions helper reads only the rows the RecyclerView has laid out, so it first lets the main
 * looper run.
 */
package songa.tz.naamini.finca.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import songa.tz.naamini.finca.R;
import songa.tz.naamini.finca.activity.MainActivity;

/** Searched words (not partial ones) as suggestions, suggestion click, the no-result view, clear and the empty-query toast. */
@RunWith(RobolectricTestRunner.class)
public class SearchDialogFragmentTest {

    private MainActivity main;

    @Test
    public void queriesBecomeSuggestions() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openSearch();
        EditText box = main.findViewById(R.id.et_search);
        // Text typed without the search action is not stored, so "mko" must never show up as a
        // suggestion.
        box.setText("mko");
        search(box, "mkopo");
        search(box, "akiba");
        // Repeating "mkopo" adds no second row and leaves it ahead of "akiba".
        search(box, "mkopo");
        assertEquals(Arrays.asList("mkopo", "akiba"), suggestions());

        main.findViewById(R.id.backBtn).performClick();
        // Idling lets the dismissal run, after which the dialog's views, et_search among them, are
        // gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.findViewById(R.id.et_search));
        openSearch();
        assertEquals(Arrays.asList("mkopo", "akiba"), suggestions());

        RecyclerView list = main.findViewById(R.id.recyclerSuggestion);
        // Row 1 is "akiba"; clicking it moves it to the front, unlike the repeated search above.
        list.getChildAt(1).performClick();
        box = main.findViewById(R.id.et_search);
        assertEquals("akiba", box.getText().toString());
        assertEquals(Arrays.asList("akiba", "mkopo"), suggestions());
        // Two seconds of looper time let the search finish, which ends with the no-result view
        // shown and the progress bar hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, main.findViewById(R.id.lyt_no_result).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.search_progress_bar).getVisibility());

        main.findViewById(R.id.clear_search).performClick();
        assertEquals("", box.getText().toString());
        // No toast has been shown in this test yet, so clearing the box must not show one.
        assertNull(ShadowToast.getTextOfLatestToast());
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Please fill search input", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.search_progress_bar).getVisibility());
        assertEquals(Arrays.asList("akiba", "mkopo"), suggestions());
    }

    private static void search(EditText box, String query) {
        box.setText(query);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private void openSearch() {
        main.findViewById(R.id.search_bar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> suggestions() {
        // The 100 ms of looper time lets the RecyclerView lay out the latest list before its
        // children are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = main.findViewById(R.id.recyclerSuggestion);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return shown;
    }
}
