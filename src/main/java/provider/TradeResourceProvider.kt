/*
 * Builds trading texts from the app's string resources.
 */
package provider

import android.content.Context
import com.banking.nydig.R
import com.banking.nydig.network.models.response.trading.CryptoTransactionModel

/**
 * The trading screens' texts, from the app's resources.
 */
class TradeResourceProvider(private val context: Context) {

    /**
     * Only the type "SELL" picks the sold text; any other type, null included, picks the bought
     * one.
     */
    fun transactionRow(transaction: CryptoTransactionModel): String = context.getString(
        if (transaction.type == "SELL") R.string.crypto_transaction_sold else R.string.crypto_transaction_bought,
        transaction.amount, transaction.fiatAmount, transaction.date)
}
