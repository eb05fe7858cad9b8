// Stand-in for the receipts SDK (Sensibill) core: no registry serves it.
package com.getsensibill.core;

import com.getsensibill.core.analytic.Transaction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Observer of receipt-capture transactions, registered with
 * {@link SensibillSDK#addTransactionDataObserver}. The stand-in captures no receipts, so it never
 * has a transaction to hand to an observer.
 */
public final class TransactionDataObserver {

    private final Function1<? super Transaction, Unit> onTransaction;

    private TransactionDataObserver(Function1<? super Transaction, Unit> onTransaction) {
        this.onTransaction = onTransaction;
    }

    /** An observer that hands each transaction to the given function. */
    public static TransactionDataObserver fromLambda(Function1<? super Transaction, Unit> onTransaction) {
        if (onTransaction == null) {
            throw new IllegalArgumentException("onTransaction == null");
        }
        return new TransactionDataObserver(onTransaction);
    }
}
