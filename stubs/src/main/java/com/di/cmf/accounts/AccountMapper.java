// Stand-in for the vendor accounts SDK's (com.di.cmf.accounts) account mapper: turns an AccountDto into the
// NativeAccount the account screens show (title parts, past-due state, summary and additional attributes
// with their raw labels, host promotions), leaving out the suppressed attribute kinds.
package com.di.cmf.accounts;

import java.util.ArrayList;
import java.util.List;

public final class AccountMapper {

    public NativeAccount toNativeAccount(AccountDto dto, AccountConfig config, NativeSuppressedAttributes suppressed) {
        List<NativeAccountAttribute> summary = new ArrayList<>();
        summary.add(new NativeAccountAttribute(NativeAccountAttributeKey.AVAILABLE_BALANCE_AMOUNT, "Available", dto.availableBalance));
        summary.add(new NativeAccountAttribute(NativeAccountAttributeKey.CURRENT_BALANCE_AMOUNT, "Current", dto.currentBalance));
        List<NativeAccountAttribute> additional = new ArrayList<>();
        additional.add(new NativeAccountAttribute(NativeAccountAttributeKey.ROUTING_NUMBER, "RoutingNumber", dto.displayRoutingNumber));
        additional.add(new NativeAccountAttribute(NativeAccountAttributeKey.ANNUAL_PERCENTAGE_YIELD, "AnnualPercentageYield", dto.annualPercentageYield));
        additional.add(new NativeAccountAttribute(NativeAccountAttributeKey.INTEREST_RATE, "InterestRate", dto.interestRate));
        additional.add(new NativeAccountAttribute(NativeAccountAttributeKey.INTEREST_AMOUNT_YEAR_TO_DATE, "InterestYearToDate", dto.interestYearToDate));
        additional.add(new NativeAccountAttribute(NativeAccountAttributeKey.DUE_DATE, "DueDate", dto.dueDate));
        additional.add(new NativeAccountAttribute(NativeAccountAttributeKey.PAST_DUE_DATE, "PastDueDate", dto.pastDueDate));
        additional.add(new NativeAccountAttribute(NativeAccountAttributeKey.ACCOUNT_STATUS, "AccountStatus", dto.accountStatus));
        List<NativeHostPromotion> promotions = new ArrayList<>();
        for (HostPromotion promotion : dto.hostPromotions) {
            List<NativeAccountAttribute> items = new ArrayList<>();
            items.add(new NativeAccountAttribute(NativeAccountAttributeKey.HOST_PROMOTION_NAME, "Promotion Name", promotion.getName()));
            items.add(new NativeAccountAttribute(NativeAccountAttributeKey.HOST_PROMOTION_TYPE, "Promotion Type", promotion.getType()));
            items.add(new NativeAccountAttribute(NativeAccountAttributeKey.HOST_PROMOTION_RATE, "Promotional Rate", promotion.getRate()));
            items.add(new NativeAccountAttribute(NativeAccountAttributeKey.HOST_PROMOTION_BALANCE, "Promotion Balance", promotion.getBalance()));
            items.add(new NativeAccountAttribute(NativeAccountAttributeKey.HOST_PROMOTION_TRANSACTION_START_DATE, "Transaction Start Date", promotion.getEffectiveDate()));
            items.add(new NativeAccountAttribute(NativeAccountAttributeKey.HOST_PROMOTION_TRANSACTION_END_DATE, "Transaction End Date", promotion.getTerminationDate()));
            items.add(new NativeAccountAttribute(NativeAccountAttributeKey.HOST_PROMOTION_EXPIRATION_DATE, "Expiration Date", promotion.getExpiredDate()));
            promotions.add(new NativeHostPromotion(kept(items, suppressed)));
        }
        String name = dto.nickName.isEmpty() ? dto.description : dto.nickName;
        return new NativeAccount(name, dto.displayAccNumber, dto.primaryHolderName, !dto.pastDueDate.isEmpty(),
                new NativeAccountAttributes(kept(summary, suppressed)),
                new NativeAccountAttributes(kept(additional, suppressed)),
                new NativeHostPromotions(promotions));
    }

    /** The attributes whose kind is not suppressed, in order. */
    private static List<NativeAccountAttribute> kept(List<NativeAccountAttribute> items, NativeSuppressedAttributes suppressed) {
        List<NativeAccountAttribute> kept = new ArrayList<>();
        for (NativeAccountAttribute item : items) {
            if (!suppressed.getKeys().contains(item.getType())) {
                kept.add(item);
            }
        }
        return kept;
    }
}
