/*
 * An adapter whose rows draw themselves: each RowItem builds both its list view and its header
 * view from the recycled view and the stored context, and supplies its own header id.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import headers.DropDownItemSource;
import interfaces.RowItem;

import java.util.List;

public class RowItemArrayAdapter extends ArrayAdapter<RowItem> implements DropDownItemSource {

    public final Context context;

    public RowItemArrayAdapter(Context context, int textViewResourceId, List<RowItem> items) {
        super(context, textViewResourceId, items);
        this.context = context;
    }

    /**
     * The parent is not passed to the item; only the recycled view and the context are.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        RowItem item = getItem(position);
        return item.getHeaderView(convertView, context);
    }

    @Override
    public long getHeaderId(int position) {
        return getItem(position).getHeaderId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowItem item = getItem(position);
        return item.getView(convertView, context);
    }
}
