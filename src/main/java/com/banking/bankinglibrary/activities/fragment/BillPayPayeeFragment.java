/*
 * Inflates the bill pay payee screen, choosing between two layouts at view creation depending on
 * whether adding payees is shut off.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.utils.Utils;

public class BillPayPayeeFragment
        extends BaseBankingFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The flag is read on each view creation, so a change shows the next time the view is
        // built; either way the inflater is wrapped first and the result is kept in rootView as
        // well as returned.
        if (Utils.isAddPayeeShutOff()) {
            this.rootView = wrapInflater(inflater).inflate(R.layout.bill_pay_payee_no_add_layout, container, false);
        } else {
            this.rootView = wrapInflater(inflater).inflate(R.layout.bill_pay_payee_layout, container, false);
        }
        return this.rootView;
    }
}
