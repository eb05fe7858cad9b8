/*
 * Drives a RecyclerView of transfer choices: account rows, recipient rows, an add-recipient row,
 * loading and message rows, and section headers that the adapter inserts itself. initialize stores
 * the inputs, inserts the ACCOUNTS and RECIPIENT headers into the given list, and reads the theme
 * and the modern UI flag that pick layouts and styling. onCreateViewHolder builds a
 * HeaderViewHolder for type 94 and a RowViewHolder for every other type. Each bind hides all row
 * sections, then shows the one for the item's type. Clicks, long clicks and swipe action states
 * change a recipient's checked state, and the last bound removable recipient is tracked so
 * collapsePendingRow can animate it and notify the listener.
 */
package com.banking.bankinglibrary.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.branding.BrandingTheme;
import com.banking.bankinglibrary.branding.MUIBrandingManager;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.utils.AccessibilityHelper;
import com.banking.bankinglibrary.utils.FeatureFlags;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;
import app.transfer.chooser.NamedTransferItem;
import app.transfer.chooser.TransferItem;
import itemtouch.ItemMoveListener;

import java.util.List;

public class TransferAccountsAdapter extends RecyclerView.Adapter<TransferAccountsAdapter.RowViewHolder>
        implements ItemMoveListener {

    /**
     * Obtained from the context's system service; view holders also use its context to check
     * accessibility.
     */
    public LayoutInflater inflater;
    /**
     * The caller's list, modified in place when section headers are inserted; clearItems swaps in
     * a new empty list.
     */
    public List<TransferItem> items;
    public TransferAccountsListener listener;

    /**
     * Holder of the most recently bound removable recipient row; cleared whenever that holder is
     * rebound, then set again if it still shows a removable recipient.
     */
    public RowViewHolder pendingHolder;
    /**
     * Row that is collapsed or collapsing; restorePendingRow gives it back its height.
     */
    public View pendingView;

    public Context context;
    /**
     * Mode 100 shows Reg D messages on account rows; mode 101 enables recipient selection,
     * add-recipient clicks and the clearing of selections.
     */
    public int listMode;

    public BrandingTheme theme;
    /**
     * Picks the modern UI layouts and the theme colors and fonts.
     */
    public boolean modernUi;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The position is clamped into the list, e.g. 7 with five items reads item 4 and -1 reads
        // item 0; a null item reports type 0, the account type.
        if(position < 0){
            position = 0;
        }else if(items.size() <= position){
            position = items.size() - 1;
        }
        TransferItem item = items.get(position);
        if(item != null) {
            return item.getType();
        }else{
            return 0;
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder holder, int actionState) {
        RowViewHolder rowViewHolder = (RowViewHolder) holder;
        // Only recipient rows, the one type bind marks selectable, pass the action state on.
        if(rowViewHolder.isSelectable()){
            rowViewHolder.handleKeyEvent(actionState);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false refuses every drag move, so rows cannot be reordered.
        return false;
    }


    public TransferAccountsAdapter(Context context, TransferAccountsListener listener, List<TransferItem> items, int listMode) {

        initialize(context, listener, items, listMode);

    }

    /**
     * Null when no removable recipient is bound, which makes collapsePendingRow report completion
     * at once.
     */
    public final View getPendingItemView() {
        return pendingHolder != null ? pendingHolder.itemView : null;
    }

    public final void setPendingView(View view) {
        pendingView = view;
    }

    /**
     * Initializes the adapter
     *
     * @param context  The context
     * @param listener TransferAccountsListener notified of row events
     * @param items    The items to build the list from
     */
    public final void initialize(Context context, TransferAccountsListener listener, List<TransferItem> items, int listMode) {
        this.context = context;
        this.listener = listener;
        this.items = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listMode = listMode;
        // Headers go into the caller's list here, before any row is bound.
        insertSectionHeaders();
        // The light theme is read once; rows use its colors and fonts only when modern UI is on.
        theme = MUIBrandingManager.INSTANCE.getTheme(MUIBrandingManager.PreferredTheme.LIGHT);
        modernUi = Utils.isModernUiFeatureEnabled("Transfers");
    }


    public final void insertSectionHeaders() {

        // Nothing is inserted into a null or empty list.
        if(null != items && items.size() > 0) {

            // Find the positions to insert headers: accounts come first, so their header goes on top
            // unless the list starts with recipients
            int accountPosition = 0;
            int recipientPosition = -1;

            TransferItem item;

            // Only the first recipient counts. Example: for [account, account, recipient,
            // recipient] the loop stops at j = 2, so recipientPosition is 3; ACCOUNTS goes in at 0
            // and RECIPIENT at 3, giving [ACCOUNTS, account, account, RECIPIENT, recipient,
            // recipient].
            for (int j = 0; j < items.size(); j++) {

                item = items.get(j);

                if ("RECIPIENT".equals(item.getCategory())) {
                    if (j == 0) {
                        accountPosition = -1;
                        recipientPosition = j;
                    } else {
                        // shifted by the accounts header inserted above it
                        recipientPosition = j + 1;
                    }
                    break;
                }
            }

            // When no item is a recipient, only the ACCOUNTS header is added.
            if (accountPosition != -1) {
                // Must run before the recipient insert, since recipientPosition already counts
                // this header.
                items.add(accountPosition, new NamedTransferItem("ACCOUNTS"));
            }

            if (recipientPosition != -1) {
                items.add(recipientPosition, new NamedTransferItem("RECIPIENT"));
            }
        }

    }

    /**
     * Headers are inserted into the new list in place before every row is rebound.
     */
    public void updateItems(List<TransferItem> items) {
        this.items = items;
        insertSectionHeaders();
        this.notifyDataSetChanged();
    }

    /** Same as updateItems. */
    public void setItems(List<TransferItem> items) {
        updateItems(items);
    }

    /** Shows no rows, leaving the list the adapter had unchanged. */
    public void clearItems() {
        this.items = new java.util.ArrayList<>();
        notifyDataSetChanged();
    }

    /** Same as collapsePendingRow. */
    public void removePendingItem() {
        collapsePendingRow();
    }

    /** Gives the collapsed row back its height and rebinds the item. */
    public void restoreItem(TransferItem item) {
        restorePendingRow();
        // The row to rebind is found by the item's current index in the list.
        notifyItemChanged(items.indexOf(item));
    }

    @Override
    public void onBindViewHolder(RowViewHolder holder, int position) {
        TransferItem item = items.get(position);

        // A rebound holder may now show a different item, so it stops counting as pending;
        // bindContent sets it again for a removable recipient.
        if(holder.equals(pendingHolder)){
            pendingHolder = null;
        }
        // Hides every section and drops remove-button listeners, so nothing from a recycled row's
        // previous item remains.
        holder.resetViews();

        holder.bind(listMode, item, position);
    }


    @Override
    public RowViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RowViewHolder vh;
        View v;
        // Type 94 gets the header layout; every other type gets the full row layout, whose
        // sections bindContent shows or hides.
        if (94 == type) {
            if (modernUi) {
                v = inflater.from(context).inflate(R.layout.account_list_header_modern_ui, viewGroup, false);
            }
            else {
                v = inflater.from(context).inflate(R.layout.account_list_header, viewGroup, false);
            }
            vh = new HeaderViewHolder(v);
        }
        else {
            if(modernUi)  {
                v = inflater.from(context).inflate(R.layout.transfer_accounts_list_row_modern_ui, viewGroup, false);
            }
            else {
                v = inflater.from(context).inflate(R.layout.transfer_accounts_list_row, viewGroup, false);
            }
            vh = new RowViewHolder(v);
            v.setOnClickListener(vh);
            // Long clicks, which check or uncheck a recipient, are wired only when accessibility
            // is on at the time the row is created.
            if (AccessibilityHelper.isAccessibilityEnabled(Utils.getAppContext())) {
                v.setLongClickable(true);
                v.setOnLongClickListener(vh);
            }
        }
        return vh;
    }

    /**
     * With no pending row, the listener hears onCollapseFinished at once; otherwise the row is
     * kept as pendingView and animated, and the listener is told when the animation ends.
     */
    public void collapsePendingRow() {

        View row = getPendingItemView();
        if (row == null) {
            listener.onCollapseFinished();
        }else {
            setPendingView(row);
            new RowCollapseAnimator(row).collapse();
        }
    }

    /**
     * WRAP_CONTENT undoes the fixed height the collapse animation left on the row.
     */
    public void restorePendingRow(){
        if(pendingView != null) {
            View row = pendingView;

            ViewGroup.LayoutParams layoutParams = row.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            row.setLayoutParams(layoutParams);
            pendingView = null;
        }
    }

    /**
     * An expandable recipient with a listener is checked and reported, and it becomes the only
     * checked removable item. Any other recipient is unchecked and all selections are cleared,
     * while non-recipients are just unchecked.
     */
    public void handleRecipientClick(TransferItem row){
        // recipient row
        if(1 == row.getType()) {
            if (row.isExpandable() && listener != null) {
                row.setChecked(true);
                listener.onRecipientSelected(row);
                clearOtherSelections(row);
            } else {
                row.setChecked(false);
                clearSelections();
            }
        } else {
            row.setChecked(false);
        }
    }

    public final void clearSelections(){
        clearOtherSelections(null);
    }

    /**
     * Acts only in list mode 101 on a non-null list. Each removable item other than the exception
     * is unchecked, then the whole list is rebound; passing null, as clearSelections does,
     * unchecks all of them.
     */
    public final void clearOtherSelections(TransferItem exception) {
        if (101 == listMode) {
            if (null != items) {
                TransferItem item;
                for (int i = 0; i < items.size(); i++) {
                    item = items.get(i);
                    if (item.isRemovable()) {
                        if (!item.equals(exception)) {
                            item.setChecked(false);
                        }
                    }
                }
                notifyDataSetChanged();
            }
        }
    }


    /**
     * Header rows show only a title and an optional top divider; they override view lookup and
     * reset, so the row sections of RowViewHolder are never touched.
     */
    public class HeaderViewHolder extends RowViewHolder
    {
        public View topLine;
        public TextView headerText;


        /**
         * The RowViewHolder constructor calls the overridden bindViews and resetViews, so topLine
         * and headerText are found during super; these fields have no initializers, so those
         * values survive.
         */
        public HeaderViewHolder(View row) {
            super(row);
        }

        @Override
        public void bindContent(TransferItem item) {
            topLine.setVisibility(View.VISIBLE);

            // In modern UI the divider is hidden when the header title equals the localized
            // accounts category text.
            if (modernUi && item.getTitle().equals(Utils.getStringResource(R.string.transfer_row_category_accounts)))
                topLine.setVisibility(View.GONE);
            headerText.setText(item.getTitle());
        }

        @Override
        public void bindViews(View row) {

            topLine = row.findViewById(R.id.account_info_header_topline);
            headerText = (TextView) row.findViewById(R.id.account_info_header);

            if (modernUi)  {
                topLine.setBackgroundColor(theme.getOtherColors().getDivider());
                headerText.setTextColor(theme.getTextColors().getSecondary());
                headerText.setTypeface(theme.getHeadingFont().getTypeface(700));
            }
        }

        @Override
        public void resetViews() {
            headerText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds any non-header row. The layout holds account, recipient, add-recipient and blocking
     * sections, and bind shows the one for the item's type; the holder listens for clicks on its
     * row and on the remove button.
     */
    public class RowViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener,View.OnLongClickListener{

        public View accountRow;
        public View recipientRow;
        public View addRecipientRow;
        public View blockingRow;
        public View removeButton;

        public TransferItem item;
        /**
         * Stored at each bind; onClick uses mode to choose how a click is handled.
         */
        public int position;
        public int mode;
        /**
         * True only while the holder is bound to a recipient (type 1); resetViews clears it.
         */
        public boolean selectable;

        public RowViewHolder(View row){
            super(row);
            bindViews(row);
            resetViews();
        }

        public boolean isSelectable() {
            return selectable;
        }

        public void updateSelectable(){
            selectable = 1 == item.getType();
        }

        // actionState is a swipe direction: start/left selects the recipient, end/right clears it
        /** A swipe far enough to the start: as a swipe to the start, the recipient shows its remove action. */
        public void onSwipeThresholdReached() {
            handleKeyEvent(16);
        }

        /**
         * Action states 16 and 4 check a recipient that is not removable and uncheck the other
         * removable items. States 32 and 8 uncheck a removable recipient and clear all selections.
         * Other values, and non-recipient items, change nothing.
         */
        public void handleKeyEvent(int actionState) {
            if (1 == item.getType()) {
                if (16 != actionState && 4 != actionState) {
                    if ((32 == actionState || 8 == actionState) && item.isRemovable()) {
                        item.setChecked(false);
                        clearSelections();
                    }
                } else if (!item.isRemovable()) {
                    item.setChecked(true);
                    clearOtherSelections(item);
                }
            }
        }
        /**
         * item must be set before bindContent, which switches on this.item rather than on its
         * argument.
         */
        public void bind(int listMode, TransferItem item, int position) {
            this.mode = listMode;
            this.item = item;
            this.position = position;
            updateSelectable();
            bindContent(item);
        }

        public void bindViews(View row) {
            accountRow = row.findViewById(R.id.account_row_layout);
            recipientRow = row.findViewById(R.id.recipient_row_layout);
            addRecipientRow = row.findViewById(R.id.add_recipient_row_layout);
            blockingRow = row.findViewById(R.id.blocking_row_layout);
            removeButton = row.findViewById(R.id.recipient_remove_btn);
        }

        /**
         * Types other than 0, 1, 90, 91, 92 and 93 leave every section hidden, as resetViews left
         * them.
         */
        public void bindContent(TransferItem item) {
            switch (this.item.getType()) {
                case 0: // account
                    accountRow.setVisibility(View.VISIBLE);

                    com.banking.bankinglibrary.tab.components.TextView accountNumberView = (com.banking.bankinglibrary.tab.components.TextView) accountRow.findViewById(R.id.account_number);
                    com.banking.bankinglibrary.tab.components.TextView accountNameView = (com.banking.bankinglibrary.tab.components.TextView) accountRow.findViewById(R.id.account_name);
                    com.banking.bankinglibrary.tab.components.TextView accountAmountView = (com.banking.bankinglibrary.tab.components.TextView) accountRow.findViewById(R.id.account_amount);
                    com.banking.bankinglibrary.tab.components.TextView regDMessageView = accountRow.findViewById(R.id.reg_d_message);

                    final String name = item.getTitle();
                    accountNameView.setText(name);
                    accountNameView.setContentDescription(name);

                    final String number = item.getSubtitle();
                    accountNumberView.setText(number);
                    accountNumberView.setContentDescription(number);

                    // Hidden on every bind; in mode 100 the item's target must be an Account, and
                    // the message shows only when its flag is on and the text is non-empty.
                    regDMessageView.setVisibility(View.GONE);
                    if (listMode == 100) {
                        Account account = (Account) item.getTarget();
                        if (FeatureFlags.isRegDMessageEnabled(account)) {
                            final String message = FeatureFlags.getRegDMessage(account);
                            if (!TextUtils.isEmpty(message)) {
                                regDMessageView.setText(message);
                                regDMessageView.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    TransferUtils.AmountDisplay amountDisplay = item.getLabels(context);
                    accountAmountView.setText(amountDisplay.text);
                    accountAmountView.setContentDescription(amountDisplay.description);

                    // Modern UI restyles the row and shows the number in parentheses, e.g. 1234
                    // becomes (1234), while the content description keeps the bare number.
                    if (modernUi) {
                        accountNameView.setTextColor(theme.getTextColors().getPrimary());
                        accountNameView.setTypeface(theme.getBodyFont().getTypeface(400));
                        accountNumberView.setText("(" + number + ")");
                        accountNumberView.setTextColor(theme.getTextColors().getPrimary());
                        accountNumberView.setTypeface(theme.getBodyFont().getTypeface(400));
                        accountAmountView.setTextColor(theme.getTextColors().getSecondary());
                        accountAmountView.setTypeface(theme.getBodyFont().getTypeface(400));
                        regDMessageView.setTextColor(theme.getTextColors().getSecondary());
                        regDMessageView.setTypeface(theme.getBodyFont().getTypeface(400));
                    }


                    break;

                case 1: // recipient
                    recipientRow.setVisibility(View.VISIBLE);
                    String recipientName = item.getTitle();
                    com.banking.bankinglibrary.tab.components.TextView recipientNameView = recipientRow.findViewById(R.id.recipient_name);
                    recipientNameView.setText(recipientName);
                    if (modernUi) {
                        recipientNameView.setTextColor(theme.getTextColors().getPrimary());
                        recipientNameView.setTypeface(theme.getBodyFont().getTypeface(400));
                        recipientNameView.setText(recipientName);
                    }
                    recipientNameView.setContentDescription(recipientName);

                    // With accessibility on, the row's description announces the delete action and
                    // the remove button gets no listeners. Otherwise, pressing the button marks
                    // the item selected and releasing it runs onClick. Either way this holder
                    // becomes the pending one.
                    if (item.isRemovable()) {
                        removeButton.setVisibility(View.VISIBLE);
                        if (AccessibilityHelper.isAccessibilityEnabled(inflater.getContext())) {
                            recipientRow.setContentDescription(Utils.getFormattedString(R.string.intra_fi_delete_recipient_name_message, item.getTitle()));
                        } else {
                            removeButton.setOnTouchListener(new RecipientTouchListener(item));
                            removeButton.setOnClickListener(this);
                        }
                        pendingHolder = this;
                    } else {
                        // INVISIBLE keeps the button's space in the row layout.
                        removeButton.setVisibility(View.INVISIBLE);
                        recipientRow.setContentDescription(null);
                    }
                    break;

                case 90: // add recipient
                    addRecipientRow.findViewById(R.id.add_recipient_row_layout).setVisibility(View.VISIBLE);
                    if (modernUi) {
                        com.banking.bankinglibrary.tab.components.TextView layoutText = addRecipientRow.findViewById(R.id.add_recipient_label);
                        layoutText.setTextColor(theme.getTextColors().getPrimary());
                        layoutText.setTypeface(theme.getBodyFont().getTypeface(400));
                        com.banking.bankinglibrary.tab.components.TextView discText = addRecipientRow.findViewById(R.id.add_recipient_desc);
                        discText.setTextColor(theme.getTextColors().getSecondary());
                        discText.setTypeface(theme.getBodyFont().getTypeface(400));
                    }
                    break;

                // Loading rows show the progress view and hide the error text; message rows do the
                // reverse and show the item's title.
                case 93: // loading
                    blockingRow.findViewById(R.id.blocking_row_layout).setVisibility(View.VISIBLE);
                    blockingRow.findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
                    blockingRow.findViewById(R.id.error_view).setVisibility(View.GONE);
                    break;

                case 91:
                case 92: { // message rows
                    blockingRow.findViewById(R.id.blocking_row_layout).setVisibility(View.VISIBLE);
                    blockingRow.findViewById(R.id.loading_view).setVisibility(View.GONE);
                    com.banking.bankinglibrary.tab.components.TextView error = blockingRow.findViewById(R.id.error_view);
                    String text = item.getTitle();
                    error.setVisibility(View.VISIBLE);
                    error.setText(text);
                    error.setContentDescription(text);
                }
                break;

            }
        }

        /**
         * removeButton is null-checked, but the four sections are not, so every row layout must
         * contain them.
         */
        public void resetViews(){
            selectable = false;
            accountRow.setVisibility(View.GONE);
            recipientRow.setVisibility(View.GONE);
            addRecipientRow.setVisibility(View.GONE);
            blockingRow.setVisibility(View.GONE);
            if(removeButton != null) {
                removeButton.setOnTouchListener(null);
                removeButton.setOnClickListener(null);
                removeButton.setVisibility(View.GONE);
            }
        }

        /**
         * Also runs for remove-button clicks. In mode 101, add-recipient rows call
         * onAddRecipientClicked and removable items go to handleRecipientClick, after being marked
         * selected when accessibility is on. All other items, and every row in other modes, reach
         * onRowClicked.
         */
        @Override
        public void onClick(View row){
            if (101 == mode) {
                if (90 == item.getType()){
                    listener.onAddRecipientClicked();
                }else if(item.isRemovable()) {
                    if (AccessibilityHelper.isAccessibilityEnabled(Utils.getAppContext()) && item.isRemovable()) {
                        item.setSelected(true);
                    }
                    handleRecipientClick(item);
                } else {
                    listener.onRowClicked(mode, item);
                }
            } else {
                listener.onRowClicked(mode, item);
            }
        }

        /**
         * A recipient that is not removable is checked and the others cleared; a removable one is
         * unchecked and all selections cleared. The event is consumed only for recipients.
         */
        @Override
        public boolean onLongClick(View row){
            if(1 == item.getType()) {
                if (!item.isRemovable()) {
                        item.setChecked(true);
                        clearOtherSelections(item);
                } else {
                    item.setChecked(false);
                    clearSelections();
                }
                return true;
            }else{
                return false;
            }
        }


    }

    /**
     * Shrinks a row's height to 1 pixel over 200 ms, writing the layout params each frame, then
     * tells the adapter's listener that the collapse finished.
     */
    public class RowCollapseAnimator {
        public final View view;
        public final ViewGroup.LayoutParams layoutParams;
        public final long duration = 200L;

        public RowCollapseAnimator(View view) {
            this.view = view;
            // Captured once and changed in place on every animation frame.
            this.layoutParams = view.getLayoutParams();
        }

        public void collapse(){
            // The start height is read when collapse runs, e.g. a 120-pixel row animates from 120
            // down to 1.
            ValueAnimator animator = ValueAnimator.ofInt(view.getHeight(), 1).setDuration(duration);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    listener.onCollapseFinished();

                }
            });

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    layoutParams.height = (int) animation.getAnimatedValue();
                    view.setLayoutParams(layoutParams);

                }
            });

            animator.start();
        }


    }

    /**
     * Marks the recipient selected on press and turns the release into a click on the view.
     */
    public class RecipientTouchListener implements View.OnTouchListener{

        public final TransferItem row;

        public RecipientTouchListener(TransferItem row) {
            this.row = row;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (row != null) {
                        row.setSelected(true);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    v.performClick();
                    break;
            }
            // Every event is consumed, so the view's own click detection never sees it;
            // performClick on ACTION_UP is what reaches onClick.
            return true;
        }
    }

    /**
     * onCollapseFinished follows collapsePendingRow, either at once or after the animation.
     */
    public interface TransferAccountsListener {
        void onRowClicked(int listMode, TransferItem row);
        void onAddRecipientClicked();
        void onCollapseFinished();
        void onRecipientSelected(TransferItem row);
    }
}
