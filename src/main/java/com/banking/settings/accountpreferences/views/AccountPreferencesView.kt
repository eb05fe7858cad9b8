/*
 * Renders one list of accounts as rows and rebuilds them all in draw whenever the header, the
 * accounts or the mode changes. Check boxes and "Move up" report through the listener given to
 * setup. Until setup is called, those reports are dropped and changes stay local. Nickname edits
 * are written straight into the account models.
 */
package com.banking.settings.accountpreferences.views

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import com.banking.settings.R
import com.banking.settings.accountpreferences.controllers.AccountListListener
import models.AccountsState
import models.PreferenceHeader
import models.PreferenceModel

/**
 * One list of the account preferences screen: each account by its nickname (or name), marked when
 * hidden; in edit mode a check box shows or hides it, a field takes its nickname and "Move up"
 * moves it one place up.
 */
class AccountPreferencesView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * Null until setup, so events raised before it go nowhere.
     */
    private var listener: AccountListListener? = null
    private var header: PreferenceHeader? = null
    /**
     * A mutable copy, so "Move up" can reorder it in place.
     */
    private var accounts = mutableListOf<PreferenceModel>()
    private var editing = false

    init {
        orientation = VERTICAL
    }

    fun setup(listener: AccountListListener) {
        this.listener = listener
    }

    fun bindHeader(header: PreferenceHeader?) {
        this.header = header
        draw()
    }

    /** Moves the focus to the row of that account. */
    fun updateModelId(modelId: String) {
        // Works because draw tags each row with its account id. An id with no row finds nothing,
        // and nothing happens.
        findViewWithTag<LinearLayout>(modelId)?.requestFocus()
    }

    fun bindAccounts(state: AccountsState) {
        accounts = state.accounts().toMutableList()
        draw()
    }

    fun enterEditMode(editable: Boolean) {
        editing = editable
        draw()
    }

    fun exitEditMode() {
        editing = false
        listener?.clearAccounts()
        draw()
    }

    private fun draw() {
        // Each draw starts empty, so the views and click handlers of the previous draw are
        // discarded.
        removeAllViews()
        accounts.forEachIndexed { index, account ->
            val row = LinearLayout(context).apply { tag = account.id }
            if (!editing) {
                // A null or blank nickname falls back to the name; a nickname of " " shows the
                // name.
                row.addView(TextView(context).apply { text = account.nickname?.takeIf { it.isNotBlank() } ?: account.name })
                if (!account.isVisible) {
                    row.addView(TextView(context).apply { setText(R.string.account_preferences_hidden) })
                }
            } else {
                row.addView(CheckBox(context).apply {
                    text = account.name
                    isChecked = account.isVisible
                    setOnClickListener {
                        // The click has already toggled the box, so checked here means the user
                        // just made the account visible.
                        if (isChecked) listener?.onAccountSelected(account) else listener?.onAccountRemoved(account)
                    }
                })
                row.addView(EditText(context).apply {
                    hint = header?.nicknameHint
                    setText(account.nickname)
                    // Edits update the model at once, with no save step; the next draw shows them
                    // through setText.
                    doAfterTextChanged { account.nickname = it?.toString() }
                })
                // The first row has nowhere to move, so it gets no button.
                if (index > 0) {
                    row.addView(Button(context).apply {
                        setText(R.string.account_preferences_move_up)
                        setOnClickListener {
                            // For index 2, the account at 2 is removed and reinserted at 1, which
                            // pushes the old account at 1 down to 2.
                            accounts.add(index - 1, accounts.removeAt(index))
                            listener?.setAccounts(accounts)
                            // Redrawing is required because every row captured its old index.
                            draw()
                        }
                    })
                }
            }
            addView(row)
        }
    }
}
