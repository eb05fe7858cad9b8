/*
 * Inflates the crypto balance layout, whose root is a CryptoBalanceWidget, and exposes that same
 * object as both getRoot() and cryptoBalanceWidget. Only the three-argument inflate exists; there
 * is no bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.banking.nydig.R;
import com.banking.nydig.flow.balance.view.CryptoBalanceWidget;

/**
 * View binding of res/layout/crypto_balance.xml (written as the view binding generator would).
 */
public final class CryptoBalanceBinding {
  @NonNull
  private final CryptoBalanceWidget rootView;

  @NonNull
  public final CryptoBalanceWidget cryptoBalanceWidget;

  private CryptoBalanceBinding(@NonNull CryptoBalanceWidget rootView) {
    this.rootView = rootView;
    this.cryptoBalanceWidget = rootView;
  }

  @NonNull
  public CryptoBalanceWidget getRoot() {
    return rootView;
  }

  @NonNull
  public static CryptoBalanceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.crypto_balance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The cast requires the layout root to be a CryptoBalanceWidget, otherwise it throws
    // ClassCastException.
    return new CryptoBalanceBinding((CryptoBalanceWidget) root);
  }
}
