package com.banking.bankinglibrary.controller;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * A fragment that its host activity controls: the host offers it back presses, key events, session
 * timeouts, new intents and resumes, and creates and prepares the dialogs the fragment asks for.
 */
public class ControllableFragment extends Fragment {

    /**
     * The bundle key under which showDialog names the calling fragment's class for the host.
     */
    public static final String KEY_CALLER_FRAGMENT = "Caller Fragment";

    /**
     * The host of a controllable fragment.
     */
    public interface ActivityListener {
        /**
         * Shows dialog id for the fragment whose class name info holds under "Caller Fragment".
         */
        void showCallerDialog(int id, Bundle info);

        boolean isNavigationAllowed();

        void onFragmentEvent(int fragmentId);

        boolean onAction(int id, Object data);
    }

    public View rootView;
    public ActivityListener hostListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ActivityListener) {
            hostListener = (ActivityListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        hostListener = null;
    }

    /**
     * Looks the view up in this fragment's root view, or in its view when no root view is set.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        View root = rootView != null ? rootView : getView();
        return root != null ? (T) root.findViewById(id) : null;
    }

    public Object getSystemService(String name) {
        return requireActivity().getSystemService(name);
    }

    /**
     * Asks the host to show dialog id for this fragment; the host calls back onCreateDialog and
     * onDialogPrepared.
     */
    public void showDialog(int id) {
        Bundle info = new Bundle();
        info.putString(KEY_CALLER_FRAGMENT, getClass().getName());
        if (hostListener != null) {
            hostListener.showCallerDialog(id, info);
        }
    }

    /**
     * Removes the host's managed dialog id.
     */
    @SuppressWarnings("deprecation")
    public void removeDialog(int id) {
        if (getActivity() != null) {
            getActivity().removeDialog(id);
        }
    }

    /**
     * Called before the host shows dialog id for this fragment.
     */
    public void prepareDialog(int id) {
    }

    public Dialog onCreateDialog(int id) {
        return null;
    }

    public void onDialogPrepared(int id, Dialog dialog) {
    }

    /**
     * Tells the fragment which dialog its host is about to show for it. Fragments that track
     * their dialogs override this to keep the id.
     */
    public void setDialogId(int dialogId) {
    }

    /**
     * @return true when the fragment consumed the back press
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * @return true when the fragment consumed the key event
     */
    public boolean handleKeyEvent(KeyEvent event) {
        return false;
    }

    /**
     * @return true when the fragment consumed the key
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * @return true when the fragment handled the session timeout
     */
    public boolean onSessionTimeout(int type) {
        return false;
    }

    public void handleNewIntent(Intent intent) {
    }

    /**
     * Called when the host comes back from the background.
     */
    public void onFragmentResume() {
    }

    public void onScreenClosed() {
    }

    public void refreshView() {
    }
}
