package com.banking.bankinglibrary.activities.fragment;

/**
 * One injection method; it takes TransferAmountFragment, not a generic fragment.
 */
public interface ContextFragmentInjector {
    void inject(TransferAmountFragment fragment);
}
