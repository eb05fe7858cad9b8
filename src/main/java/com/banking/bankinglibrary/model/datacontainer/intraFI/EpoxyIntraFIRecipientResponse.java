package com.banking.bankinglibrary.model.datacontainer.intraFI;

import com.banking.core.models.response.RecipientModel;

/**
 * An intra-FI recipient from the Epoxy recipients service, kept in the session like a recipient
 * of the older service, with the id, names, account and pass code of the Epoxy recipient model;
 * the model is kept with the recipient.
 */
public class EpoxyIntraFIRecipientResponse extends IntraFIRecipientBaseDataContainer {

    private final RecipientModel mRecipientModel;

    public EpoxyIntraFIRecipientResponse(RecipientModel recipientModel) {
        super(recipientModel.getId(), recipientModel.getAccountId(), recipientModel.getDisplayAccountNumber(),
                recipientModel.getAccountType(), recipientModel.getName(), recipientModel.getNickname(),
                recipientModel.getPassCode());
        mRecipientModel = recipientModel;
    }
}
