package com.banking.bankinglibrary.components;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import itemtouch.ItemMoveListener;

/**
 * Touch callback of a list whose rows can be dragged and swiped: selection changes and move
 * requests go to the adapter, and the drawing of a moved row first to the listener, which tells
 * whether it drew the row itself.
 */
public class DragSortHelper extends ItemTouchHelper.Callback {

    /** Draws rows while they are swiped or dragged. */
    public interface Listener {
        /** True when the row was drawn here, so the default drawing is skipped. */
        boolean onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive);
    }

    private final ItemMoveListener adapter;
    private final Listener listener;
    private boolean swipeEnabled = true;
    private boolean dragEnabled = true;

    public DragSortHelper(ItemMoveListener adapter) {
        this(adapter, null);
    }

    public DragSortHelper(ItemMoveListener adapter, Listener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(dragEnabled ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0,
                swipeEnabled ? ItemTouchHelper.START | ItemTouchHelper.END : 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return adapter.onMove(recyclerView, viewHolder, target);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (viewHolder != null) {
            adapter.onSelectedChanged(viewHolder, actionState);
        }
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (listener == null || !listener.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)) {
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }
}
