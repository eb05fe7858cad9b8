package com.banking.bankinglibrary.model.datacontainer.intraFI;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's intra-FI recipients from the Epoxy recipients service, kept in the session.
 */
public class EpoxyIntraFIRecipientsResponse extends BaseDataContainer {

    private final List<EpoxyIntraFIRecipientResponse> mRecipients;

    public EpoxyIntraFIRecipientsResponse(List<EpoxyIntraFIRecipientResponse> recipients) {
        mRecipients = recipients != null ? new ArrayList<>(recipients) : new ArrayList<>();
    }

    public List<EpoxyIntraFIRecipientResponse> getRecipients() {
        return mRecipients;
    }
}
