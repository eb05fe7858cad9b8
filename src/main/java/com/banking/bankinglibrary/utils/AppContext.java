package com.banking.bankinglibrary.utils;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.billpay.BillPayType;
import com.banking.bankinglibrary.model.JSON.userConfiguration.BillPayConfiguration;
import com.banking.bankinglibrary.model.beans.ExpeditedCheckPaymentAddress;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BillPayPayeeDataContainer;
import com.banking.bankinglibrary.model.datacontainer.EBillsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ScheduledBillDataContainer;
import com.banking.bankinglibrary.model.datacontainer.SchedulePaymentConfirmationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.EBillEnrollmentDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.ExpeditedOptionsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.PaymentRulesDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Money;
import com.banking.bankinglibrary.model.datacontainer.eBill.EBill;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.model.datacontainer.schedulepayment.Payment;
import com.banking.bankinglibrary.viewmodel.BillPaymentViewModel;

import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.session2.AppSession;
import config.AppConfig;
import config.ConfigProvider;

/**
 * The bill pay data of the current session: the containers the bill pay responses leave in
 * {@link AppSession} (looked up by class name), read and updated for the bill pay screens.
 * Each getter gives null while the session holds no such container.
 */
public final class AppContext {

    /** Check payment addresses chosen for expedited payments, by payee id. */
    private static final Map<String, ExpeditedCheckPaymentAddress> checkPaymentAddresses = new HashMap<>();

    private AppContext() {
    }

    private static <T extends BaseDataContainer> T container(Class<T> type) {
        return type.cast(AppSession.getInstance().getDataContainer(type.getName()));
    }

    /**
     * Bill pay is offered when the user configuration gives a bill pay enrolment page (the
     * registration URL of the bill pay section).
     */
    public static boolean isBillPayEnabled() {
        BillPayConfiguration billPay = ConfigProvider.getConfiguration(BillPayConfiguration.class);
        return billPay != null && billPay.getRegistration() != null
                && !TextUtils.isEmpty(billPay.getRegistration().getUrl());
    }

    /** The eBill enrollment container. */
    public static EBillEnrollmentDataContainer getInstance() {
        return container(EBillEnrollmentDataContainer.class);
    }

    /** Same as {@link #getInstance()}. */
    public static EBillEnrollmentDataContainer getDataContainer() {
        return getInstance();
    }

    /** The unpaid eBills container. */
    public static EBillsDataContainer getUnpaidEBillsContainer() {
        return container(EBillsDataContainer.class);
    }

    /** The unpaid eBill of the payee, or null. */
    public static EBill getEBill(String payeeId) {
        EBillsDataContainer eBills = getUnpaidEBillsContainer();
        if (eBills == null || eBills.getEBills() == null || payeeId == null) {
            return null;
        }
        for (EBill bill : eBills.getEBills()) {
            if (bill != null && payeeId.equals(bill.getPayeeId())) {
                return bill;
            }
        }
        return null;
    }

    /** Drops the payee's unpaid eBills from the container. */
    public static void removeEBill(String payeeId) {
        EBillsDataContainer eBills = getUnpaidEBillsContainer();
        if (eBills == null || eBills.getEBills() == null || payeeId == null) {
            return;
        }
        List<EBill> list = eBills.getEBills();
        for (Iterator<EBill> it = list.iterator(); it.hasNext(); ) {
            EBill bill = it.next();
            if (bill != null && payeeId.equals(bill.getPayeeId())) {
                it.remove();
            }
        }
    }

    public static BillPayPayeeDataContainer getPayeeDataContainer() {
        return container(BillPayPayeeDataContainer.class);
    }

    /** The payment rules last received, or null. */
    public static PaymentRulesDataContainer getCachedPaymentRules() {
        return container(PaymentRulesDataContainer.class);
    }

    /** Drops the cached payment rules so the next request fetches them again. */
    public static void clearCachedPaymentRules() {
        AppSession.getInstance().removeDataContainer(PaymentRulesDataContainer.class.getName());
    }

    public static SchedulePaymentConfirmationDataContainer getSchedulePaymentConfirmation() {
        return container(SchedulePaymentConfirmationDataContainer.class);
    }

    /** The check payment address chosen for the payee, or null. */
    public static synchronized ExpeditedCheckPaymentAddress getCheckPaymentAddress(String payeeId) {
        return checkPaymentAddresses.get(payeeId);
    }

    /** Keeps the check payment address chosen for the payee; null forgets it. */
    public static synchronized void setCheckPaymentAddress(String payeeId, ExpeditedCheckPaymentAddress address) {
        if (address == null) {
            checkPaymentAddresses.remove(payeeId);
        } else {
            checkPaymentAddresses.put(payeeId, address);
        }
    }

    /**
     * A payment amount is valid when it is a number above zero; currency symbols and grouping
     * separators are ignored.
     */
    public static boolean isAmountValid(Money amount) {
        if (amount == null || amount.getAmount() == null) {
            return false;
        }
        String digits = amount.getAmount().replaceAll("[^0-9.\\-]", "");
        try {
            return new BigDecimal(digits).signum() > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** The scheduled bills answer: payees, accounts to pay from and scheduled payments. */
    public static ScheduledBillDataContainer get() {
        return container(ScheduledBillDataContainer.class);
    }

    /** The payee of the scheduled bills answer with that id, or null. */
    public static Payee getPayee(String payeeId) {
        for (Payee payee : get() != null ? get().getPayees() : new java.util.ArrayList<Payee>()) {
            if (payee.getPayeeId().equals(payeeId)) {
                return payee;
            }
        }
        return null;
    }

    /** The payee's current details replace those of the scheduled bills answer. */
    public static void updatePayee(Payee payee) {
        Payee old = getPayee(payee.getPayeeId());
        if (old != null) {
            get().getPayees().set(get().getPayees().indexOf(old), payee);
        }
    }

    public static boolean isExpeditedPaymentEnabled() {
        BillPayConfiguration billPay = ConfigProvider.getConfiguration(BillPayConfiguration.class);
        return billPay != null && billPay.isExpeditedPayments();
    }

    public static boolean isEBillsEnabled() {
        BillPayConfiguration billPay = ConfigProvider.getConfiguration(BillPayConfiguration.class);
        return billPay != null && billPay.isEBills();
    }

    /** The amount from which an automatic payment counts as large, or null when none is configured. */
    public static String getAmountThreshold() {
        BillPayConfiguration billPay = ConfigProvider.getConfiguration(BillPayConfiguration.class);
        return billPay != null ? billPay.getAmountThreshold() : null;
    }

    /** Whether an automatic payment may end on a date. */
    public static boolean isEndDateEnabled() {
        BillPayConfiguration billPay = ConfigProvider.getConfiguration(BillPayConfiguration.class);
        return billPay != null && billPay.isEndDate();
    }

    /** Whether an automatic payment may end after a number of payments. */
    public static boolean isNumberOfPaymentsEnabled() {
        BillPayConfiguration billPay = ConfigProvider.getConfiguration(BillPayConfiguration.class);
        return billPay != null && billPay.isNumberOfPayments();
    }

    /** The bill pay service's script of the e-bill enrollment pages (their handleSubmit), or null. */
    public static URL getEnrollmentScriptUrl() {
        try {
            return new URL(AppConfig.baseUrl() + Utils.getStringResource(R.string.bill_pay_ebill_enrollment_script_url));
        } catch (MalformedURLException e) {
            return null;
        }
    }

    /** The expedited delivery options last answered for the picked payee, or null. */
    public static ExpeditedOptionsDataContainer getExpeditedOptions() {
        return container(ExpeditedOptionsDataContainer.class);
    }

    public static boolean hasExpeditedOptions() {
        ExpeditedOptionsDataContainer options = getExpeditedOptions();
        return options != null && !options.getOptions().isEmpty();
    }

    public static boolean isExpeditedOptionsUnavailable() {
        return !hasExpeditedOptions();
    }

    public static void clearExpeditedOptions() {
        AppSession.getInstance().removeDataContainer(ExpeditedOptionsDataContainer.class.getName());
    }

    /**
     * Text a user may type into a payment's memo: letters, digits, spaces and common punctuation;
     * markup and control characters are refused.
     */
    public static boolean isValidInput(String input) {
        return input != null && input.matches("[\\p{L}\\p{N} .,'#&()/:;@!?+_-]*");
    }

    /** A payment made: the scheduled bills and the payment's answer are asked for again. */
    public static void clearPaymentData() {
        AppSession.getInstance().removeDataContainer(ScheduledBillDataContainer.class.getName());
    }

    /** The status of the payment by its name; UNKNOWN for none or another. */
    public static BillPaymentViewModel.PaymentStatus getPaymentStatus(Payment payment) {
        for (BillPaymentViewModel.PaymentStatus status : BillPaymentViewModel.PaymentStatus.values()) {
            if (status.name().equalsIgnoreCase(payment.getPaymentStatus())) {
                return status;
            }
        }
        return BillPaymentViewModel.PaymentStatus.UNKNOWN;
    }

    /** The delivery method of the payment by its name; STANDARD_ELECTRONIC for none, UNKNOWN for another. */
    public static BillPayType.PaymentDeliveryMethod getDeliveryMethod(Payment payment) {
        if (TextUtils.isEmpty(payment.getDeliveryMethod())) {
            return BillPayType.PaymentDeliveryMethod.STANDARD_ELECTRONIC;
        }
        for (BillPayType.PaymentDeliveryMethod method : BillPayType.PaymentDeliveryMethod.values()) {
            if (method.name().equalsIgnoreCase(payment.getDeliveryMethod())) {
                return method;
            }
        }
        return BillPayType.PaymentDeliveryMethod.UNKNOWN;
    }
}
