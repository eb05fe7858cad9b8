/*
 * Each constant pairs a fixed id with an Item.Type and a string resource, so a native destination
 * can be found from configuration and titled without it. There are two groups: STANDARD entries,
 * whose ids are literal feature names, and link-like entries, whose id is copied from their own
 * type's value. Constants follow declaration order, so inserting an entry before the end shifts
 * values() and every later ordinal.
 */
package com.banking.bankinglibrary.navigation

import androidx.annotation.StringRes
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.JSON.navigation.item.Item

/**
 * The destinations the app knows natively. STANDARD entries are matched against a configured
 * item's feature id (the "BMA_" entries are the business-banking variants, whose ids end in
 * ".UI"); the entries typed PUBLIC, CUSTOM, APPLINK, MENU_GROUP and SSO are matched against the
 * item's type value. The label resource is the fallback title when no configured item exists.
 */
enum class StaticNavigationItem(
    val id: String,
    val type: Item.Type,
    @StringRes val labelResourceId: Int
) {
    /**
     * Retail ids are literal strings, so renaming one means configured items spelled the old way
     * no longer match this entry.
     */
    ACCOUNTS("Accounts", Item.Type.STANDARD, R.string.navigation_item_accounts),
    BILLPAY("BillPay", Item.Type.STANDARD, R.string.navigation_item_bill_pay),
    TRANSFERS("Transfers", Item.Type.STANDARD, R.string.navigation_item_transfers),
    RDC("RDC", Item.Type.STANDARD, R.string.navigation_item_deposit),
    MESSAGES("Messages", Item.Type.STANDARD, R.string.navigation_item_messages),
    P2P("P2P", Item.Type.STANDARD, R.string.navigation_item_p2p),
    MOBILE_CASH("MobileCash", Item.Type.STANDARD, R.string.navigation_item_mobile_cash),
    MY_PROFILE("MyProfile", Item.Type.STANDARD, R.string.navigation_item_my_profile),
    LOCATIONS("Locations", Item.Type.STANDARD, R.string.navigation_item_locations),
    MARKETING_FEED("MarketingFeed", Item.Type.STANDARD, R.string.navigation_item_marketing_feed),
    RECEIPTS("Receipts", Item.Type.STANDARD, R.string.navigation_item_receipts),
    /**
     * Both Zelle entries share one label resource, so the fallback title alone cannot tell them
     * apart; only the id and the constant differ.
     */
    JHAZELLE("JHAZelle", Item.Type.STANDARD, R.string.navigation_item_zelle),
    FISERVZELLE("FiservZelle", Item.Type.STANDARD, R.string.navigation_item_zelle),
    GLIA_VOICE("GliaVoice", Item.Type.STANDARD, R.string.navigation_item_glia_voice),
    GLIA_CHAT("GliaChat", Item.Type.STANDARD, R.string.navigation_item_glia_chat),
    GLIA_VIDEO("GliaVideo", Item.Type.STANDARD, R.string.navigation_item_glia_video),
    GLIA_NAV("GliaNav", Item.Type.STANDARD, R.string.navigation_item_glia_nav),
    UAS("UAS", Item.Type.STANDARD, R.string.navigation_item_uas),
    ONDOT("OnDot", Item.Type.STANDARD, R.string.navigation_item_card_hub),
    NYDIG("Nydig", Item.Type.STANDARD, R.string.navigation_item_crypto),
    MORE("More", Item.Type.STANDARD, R.string.navigation_item_more),
    SEARCH("Search", Item.Type.STANDARD, R.string.navigation_item_search),
    NPM("NPM", Item.Type.STANDARD, R.string.navigation_item_npm),

    /**
     * Where a retail twin exists, the business id is its retail id plus the ".UI" suffix (for
     * example "Accounts" becomes "Accounts.UI"), and it reuses that twin's label, so both show the
     * same fallback title.
     */
    BMA_ACCOUNTS("Accounts.UI", Item.Type.STANDARD, R.string.navigation_item_accounts),
    BMA_BILL_PAY("BillPay.UI", Item.Type.STANDARD, R.string.navigation_item_bill_pay),
    BMA_TRANSFERS("Transfers.UI", Item.Type.STANDARD, R.string.navigation_item_transfers),
    BMA_RDC("RDC.UI", Item.Type.STANDARD, R.string.navigation_item_deposit),
    BMA_MESSAGES("Messages.UI", Item.Type.STANDARD, R.string.navigation_item_messages),
    BMA_MY_PROFILE("MyProfile.UI", Item.Type.STANDARD, R.string.navigation_item_my_profile),
    BMA_FISERV_ZELLE("FiservZelle.UI", Item.Type.STANDARD, R.string.navigation_item_zelle),
    /**
     * From here on the business entries have no retail counterpart and carry labels of their own.
     */
    BMA_APPROVAL("Approvals.UI", Item.Type.STANDARD, R.string.navigation_item_approvals),
    BMA_USER_ACCESS("UserAccess.UI", Item.Type.STANDARD, R.string.navigation_item_user_access),
    BMA_BB_PAYMENT("BBPayment.UI", Item.Type.STANDARD, R.string.navigation_item_bb_payment),
    BMA_MANAGE_ACH_POSITIVE_PAY("ManageACHPositivePay.UI", Item.Type.STANDARD, R.string.navigation_item_manage_ach_positive_pay),
    BMA_MANAGE_CHECK_POSITIVE_PAY("ManageCheckPositivePay.UI", Item.Type.STANDARD, R.string.navigation_item_manage_check_positive_pay),
    BMA_DECISION_CHECK_POSITIVE_PAY("DecisionCheckPositivePay.UI", Item.Type.STANDARD, R.string.navigation_item_decision_check_positive_pay),
    BMA_DECISION_ACH_POSITIVE_PAY("DecisionACHPositivePay.UI", Item.Type.STANDARD, R.string.navigation_item_decision_ach_positive_pay),

    /**
     * These ids come from Item.Type.value rather than a literal, so id and type always agree. Four
     * of the five share the generic link label; MENU_GROUP alone has its own.
     */
    PUBLIC(Item.Type.PUBLIC.value, Item.Type.PUBLIC, R.string.navigation_item_link),
    CUSTOM(Item.Type.CUSTOM.value, Item.Type.CUSTOM, R.string.navigation_item_link),
    APPLINK(Item.Type.APPLINK.value, Item.Type.APPLINK, R.string.navigation_item_link),
    MENU_GROUP(Item.Type.MENU_GROUP.value, Item.Type.MENU_GROUP, R.string.navigation_item_menu_group),
    SSO(Item.Type.SSO.value, Item.Type.SSO, R.string.navigation_item_link)
}
