/*
 * Acts as an ArrayAdapter of strings whose filter never narrows the list. performFiltering returns
 * null and publishResults does nothing, so any filter request leaves the full list of strings
 * shown.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.List;

public class NoOpFilterArrayAdapter extends ArrayAdapter<String> {

    public NoOpFilterArrayAdapter(Context context, int resource, int textViewResourceId, List<String> objects) {
        super(context, resource, textViewResourceId, objects);
    }

    @Override
    public Filter getFilter() {
        // A new stateless Filter is built on each call.
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                return null;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {

            }
        };
    }
}
