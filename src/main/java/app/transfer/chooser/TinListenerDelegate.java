package app.transfer.chooser;

import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;

/** Told which TIN was chosen in the transfer account chooser (its accounts are then loaded). */
public interface TinListenerDelegate {

    void onTinSelected(TINAccount tin);
}
