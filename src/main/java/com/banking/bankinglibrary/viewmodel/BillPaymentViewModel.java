/*
 * Takes a snapshot of one scheduled Payment for bill-pay lists and detail screens. The constructor
 * copies every needed field into final fields and builds the status, delivery-method and
 * payment-type texts once through the static builders, so later changes to the Payment are not
 * reflected. The other methods format that snapshot on demand: dates use localized patterns, and
 * the date label and send-on text switch between send-on and deliver-by wording according to the
 * configured payment model. The nested PaymentStatus enum maps each status to a string resource,
 * and its toString yields the localized label.
 */
package com.banking.bankinglibrary.viewmodel;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.billpay.BillPayType;
import com.banking.bankinglibrary.model.JSON.userConfiguration.BillPayConfiguration;
import com.banking.bankinglibrary.model.datacontainer.common.Address;
import com.banking.bankinglibrary.model.datacontainer.schedulepayment.Payment;
import com.banking.bankinglibrary.utils.AccessibilityHelper;
import com.banking.bankinglibrary.utils.AppContext;
import com.banking.bankinglibrary.utils.BillPaySettings;
import com.banking.bankinglibrary.utils.DateFormatter;
import com.banking.bankinglibrary.utils.Utils;

import config.ConfigProvider;

public class BillPaymentViewModel {
    public final Payment payment;

    public final String paymentId;
    public final String paymentDate;
    public final String paymentStatus;
    public final String amount;
    public final String revision;
    public final String payeeId;
    public final String payeeName;
    public final String payeeAccountNumber;
    public final String expectedDeliveryDate;
    public final String confirmationNumber;
    public final PaymentStatus status;
    public final String statusText;
    public final String deliveryMethodText;
    public final String paymentTypeText;
    public final String fundingAccountId;
    public final String accountNickName;
    public final String billId;
    public final Address address;
    public final String note;
    public final String memo;

    public BillPaymentViewModel(Payment payment) {
        this.paymentId = payment.getPaymentId();
        this.paymentDate = payment.getPaymentDate();
        this.paymentStatus = payment.getPaymentStatus();
        this.amount = payment.getAmount();
        this.revision = payment.getRevision();
        this.payeeId = payment.getPayeeId();
        this.payeeName = payment.getPayeeName();
        this.payeeAccountNumber = payment.getPayeeAccountNumber();
        this.expectedDeliveryDate = payment.getExpectedDeliveryDate();
        this.confirmationNumber = payment.getConfirmationNumber();
        // Built once here from the Payment; the status field below comes from a separate
        // AppContext.getPaymentStatus call on the same Payment.
        this.statusText = buildStatusText(payment);
        this.deliveryMethodText = buildDeliveryMethodText(payment);
        this.paymentTypeText = buildPaymentTypeText(payment);
        this.fundingAccountId = payment.getFundingAccountId();
        this.accountNickName = payment.getAccountNickName();
        this.billId = payment.getBillId();

        this.address = payment.getAddress();
        this.note = payment.getNote();
        this.memo = payment.getMemo();
        this.status = AppContext.getPaymentStatus(payment);
        // Kept for callers that need the full model beyond the copied fields.
        this.payment = payment;
    }

    public String getPayeeId() {
        return payeeId;
    }

    public String getPayeeName() {
        return payeeName;
    }

    public Payment getPayment() {
        return payment;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public String getFormattedPaymentDate() {
        final String pattern = DateFormatter.getLocalizedPattern(Utils.getAppContext(), "MMM d");
        return DateFormatter.formatDateString(paymentDate, pattern);
    }

    public String getPaymentId() {
        return paymentId;
    }

    public boolean hasAddress() {
        return address != null;
    }

    public boolean hasMemo() {
        return !TextUtils.isEmpty(memo);
    }

    public boolean hasBillId() {
        return !TextUtils.isEmpty(billId);
    }

    public boolean isScheduled() {
        return this.status == PaymentStatus.SCHEDULED;
    }

    public boolean isStatusScheduled() {
        return status == PaymentStatus.SCHEDULED;
    }

    /**
     * Counts UNKNOWN, PENDING, IN_PROCESS, COMPLETED and SENT as active; SCHEDULED, CANCELED,
     * FAILED and every other status do not.
     */
    public boolean isActive() {
        return status == PaymentStatus.UNKNOWN ||
                status == PaymentStatus.PENDING ||
                status == PaymentStatus.IN_PROCESS ||
                status == PaymentStatus.COMPLETED ||
                status == PaymentStatus.SENT;
    }

    public boolean isPendingOrInProcess() {
        // Tests the raw server status string with case-sensitive matching, not the mapped status
        // enum.
        return "PENDING".equals(paymentStatus) ||
                "IN_PROCESS".equals(paymentStatus);
    }

    public boolean hasNoPayeeInfo() {
        return (TextUtils.isEmpty(getMaskedAccountNumber()) &&
                TextUtils.isEmpty(getPayeeName()));
    }

    public boolean isUnknownDeliveryMethod() {
        // PaymentStatus.toString returns the localized "unknown" status label, so this compares
        // display text to display text, ignoring case.
        return !TextUtils.isEmpty(deliveryMethodText) && (PaymentStatus.UNKNOWN.toString()).equalsIgnoreCase(deliveryMethodText);
    }

    public boolean isCompletedOrSent() {
        return status == PaymentStatus.COMPLETED || status == PaymentStatus.SENT;
    }

    public String getFormattedAmount() {
        return AccessibilityHelper.formatAmountForAccessibility(amount);
    }

    public String getLocationText() {
        // Reads the address without a null check, so call hasAddress first, unlike getAddress1,
        // getAddress2 and getCountry, which return "".
        return Utils.getFormattedString(R.string.bill_pay_payment_details_address_location, address.getCity(),
                address.getState(), address.getPostalCode());
    }

    public String getAddress1() {
        return address != null ? address.getAddress1() : "";
    }

    public String getAddress2() {
        return address != null ? address.getAddress2() : "";
    }

    public String getAmountDigits() {
        return Utils.formatCurrency(amount);
    }

    public String getAmount() {
        return amount;
    }

    public final BillPayConfiguration getBillPayConfiguration() {
        // Looks up the configuration on every call; nothing is cached here.
        return ConfigProvider.getConfig(BillPayConfiguration.class);
    }

    public String getSuccessMessage2() {
        return getBillPayConfiguration().getSuccessMessage().getString();
    }

    public String getConfirmationNumber() {
        return confirmationNumber;
    }

    public String getCountry() {
        return address != null ? address.getCountry() : "";
    }

    public String getDisplayDate() {
        final String pattern = DateFormatter.getLocalizedPattern(Utils.getAppContext(), "EEE, MMM d");
        return DateFormatter.formatDateString(paymentDate, pattern);
    }

    public String getDeliveryMethodText() {
        return deliveryMethodText;
    }

    public String getPaymentTypeText() {
        return paymentTypeText;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getBillId() {
        return billId;
    }

    public String getSendOnText() {
        // Empty unless the payment model is SEND_ON.
        return (BillPayConfiguration.BillPayPaymentModel.SEND_ON == BillPaySettings.getPaymentModel()) ? getFormattedDeliveryDate() : "";
    }

    public final String getFormattedDeliveryDate() {
        final String pattern = DateFormatter.getLocalizedPattern(Utils.getAppContext(), "MMM d");
        return DateFormatter.formatDateString(expectedDeliveryDate, pattern);
    }

    public String getFundingAccountId() {
        return fundingAccountId;
    }

    public String getAccountNickName() {
        return accountNickName;
    }

    /**
     * Pending and in-process payments all share id 0; the others hash their date label, so two
     * payments with the same label text get the same id.
     */
    public long getIdHash() {
        long idHash;
        if (!isPendingOrInProcess()) {
            idHash = getDateLabel().hashCode();
        } else {
            idHash = 0;
        }
        return idHash;
    }

    public String getDateLabel() {
        String dateLabel;

        if (isPendingOrInProcess()) {
            // Pending and in-process payments show a fixed "Pending" label instead of a date.
            dateLabel = Utils.getStringResource(R.string.Pending);
        } else {
            final String pattern = DateFormatter.getLocalizedPattern(Utils.getAppContext(), "EEE, MMM d");
            final String displayDate = DateFormatter.formatDateString(paymentDate, pattern);
            // The same formatted date goes into the send-on template or the deliver-by template,
            // depending on the configured payment model.
            if (BillPayConfiguration.BillPayPaymentModel.SEND_ON == BillPaySettings.getPaymentModel()) {
                dateLabel = Utils.getFormattedString(R.string.bill_payment_send_on_date, displayDate);
            } else {
                dateLabel = Utils.getFormattedString(R.string.bill_payment_deliver_by_date, displayDate);
            }
        }

        return dateLabel;
    }

    public static String buildPaymentTypeText(Payment item) {
        // Any payment with a bill id is labelled as an e-bill; otherwise the type text is the
        // delivery-method text.
        return !TextUtils.isEmpty(item.getBillId()) ? Utils.getStringResource(R.string.bill_pay_payment_details_type_ebill) :
                buildDeliveryMethodText(item);
    }

    public static String buildDeliveryMethodText(Payment item) {
        BillPayType.PaymentDeliveryMethod deliveryMethod = AppContext.getDeliveryMethod(item);
        String text;
        // The four check delivery methods show the check number through the method's own template;
        // without a number they fall back to a generic check-payment string.
        if ((BillPayType.PaymentDeliveryMethod.DIRECT_CHECK == deliveryMethod)
                || (BillPayType.PaymentDeliveryMethod.TRUST_CHECK == deliveryMethod)
                || (BillPayType.PaymentDeliveryMethod.REMITTANCE_DIRECT_CHECK == deliveryMethod)
                || (BillPayType.PaymentDeliveryMethod.REMITTANCE_TRUST_CHECK == deliveryMethod)) {
            String number = item.getCheckNumber();
            text = !TextUtils.isEmpty(number) ? Utils.getFormattedString(deliveryMethod.getStringResId(), number) :
                    Utils.getStringResource(R.string.bill_pay_payment_details_delivery_method_check_payment);
        } else {
            // Other methods use their resource string with no argument.
            text = Utils.getStringResource(deliveryMethod.getStringResId());
        }
        return text;
    }

    public static String buildStatusText(Payment item) {
        BillPaymentViewModel.PaymentStatus itemStatus = AppContext.getPaymentStatus(item);
        return Utils.getStringResource(itemStatus.getStringResId());
    }

    public String getMemoOrEmpty() {
        return !TextUtils.isEmpty(memo) ? memo : "";
    }

    public String getMaskedAccountNumber() {
        return Utils.maskAccountNumber(payeeAccountNumber);
    }

    /**
     * Each constant carries the string resource for its display label.
     */
    public enum PaymentStatus {
        UNKNOWN(R.string.bill_pay_payment_status_unknown),
        SCHEDULED(R.string.bill_pay_payment_status_scheduled),
        IN_PROCESS(R.string.bill_pay_payment_status_in_process),
        INSUFFICIENT_FUNDS(R.string.bill_pay_payment_status_insufficient_funds),
        CANCELED(R.string.bill_pay_payment_status_canceled),
        COMPLETED(R.string.bill_pay_payment_status_completed),
        PENDING(R.string.bill_pay_payment_status_pending),
        CLEARED(R.string.bill_pay_payment_status_cleared),
        SENT(R.string.bill_pay_payment_status_sent),
        DECLINED(R.string.bill_pay_payment_status_declined),
        RETURNED(R.string.bill_pay_payment_status_returned),
        FUNDS_CLEARED(R.string.bill_pay_payment_status_funds_cleared),
        FUNDS_OUTBOUND(R.string.bill_pay_payment_status_funds_outbound),
        HOLD(R.string.bill_pay_payment_status_hold),
        PROCESSED(R.string.bill_pay_payment_status_processed),
        STOPPED(R.string.bill_pay_payment_status_stopped),
        SUSPENDED(R.string.bill_pay_payment_status_suspended),
        REVIEW(R.string.bill_pay_payment_status_review),
        FAILED(R.string.bill_pay_payment_status_failed);

        private final int mStringResId;

        PaymentStatus(int id) {
            mStringResId = id;
        }

        @Override
        public String toString() {
            return Utils.getStringResource(mStringResId);
        }

        public int getStringResId() {
            return mStringResId;
        }
    }
}
