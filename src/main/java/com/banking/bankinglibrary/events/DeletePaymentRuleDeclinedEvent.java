package com.banking.bankinglibrary.events;

/**
 * Posted on the app's event bus when the user declines turning off an automatic payment rule.
 */
public class DeletePaymentRuleDeclinedEvent {
}
