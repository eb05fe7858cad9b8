// Stand-in for the card-controls SDK (OnDot): no registry serves it. The partner's card service is not
// reached: the SDK shows the cards of the session that the bank's server hands the app, as a list in the
// host screen and, for the card tapped, its detail in a new host screen.
package ondot

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment

object CardControl {
    const val EXTRA_SCREEN = "ondot.screen"
    const val EXTRA_CARD = "ondot.card"

    /** A card of the session: its id, name, last four digits and status (e.g. ACTIVE, LOCKED). */
    class Card(val id: String, val name: String, val last4: String, val status: String)

    private var cards: List<Card> = emptyList()
    private lateinit var hostScreen: Class<out Activity>

    /** Starts the session with its cards and opens the card list in the host screen. */
    @JvmStatic
    fun start(context: Context, cards: List<Card>, host: Class<out Activity>) {
        this.cards = cards
        this.hostScreen = host
        context.startActivity(Intent(context, host).putExtra(EXTRA_SCREEN, "cards"))
    }

    /** The screen the host's extras name: a card's detail or the card list; null for other extras. */
    @JvmStatic
    fun fragmentFor(extras: Bundle): Fragment? = when (extras.getString(EXTRA_SCREEN)) {
        "cards" -> CardListFragment()
        "card" -> CardDetailFragment().apply { arguments = Bundle(extras) }
        else -> null
    }

    internal fun card(id: String?): Card? = cards.firstOrNull { it.id == id }

    class CardListFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val list = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
            for (card in cards) {
                list.addView(TextView(requireContext()).apply {
                    text = "${card.name} ending ${card.last4}"
                    setOnClickListener {
                        startActivity(Intent(requireContext(), hostScreen).putExtra(EXTRA_SCREEN, "card").putExtra(EXTRA_CARD, card.id))
                    }
                })
            }
            return list
        }
    }

    class CardDetailFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val card = card(requireArguments().getString(EXTRA_CARD))
            val lines = card?.let { listOf(it.name, "Card ending ${it.last4}", "Status: ${it.status}") }
                ?: listOf("This card is not available.")
            return LinearLayout(requireContext()).apply {
                orientation = LinearLayout.VERTICAL
                lines.forEach { line -> addView(TextView(requireContext()).apply { text = line }) }
            }
        }
    }
}
