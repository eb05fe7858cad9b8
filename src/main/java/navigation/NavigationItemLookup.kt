package navigation

import com.banking.bankinglibrary.model.JSON.navigation.item.AppLinkItem
import com.banking.bankinglibrary.model.JSON.navigation.item.CustomItem
import com.banking.bankinglibrary.model.JSON.navigation.item.Item
import com.banking.bankinglibrary.model.JSON.navigation.item.PageItem
import com.banking.bankinglibrary.model.JSON.navigation.item.PublicItem
import com.banking.bankinglibrary.model.JSON.navigation.item.SSOItem
import com.banking.bankinglibrary.model.JSON.navigation.item.SectionItem
import com.banking.bankinglibrary.model.JSON.navigation.item.StandardItem
import com.banking.bankinglibrary.model.JSON.navigation.widget.NavigationListWidget
import com.banking.bankinglibrary.model.JSON.navigation.widget.NoteWidget
import com.banking.bankinglibrary.model.JSON.navigation.widget.QuickActionBarWidget
import com.banking.bankinglibrary.model.JSON.navigation.widget.Widget
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * Lookups over the configured navigation (items, page widgets, the More page layout), the Gson
 * factories that read the navigation JSON into the right item and widget classes, and the
 * navigation state flags screens share (bottom navigation launch, pending navigation, refresh).
 */
object NavigationItemLookup {

    private const val MORE_PAGE = "More"

    private var enabled = false
    private var bottomNavigation = false
    private var navigationPending = false
    private var needsRefresh = false

    /** Turned off when the session ends. */
    @JvmStatic
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /** Set for every navigation: whether it was launched from a bottom navigation tab. */
    @JvmStatic
    fun setBottomNavigation(bottomNavigation: Boolean) {
        this.bottomNavigation = bottomNavigation
    }

    /** A screen opened from a bottom navigation tab is a root screen. */
    @JvmStatic
    fun isRootScreen(): Boolean = bottomNavigation

    @JvmStatic
    fun isOnRootLevel(): Boolean = isRootScreen()

    @JvmStatic
    fun setNavigationFlag(pending: Boolean) {
        navigationPending = pending
    }

    @JvmStatic
    fun isNavigationPending(): Boolean = navigationPending

    @JvmStatic
    fun setNeedsRefresh(needsRefresh: Boolean) {
        this.needsRefresh = needsRefresh
    }

    /** Whether the tab bar has the More tab. */
    @JvmStatic
    fun isMoreEnabled(): Boolean =
        NavigationManager.getActiveTabBarItems().any { it.featureId == StaticNavigationItem.MORE.id }

    /** An SSO item the configuration has switched off. */
    @JvmStatic
    fun isSsoBlocked(item: SSOItem): Boolean = !item.enabled

    /** The configured item for a feature id (for example a pending action), or null. */
    @JvmStatic
    fun find(featureId: String?): Item? =
        featureId?.let { NavigationManager.findNavigationItem(it) }

    /** The destination of the first tab, the app's default screen; Accounts when there is none. */
    @JvmStatic
    fun defaultItem(): StaticNavigationItem =
        NavigationManager.getActiveTabBarItems().firstOrNull()
            ?.let { NavigationManager.getDestination(it) }
            ?: StaticNavigationItem.ACCOUNTS

    /** The first widget of this kind on the page item with this feature id, or null. */
    @JvmStatic
    fun findWidget(type: Widget.Type, pageFeatureId: String): Widget? =
        findWidgets(type, pageFeatureId).firstOrNull()

    /** The widgets of this kind on the page item with this feature id, in page order. */
    @JvmStatic
    fun findWidgets(type: Widget.Type, pageFeatureId: String): List<Widget> {
        val page = NavigationManager.findNavigationItem(pageFeatureId) as? PageItem ?: return emptyList()
        return NavigationManager.getPageWidgets(page).orEmpty().filter { it.type == type.value }
    }

    /** Column layout of the More page list; null when the page has no list. */
    val columnCount: NavigationListWidget.ColumnCount?
        get() = moreNavigationList()?.columnCount

    /** Which rows of the More page list show their icon; null when the page has no list. */
    @JvmStatic
    fun getIconPosition(): NavigationListWidget.IconPosition? = moreNavigationList()?.iconPosition

    private fun moreNavigationList(): NavigationListWidget? =
        findWidget(Widget.Type.NAVIGATION_LIST, MORE_PAGE) as? NavigationListWidget

    /** Reads an [Item] as the subclass its "type" names (STANDARD, SSO, PAGE, ...). */
    @JvmStatic
    fun itemAdapterFactory(): TypeAdapterFactory = TypeFieldAdapterFactory(Item::class.java) { type ->
        when (type) {
            Item.Type.STANDARD.value -> StandardItem::class.java
            Item.Type.SSO.value -> SSOItem::class.java
            Item.Type.PUBLIC.value -> PublicItem::class.java
            Item.Type.CUSTOM.value -> CustomItem::class.java
            Item.Type.APPLINK.value -> AppLinkItem::class.java
            Item.Type.PAGE.value -> PageItem::class.java
            Item.Type.MENU_GROUP.value -> SectionItem::class.java
            else -> null
        }
    }

    /** Reads a [Widget] as the subclass its "type" names (NAVIGATION_LIST, QUICK_ACTION_BAR, NOTE). */
    @JvmStatic
    fun itemTypeAdapterFactory(): TypeAdapterFactory = TypeFieldAdapterFactory(Widget::class.java) { type ->
        when (type) {
            Widget.Type.NAVIGATION_LIST.value -> NavigationListWidget::class.java
            Widget.Type.QUICK_ACTION_BAR.value -> QuickActionBarWidget::class.java
            Widget.Type.NOTE.value -> NoteWidget::class.java
            else -> null
        }
    }

    /**
     * Handles fields declared as [base]: the object's "type" string picks the subclass (the base
     * class itself for an unknown or missing type), which Gson then reads as usual. Subclasses
     * are left to Gson's own adapters.
     */
    private class TypeFieldAdapterFactory<B : Any>(
        private val base: Class<B>,
        private val subclassFor: (String?) -> Class<out B>?
    ) : TypeAdapterFactory {

        override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
            if (type.rawType != base) return null
            val elementAdapter = gson.getAdapter(JsonElement::class.java)
            @Suppress("UNCHECKED_CAST")
            val baseAdapter = gson.getDelegateAdapter(this, TypeToken.get(base) as TypeToken<B>)
            val factory = this
            val adapter = object : TypeAdapter<B>() {
                override fun write(out: JsonWriter, value: B?) {
                    if (value == null || value.javaClass == base) {
                        baseAdapter.write(out, value)
                    } else {
                        @Suppress("UNCHECKED_CAST")
                        val runtime = gson.getDelegateAdapter(factory, TypeToken.get(value.javaClass)) as TypeAdapter<B>
                        runtime.write(out, value)
                    }
                }

                override fun read(reader: JsonReader): B? {
                    val element = elementAdapter.read(reader)
                    if (element == null || element.isJsonNull) return null
                    val typeValue = element.takeIf { it.isJsonObject }?.asJsonObject?.get("type")
                        ?.takeIf { it.isJsonPrimitive }?.asString
                    val subclass = subclassFor(typeValue) ?: return baseAdapter.fromJsonTree(element)
                    return gson.getDelegateAdapter(factory, TypeToken.get(subclass) as TypeToken<out B>).fromJsonTree(element)
                }
            }
            @Suppress("UNCHECKED_CAST")
            return adapter.nullSafe() as TypeAdapter<T>
        }
    }
}
