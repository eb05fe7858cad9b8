package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.common.Account;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The filtered account list the balance widget asks for: only the fields the widget shows.
 */
@Root(name = "Accounts", strict = false)
public class BalanceWidgetAccountDataContainer extends BaseDataContainer {

    @ElementList(entry = "account", inline = true, required = false)
    private List<Account> mList = new ArrayList<>();

    public List<Account> getList() {
        return mList;
    }
}
