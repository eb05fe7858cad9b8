package com.banking.bankinglibrary.events;

/**
 * Posted on the app's event bus when the user confirms a dialog shown while following a deep link.
 */
public class DeeplinkDialogEvent {
}
