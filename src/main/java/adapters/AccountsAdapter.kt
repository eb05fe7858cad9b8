/*
 * Binds a list of account cards to recycled card views. Each bind puts the account description in
 * the title and the formatted available balance in the balance field, and marks the star from the
 * card's favourite flag. A tap on the whole card goes to onCardSelected; a tap on the star goes to
 * onFavIconOptionSelected.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cardmodels.ActionLinkModel
import com.banking.R
import com.banking.accounts.models.AccountCardModel
import com.banking.bankinglibrary.utils.Utils
import uimodels.IconTitleIconModel

/**
 * The account cards of one group of the accounts widget: each shows the account's name and
 * available balance, opens on a tap, and its star asks to turn the account's favourite state over.
 */
class AccountsAdapter(
    private val accounts: List<AccountCardModel>,
    private val onCardSelected: (AccountCardModel) -> Unit,
    @Suppress("UNUSED_PARAMETER") onCardLink: (ActionLinkModel) -> Unit,
    private val onFavIconOptionSelected: (IconTitleIconModel) -> Unit,
) : RecyclerView.Adapter<AccountsAdapter.CardHolder>() {

    class CardHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.account_card_title)
        val balance: TextView = view.findViewById(R.id.account_card_balance)
        val favorite: ImageView = view.findViewById(R.id.account_card_favorite)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CardHolder(LayoutInflater.from(parent.context).inflate(R.layout.account_card, parent, false))

    override fun getItemCount() = accounts.size

    override fun onBindViewHolder(holder: CardHolder, position: Int) {
        val card = accounts[position]
        val account = card.featureCardModel
        val details = account.accountDetails
        holder.title.text = details?.description
        // A card with no details or no balance shows no balance text; otherwise the balance goes
        // through Utils.formatCurrency.
        holder.balance.text = details?.availableBalance?.let { Utils.formatCurrency(it) }
        holder.favorite.isSelected = card.isFavoritesCard
        // The spoken label names the action a tap would take: unfavourite for a favourite card,
        // favourite otherwise, with the description as its argument.
        holder.favorite.contentDescription = holder.itemView.context.getString(
            if (card.isFavoritesCard) R.string.account_card_unfavorite else R.string.account_card_favorite, details?.description
        )
        holder.favorite.setOnClickListener {
            // Sends the inverted flag: a card whose isFavoritesCard is true yields a model
            // carrying false for its preferenceId.
            onFavIconOptionSelected(IconTitleIconModel(account.preferenceId, !card.isFavoritesCard))
        }
        // Listeners are set again on every bind because a recycled holder still carries the
        // previous card's listeners.
        holder.itemView.setOnClickListener { onCardSelected(card) }
    }
}
