/*
 * Holds one money element of the P2P service, read by the Simple XML framework or built with the
 * two-argument constructor, and is Serializable.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import java.io.Serializable;
import java.math.BigDecimal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * An amount of money as the P2P service gives it.
 */
@Root(name = "money", strict = false)
public class P2PMoney implements Serializable {

    /**
     * Read as a BigDecimal, so amounts such as 12.50 keep their exact decimal digits.
     */
    @Element(name = "amount", required = false)
    private BigDecimal mAmount;

    @Element(name = "currencyCode", required = false)
    private String mCurrencyCode;

    public P2PMoney() {
    }

    public P2PMoney(BigDecimal amount, String currencyCode) {
        mAmount = amount;
        mCurrencyCode = currencyCode;
    }

    public BigDecimal getAmount() {
        return mAmount;
    }

}
