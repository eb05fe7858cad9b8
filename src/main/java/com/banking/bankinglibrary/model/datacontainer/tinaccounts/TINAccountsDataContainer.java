package com.banking.bankinglibrary.model.datacontainer.tinaccounts;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The TIN profiles of the user and which one is selected. The general selection is what most
 * screens act for; remote deposit and push notification settings each keep their own selection,
 * which falls back to the general one until set. With nothing selected, the first active TIN is
 * the selection.
 */
public class TINAccountsDataContainer extends BaseDataContainer {

    @SerializedName("tinAccounts")
    private List<TINAccount> tinAccounts = new ArrayList<>();

    private transient TINAccount selectedTINAccount;
    private transient TINAccount selectedTINAccountForRDC;
    private transient TINAccount selectedTINAccountForPushNotification;

    public TINAccountsDataContainer() {
    }

    /**
     * @return the TINs that may be chosen, in the order received
     */
    public List<TINAccount> getActiveTINAccounts() {
        List<TINAccount> active = new ArrayList<>();
        if (tinAccounts != null) {
            for (TINAccount tin : tinAccounts) {
                if (tin != null && tin.isActive()) {
                    active.add(tin);
                }
            }
        }
        return active;
    }

    public List<TINAccount> getActiveTINAccountsForRDC() {
        return getActiveTINAccounts();
    }

    public List<TINAccount> getActiveTINAccountsForPushNotification() {
        return getActiveTINAccounts();
    }

    public List<TINAccount> getActiveTINAccountsForSRT() {
        return getActiveTINAccounts();
    }

    public TINAccount getSelectedTINAccount() {
        if (selectedTINAccount != null) {
            return selectedTINAccount;
        }
        List<TINAccount> active = getActiveTINAccounts();
        return active.isEmpty() ? null : active.get(0);
    }

    public void setSelectedTINAccount(TINAccount selectedTINAccount) {
        this.selectedTINAccount = selectedTINAccount;
    }

    public TINAccount getSelectedTINAccountForRDC() {
        return selectedTINAccountForRDC != null ? selectedTINAccountForRDC : getSelectedTINAccount();
    }

    public void setSelectedTINAccountForRDC(TINAccount selectedTINAccountForRDC) {
        this.selectedTINAccountForRDC = selectedTINAccountForRDC;
    }

    public TINAccount getSelectedTINAccountForPushNotification() {
        return selectedTINAccountForPushNotification != null
                ? selectedTINAccountForPushNotification : getSelectedTINAccount();
    }

    public void setSelectedTINAccountForPushNotification(TINAccount selectedTINAccountForPushNotification) {
        this.selectedTINAccountForPushNotification = selectedTINAccountForPushNotification;
    }

    /**
     * @return position of the general selection among the active TINs, or 0 when it is not there
     */
    public int getSelectedTINAccountIndexed() {
        return Math.max(0, getActiveTINAccounts().indexOf(getSelectedTINAccount()));
    }

    /**
     * @return position of the push notification selection among the active TINs for push
     * notifications, or 0 when it is not there
     */
    public int getSelectedTINAccountForPushNotificationIndexed() {
        return Math.max(0, getActiveTINAccountsForPushNotification().indexOf(getSelectedTINAccountForPushNotification()));
    }

    /**
     * @return the TIN with this product user guid, or null
     */
    public TINAccount getTINAccountByGuid(String guid) {
        if (guid == null || tinAccounts == null) {
            return null;
        }
        for (TINAccount tin : tinAccounts) {
            if (tin != null && guid.equals(tin.getProductUserGuid())) {
                return tin;
            }
        }
        return null;
    }

    /**
     * @return the TIN whose loaded accounts hold this account, or null
     */
    public TINAccount findOwnerTIN(Account account) {
        if (account == null || tinAccounts == null) {
            return null;
        }
        for (TINAccount tin : tinAccounts) {
            if (tin != null && tin.getAccounts() != null && tin.getAccounts().contains(account)) {
                return tin;
            }
        }
        return null;
    }
}
