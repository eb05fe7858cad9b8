package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PUserDataContainer;
import com.banking.bankinglibrary.model.request.P2PPaymentsRequest;
import com.banking.bankinglibrary.model.request.P2PUserRequest;
import com.banking.bankinglibrary.p2p.P2PDataManager;
import com.banking.bankinglibrary.p2p.P2POOBErrorNotificationEnum;
import com.banking.bankinglibrary.p2p.P2POOBNotificationEnum;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.List;

import app.session2.AppSession;
import routing.HomePageRouter;
import viewmodel.FragmentViewModel;

/**
 * The P2P screen's fragment (R.id.fragment_p2p of P2PActivity): a status text above a container
 * of child fragments. P2PActivity hands it the items to show (fragment ids), the data status of
 * its P2PDataManager, results, events and out-of-band (OOB) notifications; the notifications go
 * to the child fragment on top, when it handles them.
 */
public class P2PFragment extends BaseBankingFragment {

    /**
     * A child fragment that takes the P2P screen's results, events and OOB notifications.
     */
    public interface P2PChild {
        void handleResult(int type, Bundle data);

        void handleEvent(int type, Bundle data, int request);

        /** @return true when the notification was handled */
        boolean handleNotification(P2POOBNotificationEnum notification, Intent data);

        /** @return true when the error was handled */
        boolean handleErrorNotification(P2POOBErrorNotificationEnum error, Intent data);

        /** Reloads what the child shows. */
        void refreshContent();
    }

    /** Set by P2PFragmentDependencySetter. */
    public HomePageRouter router;

    private final List<Integer> shownItems = new ArrayList<>();
    private P2PDataManager.P2PDataStatus dataStatus = P2PDataManager.P2PDataStatus.NO_PENDING_DATA;
    private TextView textView;
    private LinearLayout tabs;
    private int containerId = View.NO_ID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        textView = new TextView(inflater.getContext());
        textView.setVisibility(View.GONE);
        layout.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tabs = new LinearLayout(inflater.getContext());
        tabs.setVisibility(View.GONE);
        addTab(R.string.p2p_pay_tab_tag, P2PSendMoneyFragment.class);
        addTab(R.string.p2p_activities_tab_tag, P2PActivitiesFragment.class);
        layout.addView(tabs);
        FrameLayout childContainer = new FrameLayout(inflater.getContext());
        containerId = View.generateViewId();
        childContainer.setId(containerId);
        layout.addView(childContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        rootView = layout;
        return layout;
    }

    /** A tab of an enrolled user's P2P screen: it shows the fragment of the class. */
    private void addTab(int tagId, Class<?> clazz) {
        Button tab = new Button(tabs.getContext());
        tab.setText(tagId);
        tab.setOnClickListener(view -> navigateTo(getString(tagId), clazz, null, false));
        tabs.addView(tab);
    }

    /** Marks the tab of that index as the one selected. */
    public void selectTab(int index) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setSelected(i == index);
        }
    }

    /**
     * Shows the content for the P2P user the session keeps, asking the server for it first when
     * there is none (as after a registration).
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState == null) {
            if (getP2PUser() == null) {
                startNetworkRequest(new P2PUserRequest.P2PUserQuery());
            } else {
                showContent();
            }
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (msg.arg1 == 2002 && getP2PUser() != null) {
            showContent();
        } else {
            super.dispatchMessage(msg);
        }
    }

    private P2PUserDataContainer getP2PUser() {
        return (P2PUserDataContainer) AppSession.getInstance().getDataContainer(P2PUserDataContainer.class.getName());
    }

    /** A user not enrolled sees the enrolment intro; an enrolled one, the tabs and the pay tab. */
    private void showContent() {
        tabs.setVisibility(getP2PUser().isEnrolled() ? View.VISIBLE : View.GONE);
        navigateTo("p2p_content", getP2PUser().isEnrolled() ? P2PSendMoneyFragment.class : P2PUnregisteredFragment.class, null, false);
    }

    private Fragment getTopChild() {
        if (!isAdded() || containerId == View.NO_ID) {
            return null;
        }
        return getChildFragmentManager().findFragmentById(containerId);
    }

    private P2PChild getTopP2PChild() {
        Fragment child = getTopChild();
        return child instanceof P2PChild ? (P2PChild) child : null;
    }

    /** The view model shared by the P2P screen's fragments, scoped to this fragment. */
    public FragmentViewModel getViewModel() {
        return new ViewModelProvider(this).get(FragmentViewModel.class);
    }

    public void handleResult(int type, Bundle data) {
        P2PChild child = getTopP2PChild();
        if (child != null) {
            child.handleResult(type, data);
        }
    }

    public void handleEvent(int type, Bundle data, int request) {
        P2PChild child = getTopP2PChild();
        if (child != null) {
            child.handleEvent(type, data, request);
        }
    }

    public boolean handleNotification(P2POOBNotificationEnum notification, Intent data) {
        P2PChild child = getTopP2PChild();
        return child != null && child.handleNotification(notification, data);
    }

    public boolean handleErrorNotification(P2POOBErrorNotificationEnum error, Intent data) {
        P2PChild child = getTopP2PChild();
        return child != null && child.handleErrorNotification(error, data);
    }

    /** Shows the text above the content; null or empty hides it. */
    public void setText(String text) {
        if (textView != null) {
            textView.setText(text);
            textView.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    public void updateStatus(P2PDataManager.P2PDataStatus status) {
        dataStatus = status;
    }

    /** Busy while the data manager has pending items. */
    public boolean isBusy() {
        return dataStatus == P2PDataManager.P2PDataStatus.PENDING_DATA;
    }

    /** Reloads the content of the child on top. */
    public void refresh() {
        refreshContent();
    }

    public void refreshContent() {
        P2PChild child = getTopP2PChild();
        if (child != null) {
            child.refreshContent();
        }
    }

    /**
     * Records the items shown, reset dropping the ones shown before; the payments (1036) are asked
     * of the server for the fragment on top.
     */
    public void showItems(int[] fragmentIdentifiers, boolean reset) {
        if (reset) {
            shownItems.clear();
        }
        for (int id : fragmentIdentifiers) {
            if (id == 1036 && getTopChild() instanceof BankingFragment) {
                ((BankingFragment) getTopChild()).startRequest(new P2PPaymentsRequest.P2PPaymentsQuery());
            }
            if (!shownItems.contains(id)) {
                shownItems.add(id);
            }
        }
    }

    public void removeItems(int[] fragmentIds) {
        for (int id : fragmentIds) {
            shownItems.remove(Integer.valueOf(id));
        }
    }

    /**
     * Shows a new child fragment of the given class with the arguments, on the back stack under
     * the tag.
     */
    public void navigateTo(String tag, Class<?> clazz, Bundle args, boolean animate) {
        if (!isAdded() || containerId == View.NO_ID) {
            return;
        }
        FragmentManager manager = getChildFragmentManager();
        Fragment fragment = manager.getFragmentFactory().instantiate(requireContext().getClassLoader(), clazz.getName());
        fragment.setArguments(args);
        androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
        if (animate) {
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                    android.R.anim.fade_in, android.R.anim.fade_out);
        }
        transaction.replace(containerId, fragment, tag).addToBackStack(tag).commitAllowingStateLoss();
    }

    /** The server's error: on the error screen when it is on top, else in a dialog. */
    public void showError(ErrorDataContainer errorDataContainer) {
        String message = errorDataContainer == null ? null : errorDataContainer.getErrorMessage();
        getChildFragmentManager().executePendingTransactions();
        if (getTopChild() instanceof P2PErrorFragment && message != null) {
            ((TextView) getTopChild().getView().findViewById(R.id.p2p_detailText)).setText(message);
            return;
        }
        showError(message != null ? message : getString(R.string.AlertMessage_BackendServerError),
                R.string.AlertTitle_Sorry);
    }

    /** Drops the children and the shown items. */
    public void reset() {
        shownItems.clear();
        dataStatus = P2PDataManager.P2PDataStatus.NO_PENDING_DATA;
        setText(null);
        if (isAdded()) {
            FragmentManager manager = getChildFragmentManager();
            manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
}
