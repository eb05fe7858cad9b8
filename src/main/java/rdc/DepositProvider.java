package rdc;

import android.app.Activity;

import androidx.annotation.NonNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Asked by the capture screen to confirm each deposit; the answer goes to completion.
 */
public interface DepositProvider {

    void showDeposit(@NonNull Activity activity, @NonNull Deposit deposit,
                     @NonNull Function1<? super DepositResult, Unit> completion);
}
