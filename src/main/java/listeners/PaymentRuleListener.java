package listeners;

/**
 * Told by PaymentRuleAdapter when a rule row's "turn off" is tapped, with the row's position.
 */
public interface PaymentRuleListener {
    void onTurnOffRule(int index);
}
