/*
 * Inflates the crypto trade screen, whose LinearLayout root holds a toolbar, a FrameLayout
 * container for the balance fragment and a TradingWidget, and keeps typed references to all three.
 * inflate does the child lookups itself. There is no bind method and no parent or attach option.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import com.banking.nydig.R;
import com.banking.nydig.flow.trade.view.TradingWidget;

/**
 * View binding of res/layout/activity_crypto_trade.xml (written as the view binding generator would).
 */
public final class ActivityCryptoTradeBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbarLayout;

  @NonNull
  public final FrameLayout balanceFragmentContainer;

  @NonNull
  public final TradingWidget tradingWidget;

  private ActivityCryptoTradeBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbarLayout,
      @NonNull FrameLayout balanceFragmentContainer, @NonNull TradingWidget tradingWidget) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.balanceFragmentContainer = balanceFragmentContainer;
    this.tradingWidget = tradingWidget;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCryptoTradeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent, so the root gets no parent layout params and is returned
    // detached, for the caller to place.
    View root = inflater.inflate(R.layout.activity_crypto_trade, null, false);
    // Each findViewById result is inferred to the matching constructor parameter type, so a view
    // of another class throws ClassCastException here.
    return new ActivityCryptoTradeBinding((LinearLayout) root, root.findViewById(R.id.toolbar_layout),
        root.findViewById(R.id.balance_fragment_container), root.findViewById(R.id.trading_widget));
  }
}
