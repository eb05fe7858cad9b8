/*
 * Callbacks for selecting, removing, replacing and clearing a list of PreferenceModel accounts.
 */
package com.banking.settings.accountpreferences.controllers

import models.PreferenceModel

interface AccountListListener {
  fun onAccountSelected(account: PreferenceModel)
  fun onAccountRemoved(account: PreferenceModel)
  fun setAccounts(accounts: List<PreferenceModel>)
  fun clearAccounts()
}
