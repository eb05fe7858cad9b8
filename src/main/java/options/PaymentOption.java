package options;

/**
 * A way to deliver a bill payment offered in the delivery sheet: its method label, fee and dates.
 */
public class PaymentOption {

    private final String mMethodLabel;
    private final String mFee;
    private final String mSendDate;
    private final String mDeliveryDate;

    public PaymentOption(String methodLabel, String fee, String sendDate, String deliveryDate) {
        mMethodLabel = methodLabel;
        mFee = fee;
        mSendDate = sendDate;
        mDeliveryDate = deliveryDate;
    }

    public String getMethodLabel() {
        return mMethodLabel;
    }

    public String getMethod() {
        return mMethodLabel;
    }

    public String getFee() {
        return mFee;
    }

    public String getSendDate() {
        return mSendDate;
    }

    public String getDeliveryDate() {
        return mDeliveryDate;
    }

    public String getLabel() {
        return null;
    }

    public String getDate() {
        return mDeliveryDate;
    }

    /** The fee icon shows for an option with a fee. */
    public boolean isIconVisible() {
        return mFee != null && !mFee.isEmpty();
    }
}
