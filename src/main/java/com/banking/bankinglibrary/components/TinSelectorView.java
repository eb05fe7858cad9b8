package com.banking.bankinglibrary.components;

import android.view.View;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccountsDataContainer;

import java.util.List;

import app.session2.AppSession;

/**
 * The selector row of the active TIN (tax id profile): shows the selected TIN's name and opens
 * the choice of TINs when tapped. Wraps a layout that holds a {@code tin_selector_name} text.
 */
public class TinSelectorView {

    private final View layout;

    public TinSelectorView(View layout) {
        this.layout = layout;
    }

    /**
     * Shows the row and attaches its click handler. With alwaysShown false the row is shown only
     * when the session has TIN accounts; otherwise it is hidden.
     */
    public void setup(boolean alwaysShown, View.OnClickListener clickListener) {
        if (layout == null) {
            return;
        }
        AppSession session = AppSession.getInstance();
        boolean shown = alwaysShown || (session.isTinEnabled() && session.getTinAccounts() != null);
        layout.setVisibility(shown ? View.VISIBLE : View.GONE);
        layout.setOnClickListener(clickListener);
        bind(session.getTinAccounts() != null ? session.getTinAccounts().getSelectedTINAccountIndexed() : 0);
    }

    /** Shows the name of the active TIN at the given index. */
    public void bind(int index) {
        if (layout == null) {
            return;
        }
        TINAccountsDataContainer tinAccounts = AppSession.getInstance().getTinAccounts();
        if (tinAccounts == null) {
            return;
        }
        List<TINAccount> active = tinAccounts.getActiveTINAccounts();
        if (index < 0 || index >= active.size()) {
            return;
        }
        TextView name = layout.findViewById(R.id.tin_selector_name);
        if (name != null) {
            name.setText(active.get(index).getLocationName());
            layout.setContentDescription(active.get(index).getLocationName());
        }
    }
}
