package com.banking.bankinglibrary.model.datacontainer.intraFI;

import com.banking.core.models.response.RecipientModel;

/**
 * An intra-FI recipient from the Epoxy recipients service, kept in the session like a recipient
 * of the older service. The Epoxy recipient model carries no fields yet, so id, names, account
 * and pass code stay unset until it does; the model is kept with the recipient.
 */
public class EpoxyIntraFIRecipientResponse extends IntraFIRecipientBaseDataContainer {

    private final RecipientModel mRecipientModel;

    public EpoxyIntraFIRecipientResponse(RecipientModel recipientModel) {
        super();
        mRecipientModel = recipientModel;
    }
}
