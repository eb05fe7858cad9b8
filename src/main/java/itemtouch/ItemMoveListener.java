package itemtouch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter whose rows react to touch drags and swipes; the item-touch callback forwards the
 * selection changes and move requests to it.
 */
public interface ItemMoveListener {

    /** The action state (idle, swipe, drag) of the holder changed; adapters that name it handleAction get it there. */
    default void onSelectedChanged(RecyclerView.ViewHolder holder, int actionState) {
        handleAction(holder, actionState);
    }

    /** Whether viewHolder may be moved to the position of target; adapters that name it onItemMove or canDropOver answer there. */
    default boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return onItemMove(recyclerView, viewHolder, target);
    }

    default void handleAction(RecyclerView.ViewHolder holder, int action) {
    }

    default boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        return false;
    }

    default boolean onItemMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return canDropOver(recyclerView, viewHolder, target);
    }

    default void onItemDismissed(RecyclerView.ViewHolder viewHolder, int position) {
    }
}
