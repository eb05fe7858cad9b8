package sectionmodels

/**
 * One expandable section of a sectioned list: its header title (empty for an untitled section),
 * an optional header icon, and the items listed under it.
 */
interface SectionViewHolder<T> {
    val title: String?
    val iconUrl: String?
    val items: List<T>?
    val itemCount: Int
}
