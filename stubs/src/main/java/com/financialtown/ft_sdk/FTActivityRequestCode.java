// Stand-in for the financialtown ft_sdk (partner SDK behind the PopIO web page): no registry
// serves it.
package com.financialtown.ft_sdk;

/** Request codes the SDK starts its activities with, so the host can match onActivityResult. */
public enum FTActivityRequestCode {
    /** The terms screen. */
    TERMS(0x4654);

    private final int value;

    FTActivityRequestCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
