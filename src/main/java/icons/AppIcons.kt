package icons

/**
 * Drawing styles the app's icon vectors can be asked for.
 */
enum class AppIcons {
    /** Filled glyphs. */
    Solid;

    companion object {
        /** The style used when a caller does not ask for a particular one. */
        fun defaultStyle(): AppIcons = Solid
    }
}
