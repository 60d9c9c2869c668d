/*
 * Shows a full-screen search page with a query box, a clear button, a list of past queries, a
 * progress bar and a no-result panel. Typing only toggles the clear button. A search runs from the
 * keyboard's search key or from a tapped suggestion, and both go through searchAction.
 * searchAction adds the query to the adapter's history and shows the no-result panel after a
 * delay. The back button hides the keyboard and hands control to the activity's back handling.
 */
package songa.tz.naamini.finca.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import songa.tz.naamini.finca.R;
import songa.tz.naamini.finca.adapter.AdapterSuggestionSearch;

public class SearchDialogFragment extends Fragment {

    public CallbackResult callbackResult;
    private View root_view;
    ImageView backBtn;

    private EditText et_search;
    private LinearLayout lyt_no_result;

    private RecyclerView recyclerSuggestion;
    private AdapterSuggestionSearch mAdapterSuggestion;
    private LinearLayout lyt_suggestion;
    ImageView clear_search;
    private ProgressBar search_progress_bar;
    /**
     * Holds the trimmed text of the most recent search attempt.
     */
    private String query;

    public void setOnCallbackResult(CallbackResult callbackResult) {
        this.callbackResult = callbackResult;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        root_view = inflater.inflate(R.layout.search_dialog, container, false);

        initComponents();

        return root_view;
    }

    private void initComponents() {

        clear_search = root_view.findViewById(R.id.clear_search);

        // Hidden at start because the box starts empty; the text watcher toggles it from then on.
        clear_search.setVisibility(View.GONE);

        et_search = root_view.findViewById(R.id.et_search);
        // textWatcher is a field initializer, so it already exists when onCreateView calls this
        // method.
        et_search.addTextChangedListener(textWatcher);
        search_progress_bar = root_view.findViewById(R.id.search_progress_bar);

        lyt_suggestion = root_view.findViewById(R.id.lyt_suggestion);
        lyt_no_result = root_view.findViewById(R.id.lyt_no_result);
        lyt_no_result.setVisibility(View.GONE);

        // suggestion list recycler view
        recyclerSuggestion = root_view.findViewById(R.id.recyclerSuggestion);
        recyclerSuggestion.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Tells the RecyclerView that changes to its items never change its own size, so it can
        // skip some layout passes.
        recyclerSuggestion.setHasFixedSize(true);

        //set data and list adapter
        mAdapterSuggestion = new AdapterSuggestionSearch(getActivity());
        recyclerSuggestion.setAdapter(mAdapterSuggestion);



        // Fills the list through the adapter's refreshItems before anything is typed.
        showSuggestionSearch();

        // on item list clicked
        mAdapterSuggestion.setOnItemClickListener(new AdapterSuggestionSearch.OnItemClickListener() {
            @Override
            public void onItemClick(View v, String obj, int pos) {
                // Setting the text also fires the watcher, which shows the clear button, and the
                // search then reads this text.
                et_search.setText(obj);
                hideKeyboard();
                searchAction();
            }
        });

        root_view.findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFragment();
            }
        });

        // clear action edit text
        clear_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing also fires the watcher, which hides this button.
                et_search.setText("");
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for any other action leaves
                // it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard();
                    searchAction();
                    return true;
                }
                return false;
            }
        });

    }

    private void closeFragment(){
        hideKeyboard();
        // Closing goes through the activity's normal back handling instead of removing the
        // fragment here.
        getActivity().onBackPressed();
    }

    private void hideKeyboard() {
        // The focused view supplies the window token; with nothing focused there is no keyboard to
        // hide.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // stores the query in the history and shows the no-result view after a delay
    private void searchAction() {

        // The progress bar is shown before the empty check; an empty query hides it again.
        search_progress_bar.setVisibility(View.VISIBLE);

        lyt_no_result.setVisibility(View.GONE);
        // Trimming makes a whitespace-only query count as empty.
        query = et_search.getText().toString().trim();
        if(!query.equals("")){


            // Each non-empty query shows the progress bar for 2000 ms, then the no-result view,
            // and nothing is fetched. Every call posts its own delayed runnable.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    search_progress_bar.setVisibility(View.GONE);
                    lyt_no_result.setVisibility(View.VISIBLE);
                }
            }, 2000);

            mAdapterSuggestion.addSearchHistory(query);
            // Setting the adapter again makes the list rebind all rows, so the new history entry
            // appears.
            recyclerSuggestion.setAdapter(mAdapterSuggestion);

        }else {
            search_progress_bar.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "Please fill search input", Toast.LENGTH_SHORT).show();
        }

    }

    private void showSuggestionSearch() {
        mAdapterSuggestion.refreshItems();
    }


    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            // A whitespace-only entry also hides the clear button, which matches the trimmed empty
            // check in searchAction.
            if (charSequence.toString().trim().length() == 0) {
                clear_search.setVisibility(View.GONE);
            } else {
                clear_search.setVisibility(View.VISIBLE);
            }
            // The search itself runs on the keyboard's search key or a picked suggestion, so
            // partial words stay out of the history.
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Has the same shape as the interface in ProfileEditFragment: a request code plus a result
     * object.
     */
    public interface CallbackResult {
        public void sendResult(int requestCode, Object obj);
    }
}
