/*
 * Builds a bottom sheet's view by inflating the titled sheet layout, setting its title text, and
 * giving its list a vertical linear layout and the caller's adapter. The caller owns the returned
 * view and places it in a sheet.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;

/**
 * Builds the view of a bottom sheet that lists rows under a title.
 */
public class ListSheetBuilder {

    private final Context mContext;

    public ListSheetBuilder(Context context) {
        mContext = context;
    }

    public View createView(String title, RecyclerView.Adapter<?> adapter) {
        // The layout is inflated with no parent, so its root layout params are not applied here;
        // the sheet the view is placed in supplies them.
        View view = LayoutInflater.from(mContext).inflate(R.layout.bottom_sheet_with_title, null);
        ((TextView) view.findViewById(R.id.bottom_sheet_title)).setText(title);
        RecyclerView list = view.findViewById(R.id.bottom_sheet_content);
        list.setLayoutManager(new LinearLayoutManager(mContext));
        list.setAdapter(adapter);
        return view;
    }
}
