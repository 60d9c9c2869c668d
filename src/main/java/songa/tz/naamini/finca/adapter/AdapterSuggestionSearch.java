/*
 * Keeps search history as a JSON array of strings in its own preferences file and shows it as a
 * clickable list. addSearchHistory moves a query to the front and saves at once, while
 * refreshItems reloads the list from storage and redraws it.
 */
package songa.tz.naamini.finca.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import songa.tz.naamini.finca.R;

/**
 * The search history shown as suggestions, newest first, kept in SharedPreferences so that it
 * survives the search screen.
 */
public class AdapterSuggestionSearch extends RecyclerView.Adapter<AdapterSuggestionSearch.ViewHolder> {
    private static final String SEARCH_HISTORY_KEY = "search_history";
    private SharedPreferences prefs;
    private List<String> items;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, String obj, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public AdapterSuggestionSearch(Context context) {
        // This file is separate from LoginPreferences, so the logout that clears login data leaves
        // the history in place.
        prefs = context.getSharedPreferences("SearchHistory", Context.MODE_PRIVATE);
        items = getSearchHistory();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public ViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_suggestion, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.title.setText(items.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks made before a listener is set do nothing.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, items.get(position), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * addSearchHistory changes items without notifying the list, so call this afterwards for the
     * new order to show.
     */
    public void refreshItems() {
        items = getSearchHistory();
        notifyDataSetChanged();
    }

    /** Puts the query first; an earlier copy of it is removed. */
    public void addSearchHistory(String query) {
        // remove(Object) drops the first equal entry. For example, history [b, a] plus "a" gives
        // [b], then [a, b], so no entry appears twice.
        items.remove(query);
        items.add(0, query);
        prefs.edit().putString(SEARCH_HISTORY_KEY, new Gson().toJson(items)).apply();
    }

    private List<String> getSearchHistory() {
        // With nothing saved, the default "[]" parses to an empty list.
        String json = prefs.getString(SEARCH_HISTORY_KEY, "[]");
        // Arrays.asList is fixed-size, so it is copied into an ArrayList that addSearchHistory can
        // remove from and insert into.
        return new ArrayList<>(Arrays.asList(new Gson().fromJson(json, String[].class)));
    }
}
