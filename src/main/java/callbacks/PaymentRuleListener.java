package callbacks;

/**
 * The payment rule list's screen (ScheduledAutomaticPaymentFragment) under the name it implements:
 * the adapter's onTurnOffRule reaches its onTurnOffClick.
 */
public interface PaymentRuleListener extends listeners.PaymentRuleListener {
    void onTurnOffClick(int index);

    @Override
    default void onTurnOffRule(int index) {
        onTurnOffClick(index);
    }
}
