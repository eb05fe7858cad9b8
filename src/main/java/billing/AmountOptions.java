package billing;

/**
 * The amounts a payee's e-bill offers to pay.
 */
public final class AmountOptions {

    private AmountOptions() {
    }

    /** An amount to pay; an empty number means the user types the amount. */
    public static class Option {
        private final String mLabel;
        private final String mNumber;

        public Option(String label, String number) {
            mLabel = label;
            mNumber = number;
        }

        public String getLabel() {
            return mLabel;
        }

        public String getNumber() {
            return mNumber;
        }
    }
}
