// Stand-in for the receipts SDK (Sensibill) core: no registry serves it.
package com.getsensibill.core.configuration;

/** Feature switches of the receipts UI, handed to the SDK at initialization. */
public class FunctionalConfiguration {

    /** The switches themselves. */
    public static class Settings {
        private boolean showSearchInReceiptList;

        public void setShowSearchInReceiptList(boolean showSearchInReceiptList) {
            this.showSearchInReceiptList = showSearchInReceiptList;
        }
    }

    private final Settings functionalConfiguration = new Settings();

    public Settings getFunctionalConfiguration() {
        return functionalConfiguration;
    }
}
