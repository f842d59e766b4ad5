package com.dc.module_main.protectpower.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.List;

/**
 * Suggestion adapter for an AutoCompleteTextView. The server has already matched the typed text
 * (?search=), so its Filter keeps every item instead of ArrayAdapter's prefix match.
 */
public class AutoSearchAdapter<T> extends ArrayAdapter<T> {

    private final Filter keepAllFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            results.count = getCount();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    };

    public AutoSearchAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
    }

    @Override
    public Filter getFilter() {
        return keepAllFilter;
    }
}
