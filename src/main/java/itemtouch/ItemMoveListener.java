package itemtouch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter whose rows react to touch drags and swipes; the item-touch callback forwards the
 * selection changes and move requests to it.
 */
public interface ItemMoveListener {

    /** The action state (idle, swipe, drag) of the holder changed. */
    void onSelectedChanged(RecyclerView.ViewHolder holder, int actionState);

    /** Whether viewHolder may be moved to the position of target. */
    boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target);
}
