/*
 * Fills a list with placeholder rows that cannot be selected, for when there is no data. getCount
 * reports one row when items is null. getView returns a preset emptyView if one is assigned, and
 * otherwise builds the no-data cell. isEnabled and areAllItemsEnabled return false, so no row
 * reacts to taps.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.banking.bankinglibrary.R;

import java.util.List;

public class NoDataArrayAdapter extends ArrayAdapter<String> {

    public Context context;
    /**
     * Holds the constructor's activity_id. Only the value 0 changes how getView builds rows.
     */
    public int displayMode;
    public View emptyView;
    public List<String> items;

    public NoDataArrayAdapter(Context context, int activity_id, List<String> items) {
        // Passes 0 as the layout resource because getView inflates its own cell.
        super(context, 0, items);
        this.context = context;
        this.items = items;
        this.displayMode = activity_id;
    }

    public View inflateNoDataCell() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(R.layout.nodata_cell, null);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public int getCount() {
        // A null list still yields one row so the no-data cell can appear. An empty non-null list
        // yields none.
        if (items == null) return 1;
        return items.size();
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Once emptyView is set, it is returned for every position and convertView is ignored.
        if (emptyView != null) {
            v = emptyView;
            return v;
        }
        // Display mode 0 builds the no-data cell showing the first item's text; other modes fall back to a plain no-data cell.
        if (displayMode == 0) {
            v = inflateNoDataCell();
            TextView tv = (TextView) v.findViewById(R.id.TextView01);
            // Every position shows items.get(0), whatever its index.
            if (items != null) tv.setText(items.get(0));
            v.setId(position);
        }
        // In other modes a recycled view is returned unchanged, and only a null convertView gets a
        // fresh cell.
        if (v == null) v = inflateNoDataCell();
        return v;
    }
}
