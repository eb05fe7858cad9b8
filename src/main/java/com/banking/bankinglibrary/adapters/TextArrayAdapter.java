/*
 * Shows any list of objects as clickable text rows in a RecyclerView, with the row layout and the
 * text view id supplied by the caller. Each holder resolves its text view once and binds an item's
 * toString as both its text and its content description. On a click it returns the bound item
 * itself, not its text, to the listener.
 */
package com.banking.bankinglibrary.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.utils.Utils;

import java.util.List;

public class TextArrayAdapter extends RecyclerView.Adapter<TextArrayAdapter.TextArrayViewHolder> {

    private List<?> items;
    /**
     * Layout inflated for each row. textViewId names the TextView inside it, or is 0 when the
     * layout's root is itself the TextView.
     */
    private int layoutResId;
    private int textViewId;
    private TextArrayAdapter.TextItemClickListener listener;

    public TextArrayAdapter(List<?> items, int layoutResId, int textViewId, TextArrayAdapter.TextItemClickListener listener) {
        this.items = items;
        this.layoutResId = layoutResId;
        this.textViewId = textViewId;
        this.listener = listener;
    }

    @NonNull
    @Override
    public TextArrayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        return new TextArrayViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TextArrayViewHolder holder, int position) {
        Object item = items.get(position);
        holder.bind(item);
    }

    class TextArrayViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView textView;
        private T item;

        TextArrayViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            textView =  (TextView) view.findViewById(textViewId);
            // Resolution rules: id 0 casts the root view; a nonzero id that is not found throws a
            // RuntimeException; a view that is not a TextView fails the cast and is rethrown as an
            // IllegalStateException after a debug log.
            try {
                if (textViewId == 0) {
                    textView = (TextView) view;
                } else {
                    textView = (TextView) view.findViewById(textViewId);
                    if (textView == null) {
                        throw new RuntimeException("Failed to find view with ID " + textViewId + " in item layout");
                    }
                }
            } catch (ClassCastException e) {
                Utils.logDebug("TextArrayRecyclerViewAdapter", "You must supply a resource ID for a TextView");
                throw new IllegalStateException(
                        "TextArrayRecyclerViewAdapter requires the resource ID to be a TextView", e);
            }
        }

        /**
         * Stores the item so that onClick can hand back the original object rather than its string
         * form.
         */
        void bind(T text) {
            item = text;
            textView.setText(item.toString());
            textView.setContentDescription(item.toString());
        }

        @Override
        public void onClick(View v) {
            // With no listener, taps do nothing.
            if(listener != null) {
                listener.onItemClick(item);
            }
        }
    }

    public interface TextItemClickListener<T> {
        void onItemClick(T text);
    }

}
