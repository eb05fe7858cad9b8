package com.banking.bankinglibrary.events;

import java.io.Serializable;

/**
 * Posted on the app's event bus when a dialog's button should take the user back to the login
 * screen.
 */
public class ExitToLoginScreenEvent implements Serializable {
}
