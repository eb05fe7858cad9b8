package com.banking.bankinglibrary.controller;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import listeners.ScreenCallbacks;

/**
 * Base of the app's fragments: access to the host activity, its intent and window, and the
 * dialog and loading helpers the screens share.
 */
public class BaseFragment extends ControllableFragment {

    /**
     * The layout a screen inflated in onCreateView.
     */
    public View contentView;

    /**
     * The id of the last dialog asked for through showDialog, -1 when none is showing.
     */
    public int shownDialogId = -1;

    /**
     * Records the dialog the host shows next for this fragment, as showDialog does.
     */
    @Override
    public void setDialogId(int dialogId) {
        shownDialogId = dialogId;
    }

    /**
     * Hook for subclasses that inject their dependencies on attach.
     */
    public void inject() {
    }

    /**
     * Hook for subclasses that inject their members on attach.
     */
    public void injectMembers() {
    }

    /**
     * Looks the view up in the root view, then in the content view, then in the fragment's view.
     */
    public View findView(int id) {
        View found = null;
        if (rootView != null) {
            found = rootView.findViewById(id);
        }
        if (found == null && contentView != null) {
            found = contentView.findViewById(id);
        }
        if (found == null && getView() != null) {
            found = getView().findViewById(id);
        }
        return found;
    }

    /**
     * Looks the view up in the host activity's hierarchy.
     */
    public View findActivityView(int id) {
        FragmentActivity activity = getActivity();
        return activity != null ? activity.findViewById(id) : null;
    }

    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    public Context getHostContext() {
        return getActivity();
    }

    public Context getActivityContext() {
        return getActivity();
    }

    public Context getFragmentContext() {
        return getContext();
    }

    public Context getApplicationContext() {
        return requireActivity().getApplicationContext();
    }

    /**
     * The intent that started the host activity, or null while detached.
     */
    public Intent getIntent() {
        FragmentActivity activity = getActivity();
        return activity != null ? activity.getIntent() : null;
    }

    public Intent getHostIntent() {
        return getIntent();
    }

    public Intent getActivityIntent() {
        return getIntent();
    }

    public Intent getLaunchIntent() {
        return getIntent();
    }

    public Intent getRequestIntent() {
        return getIntent();
    }

    public Window getWindow() {
        return requireActivity().getWindow();
    }

    public android.view.WindowManager getWindowManager() {
        return requireActivity().getWindowManager();
    }

    /** The screen's loading state: 0, none (hidden); any other state shows it. */
    public void setProgressState(int state) {
        setLoadingVisibility(state == 0 ? View.GONE : View.VISIBLE);
    }

    public void finishActivity() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public void finishScreen() {
        finishActivity();
    }

    public void finishFragment() {
        finishActivity();
    }

    /**
     * Shows or hides the host's title bar.
     */
    public void setTitleBarVisibility(int visibility) {
        if (getActivity() instanceof ScreenCallbacks) {
            ((ScreenCallbacks) getActivity()).setActionBarVisibility(visibility);
        }
    }

    /**
     * Goes back as the system back button would.
     */
    @SuppressWarnings("deprecation")
    public void navigateBack() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    public void onBackNavigation() {
        navigateBack();
    }

    @Override
    public void showDialog(int id) {
        shownDialogId = id;
        super.showDialog(id);
    }

    public void showDialogById(int id) {
        showDialog(id);
    }

    /**
     * Removes the dialog last shown through showDialog.
     */
    public void dismissDialog() {
        if (shownDialogId != -1) {
            removeDialog(shownDialogId);
            shownDialogId = -1;
        }
    }

    public void hideProgress() {
        dismissDialog();
    }

    /**
     * Removes the progress dialog with the given id.
     */
    public void hideProgress(int dialogId) {
        removeDialog(dialogId);
        if (shownDialogId == dialogId) {
            shownDialogId = -1;
        }
    }

    /**
     * Shows the progress (loading) dialog with the given id.
     */
    public void showProgress(int dialogId) {
        showDialog(dialogId);
    }

    public void showLoading(int dialogId) {
        showDialog(dialogId);
    }

    public void showLoadingDialog(int dialogId) {
        showDialog(dialogId);
    }

    public void displayDialog(int dialogId) {
        showDialog(dialogId);
    }

    public void hideLoading(int dialogId) {
        hideProgress(dialogId);
    }

    public void dismissLoadingDialog(int dialogId) {
        hideProgress(dialogId);
    }

    public void dismissDialogById(int dialogId) {
        hideProgress(dialogId);
    }

    public void startService(Intent service) {
        requireActivity().startService(service);
    }

    public void goBack() {
        navigateBack();
    }

    public void finish() {
        finishActivity();
    }

    public void closeScreen() {
        finishActivity();
    }

    public void finishHost() {
        finishActivity();
    }

    /**
     * Takes this fragment off its host's screen.
     */
    public void removeFragment() {
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /**
     * A touch on the host's window handed on to the fragment; the base consumes none.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * The view that has the focus in the host's window, or null.
     */
    public View getCurrentFocus() {
        FragmentActivity activity = getActivity();
        return activity != null ? activity.getCurrentFocus() : null;
    }

    /**
     * Shows or hides the host's loading indicator.
     */
    public void setLoadingVisibility(int visibility) {
        if (getActivity() instanceof ScreenCallbacks) {
            ((ScreenCallbacks) getActivity()).setLoadingVisible(visibility == View.VISIBLE);
        }
    }
}
