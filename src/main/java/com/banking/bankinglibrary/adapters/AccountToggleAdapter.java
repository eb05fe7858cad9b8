/*
 * Lets the user choose which WearBalance accounts appear in quick balance and in what order,
 * through a RecyclerView row per balance with a drag handle and an on/off switch. allBalances
 * holds every balance in user order and visibleBalances holds only the enabled ones, and the
 * editing flag decides which list backs counts and bindings. startEditing shows every row with its
 * controls, drags swap entries in allBalances, and switches flip each balance's flag.
 * finishEditing then sorts enabled balances to the front and rebuilds the visible list. Swaps,
 * switch toggles and in some cases the sort set orderChanged, which the host reads and clears with
 * consumeOrderChanged.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.BrandingStyles;
import com.banking.bankinglibrary.utils.FeatureFlags;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.materialswitch.MaterialSwitch;

import di.com.commonmodule.datacontainers.WearBalance;

import itemtouch.ItemMoveListener;
import itemtouch.ItemTouchViewHolder;
import strings.StringHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Adapter for displaying and managing the list of accounts.
 */
public class AccountToggleAdapter extends RecyclerView.Adapter<AccountToggleAdapter.AccountViewHolder> implements ItemMoveListener {

    public final Context context;
    /**
     * Derived from allBalances by updateVisibleBalances; it does not follow flag changes until
     * that method runs again.
     */
    public final List<WearBalance> visibleBalances = new ArrayList<>();
    /**
     * The adapter's own list: later changes to the caller's list are not seen, but the WearBalance
     * objects are shared, so switch toggles change the caller's objects.
     */
    public final List<WearBalance> allBalances = new ArrayList<>();
    public int dragColor;
    public int fillColor;
    public boolean editing;
    /**
     * Set by swaps while editing, by switch toggles that change a flag, and by sortBalances when
     * its comparator reports a change; consumeOrderChanged clears it.
     */
    public boolean orderChanged = false;

    /**
     * Creates the adapter.
     *
     * @param context the context used for colors and inflation
     * @param balances the {@link List<WearBalance>} to display
     * @param editing Flag denoting whether or not the items can be edited.
     */
    public AccountToggleAdapter(final Context context, final List<WearBalance> balances, final boolean editing) {
        super();
        this.context = context;
        this.dragColor = ContextCompat.getColor(context, R.color.account_list_item_drag);
        this.fillColor = ContextCompat.getColor(context, R.color.account_list_item_fill);
        this.editing = editing;
        // A null list leaves the adapter empty instead of failing.
        if (balances != null) {
            this.allBalances.addAll(balances);
        }
        // Builds the first visible list so a non-editing adapter has rows from the start.
        updateVisibleBalances();
    }

    /**
     * Leaves editing mode and sorts enabled balances first.
     * @return the number of enabled balances
     */
    public int finishEditing() {
        editing = false;
        // The sort must run before the rebuild so visibleBalances keeps the new order. With [A
        // off, B on, C off, D on] the stable sort gives [B, D, A, C], the visible list becomes [B,
        // D] and 2 is returned.
        sortBalances();
        int enabledCount = updateVisibleBalances();
        notifyDataSetChanged();
        return enabledCount;
    }

    /**
     * Returns the full list of balances.
     *
     * @return All the balances
     */
    public List<WearBalance> getBalances() {
        // Returns the internal list itself, so callers see later swaps and sorts.
        return allBalances;
    }

    /**
     * Puts the adapter in editing mode.
     */
    public void startEditing() {
        editing = true;
        // Rebinds all rows so the drag handles and switches appear and the count moves to
        // allBalances.
        notifyDataSetChanged();
    }

    /**
     * Returns whether or not the order of the balances has changed, and resets the flag.
     *
     * @return True if order changed, false otherwise
     */
    public boolean consumeOrderChanged() {
        // Read-and-reset: a second call with no change in between returns false.
        final boolean hasChanged = orderChanged;
        orderChanged = false;
        return hasChanged;
    }

    @Override
    public int getItemCount() {
        // While editing every balance is listed, disabled ones included, so positions index
        // allBalances; otherwise they index the enabled ones only.
        return (editing ? allBalances : visibleBalances).size();
    }

    @Override
    public AccountViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // inflate
        View itemView = LayoutInflater.from(context).inflate(R.layout.quick_balance_account_item, viewGroup, false);
        // With the retail auto-enroll flag on, the details block loses its start margin.
        if (Utils.isRetailAutoEnrollEnabled()) {
            LinearLayout detailsLayout = (LinearLayout) itemView.findViewById(R.id.account_details_layout);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) detailsLayout.getLayoutParams();
            layoutParams.setMarginStart(0);
        }
        return new AccountToggleAdapter.AccountViewHolder(itemView, dragColor, fillColor);
    }

    @Override
    public void onBindViewHolder(AccountToggleAdapter.AccountViewHolder accountViewHolder, int i) {
        WearBalance balance = getVisibleBalance(i);
        accountViewHolder.bind(balance);
        // Handle and switch visibility are set on every bind because holders are recycled between
        // editing and non-editing states; only the switch matching the retail flag is touched.
        if (editing) {
            accountViewHolder.dragHandle.setVisibility(View.VISIBLE);
            if (Utils.isRetailAutoEnrollEnabled()) {
                accountViewHolder.materialSwitch.setVisibility(View.VISIBLE);
                // The listener is attached after bind has set the checked state; any earlier
                // listener still on the switch sees a value equal to the model and does nothing.
                accountViewHolder.materialSwitch.setOnCheckedChangeListener(new EnabledChangeListener(accountViewHolder));
            } else {
                accountViewHolder.enabledSwitch.setVisibility(View.VISIBLE);
                accountViewHolder.enabledSwitch.setOnCheckedChangeListener(new EnabledChangeListener(accountViewHolder));
            }
        } else {
            accountViewHolder.dragHandle.setVisibility(View.GONE);
            if (Utils.isRetailAutoEnrollEnabled()) {
                accountViewHolder.materialSwitch.setVisibility(View.GONE);
            } else {
                accountViewHolder.enabledSwitch.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemDismissed(RecyclerView.ViewHolder viewHolder, int i) {
        // don't need this
    }

    @Override
    public boolean onItemMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolderTarget) {
        // Adapter positions index allBalances, which is the backing list whenever editing is true.
        int from = viewHolder.getAdapterPosition();
        int to = viewHolderTarget.getAdapterPosition();

        // Items can only be moved while editing
        if (editing) {
            // Exchanges only the two entries; the items between them are not shifted.
            Collections.swap(allBalances, from, to);
            notifyItemMoved(from, to);

            orderChanged = true;
        }

        return true;
    }

    /**
     * Collections.sort is stable, so each of the enabled and disabled groups keeps the user order.
     * The comparator only reports whether it saw an enabled lhs against a disabled rhs, and |=
     * keeps an earlier true.
     */
    public final void sortBalances() {
        BalanceOrderComparator boc = new BalanceOrderComparator();
        Collections.sort(allBalances, boc);
        orderChanged |= boc.hasChanged();
    }

    /**
     * Rebuilds from scratch and returns the enabled count, e.g. 2 when two of four balances are
     * enabled.
     */
    public final int updateVisibleBalances() {
        visibleBalances.clear();

        for (WearBalance balance : allBalances) {
            if (balance.isQuickBalanceEnabled()) {
                visibleBalances.add(balance);
            }
        }

        return visibleBalances.size();
    }

    public final WearBalance getVisibleBalance(int position) {
        List<WearBalance> listToReturnFrom = editing ? allBalances : visibleBalances;
        // A position past the end is clamped to the last index, e.g. position 5 in a list of 3
        // returns the item at index 2.
        if (position >= listToReturnFrom.size()) {
            position = listToReturnFrom.size() - 1;
        }
        return listToReturnFrom.get(position);
    }

    /**
     * View holder for the view.
     */
    public static class AccountViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {

        public final TextView nameView;
        public final TextView numberView;
        public final Switch enabledSwitch;
        public final MaterialSwitch materialSwitch;
        public final ImageView dragHandle;
        /**
         * Replaced on each bind; the enable and disable helpers act on whichever balance is bound
         * at that moment.
         */
        public WearBalance balance;
        public final int dragColor;
        public final int fillColor;

        public AccountViewHolder(View itemView,int dragColor, int fillColor) {
            super(itemView);
            this.dragColor = dragColor;
            this.fillColor = fillColor;

            nameView = (TextView) itemView.findViewById(R.id.account_name_text);
            numberView = (TextView) itemView.findViewById(R.id.account_number_text);
            enabledSwitch = (Switch) itemView.findViewById(R.id.account_enabled_switch);
            materialSwitch = (MaterialSwitch) itemView.findViewById(R.id.account_enabled_material_switch);
            dragHandle = (ImageView) itemView.findViewById(R.id.account_drag_handle);
        }

        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(dragColor);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(fillColor);
        }

        public void disableBalance() {
            balance.setQuickBalanceEnabled(false);
        }

        public void enableBalance() {
            balance.setQuickBalanceEnabled(true);
        }

        public boolean isQuickBalanceEnabled() {
            return balance.isQuickBalanceEnabled();
        }

        /**
         * Fills the row from one balance and sets the switch to its current flag. The account
         * number goes through StringHelper.trimAtDelimiter only when the trim flag is on and the
         * number contains ':'. With the retail flag on, the number is also wrapped in parentheses,
         * so 1234 shows as (1234), and that flag also picks the fonts, the switch type and its
         * tint. The background is reset to fillColor because a recycled holder may still show
         * dragColor.
         */
        public void bind(WearBalance balance) {
            this.balance = balance;
            String accountNumber = balance.getAccountNumber();
            if (FeatureFlags.isAccountNumberTrimEnabled() && accountNumber != null && accountNumber.contains(":")) {
                accountNumber = StringHelper.trimAtDelimiter(accountNumber, ":");
            }

            String accountName = balance.getDisplayName();
            String accountNumberViewText = Utils.isRetailAutoEnrollEnabled() ? "(" + accountNumber + ")" : accountNumber;
            nameView.setText(accountName);
            numberView.setText(accountNumberViewText);
            if (Utils.isRetailAutoEnrollEnabled()) {
                nameView.setTypeface(BrandingStyles.INSTANCE.getDefaultTypeface());
                numberView.setTypeface(BrandingStyles.INSTANCE.getDefaultTypeface());
            }
            this.itemView.setBackgroundColor(fillColor);
            if (Utils.isRetailAutoEnrollEnabled()) {
                materialSwitch.setChecked(isQuickBalanceEnabled());
                Utils.tintSwitchTrack(materialSwitch, BrandingStyles.INSTANCE.getBrandLinkColor());
            } else {
                enabledSwitch.setChecked(isQuickBalanceEnabled());
            }
        }
    }

    /**
     * Change listener for the enabled switch.
     */
    public class EnabledChangeListener implements CompoundButton.OnCheckedChangeListener {

        /**
         * Holds the view holder rather than a balance, so each event reads whichever balance the
         * holder has bound when it fires.
         */
        public final AccountViewHolder viewHolder;

        public EnabledChangeListener(AccountViewHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Acts only when the switch disagrees with the model, so setChecked calls that mirror
            // the model change nothing and leave orderChanged alone.
            if (isChecked && !viewHolder.isQuickBalanceEnabled()) {
                viewHolder.enableBalance();
                orderChanged = true;
            } else if (!isChecked && viewHolder.isQuickBalanceEnabled()) {
                viewHolder.disableBalance();
                orderChanged = true;
            }
        }
    }

    /**
     * Comparator for sorting the balances.
     */
    public class BalanceOrderComparator implements Comparator<WearBalance> {

        /**
         * The comparator orders enabled balances before disabled ones and treats equal flags as
         * ties. changed becomes true when compare gets an enabled lhs and a disabled rhs, and it
         * stays true for the comparator's life.
         */
        public boolean changed = false;

        @Override
        public int compare(WearBalance lhs, WearBalance rhs) {
            if (lhs.isQuickBalanceEnabled()) {
                if (!rhs.isQuickBalanceEnabled()) {
                    changed = true;
                    return -1;
                } else {
                    return 0;
                }
            } else if (rhs.isQuickBalanceEnabled()) {
                return 1;
            } else {
                return 0;
            }
        }

        public boolean hasChanged() {
            return changed;
        }
    }
}
