package com.banking.bankinglibrary.activities.fragment.dialogFragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.banking.bankinglibrary.R;

import events.CheckBackTutorialDismissedEvent;
import ps.ServiceRegistry;

/**
 * How to endorse the back of the check before its picture is taken; closing it tells the capture
 * screen (CheckBackTutorialDismissedEvent) to go on.
 */
public class BackInstructionsDialog extends DialogFragment {

    private static final String KEY_ENDORSEMENT_MESSAGE = "KEY_ENDORSEMENT_MESSAGE";

    public static BackInstructionsDialog newInstance(String endorsementMessage) {
        BackInstructionsDialog dialog = new BackInstructionsDialog();
        Bundle args = new Bundle();
        args.putString(KEY_ENDORSEMENT_MESSAGE, endorsementMessage);
        dialog.setArguments(args);
        return dialog;
    }

    /** Told when the dialog closes (CameraFragment then redraws its guide and restarts the preview). */
    public interface BackDialogDismissListener {
        void onDismiss();
    }

    private BackDialogDismissListener dismissListener;

    public static BackInstructionsDialog newInstance(String endorsementMessage, BackDialogDismissListener listener) {
        BackInstructionsDialog dialog = newInstance(endorsementMessage);
        dialog.dismissListener = listener;
        return dialog;
    }

    public void show(FragmentManager manager) {
        show(manager, BackInstructionsDialog.class.getSimpleName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.rdc_back_label)
                .setMessage(requireArguments().getString(KEY_ENDORSEMENT_MESSAGE))
                .setPositiveButton(R.string.OK, null)
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        ServiceRegistry.c().l(new CheckBackTutorialDismissedEvent());
        BackDialogDismissListener listener = dismissListener;
        if (listener == null) {
            // A dialog made again after a configuration change tells the capture screen beside it.
            for (Fragment fragment : getParentFragmentManager().getFragments()) {
                if (fragment instanceof BackDialogDismissListener) {
                    listener = (BackDialogDismissListener) fragment;
                }
            }
        }
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
