package com.banking.bankinglibrary.events;

import java.io.Serializable;

/**
 * Posted on the app's event bus when the user declines turning off an automatic payment rule.
 */
public class DeletePaymentRuleDeclinedEvent implements Serializable {
}
