package com.banking.bankinglibrary.controller;

import android.content.Context;
import android.content.Intent;

import com.banking.bankinglibrary.activities.LoginActivity;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The screens to go back to: intents of earlier screens, most recent first. When it is empty,
 * going back leads to the login screen.
 */
public final class NavigationHistory {

    public static final Deque<Intent> backStack = new ArrayDeque<>();

    private NavigationHistory() {
    }

    /**
     * The intent of the screen to go back to: the most recent stacked intent, which is taken off
     * the stack, or the login screen.
     */
    public static Intent createIntent(Context context) {
        if (!backStack.isEmpty()) {
            return backStack.pop();
        }
        Intent login = new Intent(context, LoginActivity.class);
        login.putExtra("keyRestartGroup", true);
        return login;
    }

    public static Intent createBackIntent(Context context) {
        return createIntent(context);
    }
}
