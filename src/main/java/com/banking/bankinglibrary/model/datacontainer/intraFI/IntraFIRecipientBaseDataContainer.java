package com.banking.bankinglibrary.model.datacontainer.intraFI;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A transfer recipient at the same financial institution (intra-FI): a member the user may send
 * transfers to. Holds the recipient id, the account it reaches, the name and nickname shown, the
 * account type and the pass code (the recipient's last name) that proves the user knows them.
 * Two recipients are equal when their ids are.
 */
@Root(name = "Recipient", strict = false)
public class IntraFIRecipientBaseDataContainer extends BaseDataContainer {

    @Element(name = "id", required = false)
    private String mId;

    @Element(name = "accountId", required = false)
    private String mAccountId;

    @Element(name = "displayAccountNumber", required = false)
    private String mDisplayAccountNumber;

    @Element(name = "accountType", required = false)
    private String mAccountType;

    @Element(name = "name", required = false)
    private String mIntraFIRecipientName;

    @Element(name = "nickname", required = false)
    private String mNickName;

    @Element(name = "passCode", required = false)
    private String mPassCode;

    public IntraFIRecipientBaseDataContainer() {
    }

    protected IntraFIRecipientBaseDataContainer(String id, String accountId, String displayAccountNumber,
                                                String accountType, String intraFIRecipientName,
                                                String nickName, String passCode) {
        mId = id;
        mAccountId = accountId;
        mDisplayAccountNumber = displayAccountNumber;
        mAccountType = accountType;
        mIntraFIRecipientName = intraFIRecipientName;
        mNickName = nickName;
        mPassCode = passCode;
    }

    public String getId() {
        return mId;
    }

    public String getAccountId() {
        return mAccountId;
    }

    public String getDisplayAccountNumber() {
        return mDisplayAccountNumber;
    }

    public String getAccountType() {
        return mAccountType;
    }

    public String getIntraFIRecipientName() {
        return mIntraFIRecipientName;
    }

    public String getNickName() {
        return mNickName;
    }

    public String getPassCode() {
        return mPassCode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof IntraFIRecipientBaseDataContainer)) {
            return false;
        }
        String other = ((IntraFIRecipientBaseDataContainer) o).mId;
        return mId == null ? other == null : mId.equals(other);
    }

    @Override
    public int hashCode() {
        return mId != null ? mId.hashCode() : 0;
    }
}
