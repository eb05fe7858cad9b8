package links

/** A view that handles the links of its texts: [action] is the link's address. */
interface ActionHandlingView {
    fun handleAction(action: String)
}
