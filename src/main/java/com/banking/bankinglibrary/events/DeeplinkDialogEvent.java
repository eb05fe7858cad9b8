package com.banking.bankinglibrary.events;

/**
 * Posted on the app's event bus when the user confirms a dialog shown while following a deep link.
 * It is the confirmation event the dialog helpers take, so subscribers can tell a deep-link
 * dialog apart from the others by its type.
 */
public class DeeplinkDialogEvent extends DialogConfirmationEvent {
}
