package com.banking.bankinglibrary.components.errorhandler;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Shows an ErrorStatus's message with one button; the button (or cancelling the dialog) reports
 * the status's action to the listener.
 */
public class ErrorDialogFragment extends DialogFragment {
    private static final String ARG_STATUS = "errorStatus";

    /** Told which action the user took on the error. */
    public interface ErrorDialogListener {
        void onAction(ErrorStatus.Action action);
    }

    private ErrorDialogListener listener;

    /** The listener may be null when nothing has to happen after the dialog closes. */
    public static ErrorDialogFragment newInstance(ErrorStatus errorStatus, @Nullable ErrorDialogListener listener) {
        ErrorDialogFragment fragment = new ErrorDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_STATUS, errorStatus);
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    /** Shows the dialog unless one with this tag is already shown. */
    public void showDialog(FragmentManager manager, String tag) {
        if (manager.findFragmentByTag(tag) == null) {
            show(manager, tag);
        }
    }

    @Nullable
    private ErrorStatus getErrorStatus() {
        return getArguments() == null ? null : getArguments().getParcelable(ARG_STATUS);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        ErrorStatus status = getErrorStatus();
        return new AlertDialog.Builder(requireContext())
                .setMessage(status == null ? null : status.getMessage())
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dismiss())
                .create();
    }

    @Override
    public void onDismiss(@NonNull android.content.DialogInterface dialog) {
        super.onDismiss(dialog);
        ErrorStatus status = getErrorStatus();
        if (listener != null && status != null && !isStateSaved()) {
            listener.onAction(status.getAction());
        }
    }
}
