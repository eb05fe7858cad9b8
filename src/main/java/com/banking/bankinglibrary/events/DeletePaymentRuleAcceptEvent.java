package com.banking.bankinglibrary.events;

import java.io.Serializable;

/**
 * Posted on the app's event bus when the user confirms turning off an automatic payment rule.
 */
public class DeletePaymentRuleAcceptEvent implements Serializable {
}
