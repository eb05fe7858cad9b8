package com.banking.bankinglibrary.billpay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * A payee's e-bill enrollment form shown by BillPayEBillEnrollmentFragment.
 */
public interface BillPayEBillEnrollmentForm {

    void onCreate(Activity activity, Bundle savedInstanceState);

    View createView(Activity activity, BillPayEBillEnrollmentData data);

    Bundle saveState();

    /** Applies what saveState kept; a form that keeps nothing has nothing to apply. */
    default void restoreState(Activity activity, Bundle state) {
    }
}
