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

/**
 * How to take the picture of the front of the check in the camera mode shown (0: taken by itself,
 * 1: lined up with the outline and taken by a tap); closing it tells the capture screen to go on.
 */
public class FrontInstructionsDialog extends DialogFragment {

    private static final String KEY_CAMERA_MODE = "KEY_CAMERA_MODE";

    /** Told when the dialog closes (CameraFragment then redraws its guide and restarts the preview). */
    public interface FrontDialogDismissListener {
        void onDismiss();
    }

    private FrontDialogDismissListener dismissListener;

    public static FrontInstructionsDialog newInstance(int cameraMode, FrontDialogDismissListener listener) {
        FrontInstructionsDialog dialog = new FrontInstructionsDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_CAMERA_MODE, cameraMode);
        dialog.setArguments(args);
        dialog.dismissListener = listener;
        return dialog;
    }

    public void show(FragmentManager manager) {
        show(manager, FrontInstructionsDialog.class.getSimpleName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int message = requireArguments().getInt(KEY_CAMERA_MODE) == 1
                ? R.string.rdc_align_fit : R.string.rdc_front_instructions_tooltip_message;
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.rdc_front_label)
                .setMessage(message)
                .setPositiveButton(R.string.OK, null)
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        FrontDialogDismissListener listener = dismissListener;
        if (listener == null) {
            // A dialog made again after a configuration change tells the capture screen beside it.
            for (Fragment fragment : getParentFragmentManager().getFragments()) {
                if (fragment instanceof FrontDialogDismissListener) {
                    listener = (FrontDialogDismissListener) fragment;
                }
            }
        }
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
