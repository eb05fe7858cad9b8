package app.transfer.chooser;

import com.banking.bankinglibrary.viewmodel.ScheduledItem;

/**
 * What the scheduled transfers list reports about its rows. The adapter reports under the
 * on...Clicked/Swiped/DragStarted names, which hand on to the list screen's handlers: a tap
 * opens the row, a long press or a swipe marks it for removal, the remove button asks to delete
 * it, and a drag cancels a pending removal.
 */
public interface ScheduledTransferListener {

    void onItemClick(ScheduledItem item);

    boolean onItemLongClick(ScheduledItem item);

    void onRemoveRequested(ScheduledItem item, int index);

    void onRemoveCancelled(ScheduledItem item, int index);

    void onDeleteRequested(ScheduledItem item);

    default void onItemClicked(ScheduledItem item) {
        onItemClick(item);
    }

    default boolean onItemLongClicked(ScheduledItem item) {
        return onItemLongClick(item);
    }

    default void onItemSwiped(ScheduledItem item, int index) {
        onRemoveRequested(item, index);
    }

    default void onItemDragStarted(ScheduledItem item, int index) {
        onRemoveCancelled(item, index);
    }

    default void onRemoveClicked(ScheduledItem item) {
        onDeleteRequested(item);
    }
}
