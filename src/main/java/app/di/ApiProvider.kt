/*
 * Exposes a single BankingApi to whatever holds an implementation of this interface.
 */
package app.di

import app.network2.BankingApi

interface ApiProvider {
    val bankApi: BankingApi
}
