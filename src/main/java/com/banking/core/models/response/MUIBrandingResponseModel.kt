/*
 * Holds a branding payload parsed from JSON by Moshi's generated adapter, with a tree of nested
 * style types that can also be flattened into an Android Parcel and rebuilt from one. Each nested
 * type writes its fields in a fixed order in writeToParcel and reads them back in the same order
 * in its Parcel constructor, and its CREATOR companion passes the Parcel to that constructor.
 * Nullable nested objects, nullable Ints and maps go through the private extension helpers at the
 * top, which put a presence marker before each value; strings use Parcel's own null-aware
 * writeString and readString. The stream names no field and no type, so the reader and writer of
 * each class must stay in lockstep.
 */
package com.banking.core.models.response

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

// Nullable values are written with a leading presence marker: 0 for null, 1 followed by the value.
private fun Parcel.writeNullableParcelable(value: Parcelable?, flags: Int) {
    // A null writes only the marker, so the reader must not consume any fields for it; the marker
    // alone takes the place of the whole object.
    if (value == null) {
        writeInt(0)
    } else {
        writeInt(1)
        // The nested object writes its own fields here instead of going through
        // Parcel.writeParcelable, so no class name enters the stream, and the reader has to be
        // given the matching CREATOR explicitly.
        value.writeToParcel(this, flags)
    }
}

/**
 * Consumes the marker written by writeNullableParcelable; any nonzero marker counts as present,
 * and the creator then reads the object's fields from the current position. The creator passed in
 * must belong to the type that was written at this slot, because nothing in the stream records the
 * type.
 */
private fun <T> Parcel.readNullableParcelable(creator: Parcelable.Creator<T>): T? {
    return if (readInt() == 0) null else creator.createFromParcel(this)
}

/**
 * A primitive Int in a Parcel cannot carry null, so null costs one int and a value costs two. For
 * example, 7 is written as 1 then 7, and null as just 0.
 */
private fun Parcel.writeNullableInt(value: Int?) {
    if (value == null) {
        writeInt(0)
    } else {
        writeInt(1)
        writeInt(value)
    }
}

private fun Parcel.readNullableInt(): Int? {
    // The two readInt calls run in order: the first consumes the marker, and the second consumes
    // the value only when the marker is nonzero.
    return if (readInt() == 0) null else readInt()
}

/**
 * Layout is the marker, the entry count, then each key and value as strings in the map's iteration
 * order. For example, mapOf("a" to "x", "b" to null) writes 1, 2, a, x, b, null. An empty map
 * writes 1 then 0 and reads back as an empty map, not as null.
 */
private fun Parcel.writeNullableStringMap(map: Map<String, String?>?) {
    if (map == null) {
        writeInt(0)
    } else {
        writeInt(1)
        writeInt(map.size)
        for ((key, value) in map) {
            writeString(key)
            // writeString records a null value by itself, so string values need no extra marker
            // here, unlike the values in the Int map.
            writeString(value)
        }
    }
}

/**
 * The suppression covers the cast on the last line, which relabels a map with nullable keys as the
 * declared return type.
 */
@Suppress("UNCHECKED_CAST")
private fun Parcel.readNullableStringMap(): Map<String, String?>? {
    if (readInt() == 0) {
        return null
    }
    // The count must come right after the marker, because it is read before any entry; it also
    // serves as the initial capacity of the LinkedHashMap.
    val size = readInt()
    // Keys are held as String? because readString returns a nullable type. A LinkedHashMap keeps
    // entries in read order, which reproduces the writer's iteration order.
    val map = LinkedHashMap<String?, String?>(size)
    for (i in 0 until size) {
        // The key's readString runs before the value's, which matches the key-then-value order of
        // the writer. If the stream repeats a key, the later value replaces the earlier one and
        // the map ends up smaller than the count.
        map[readString()] = readString()
    }
    // The cast is unchecked and does not copy anything; the same map is returned under the
    // declared type.
    return map as Map<String, String?>
}

/**
 * Same layout as the string map, except that each value uses the nullable Int encoding, so one
 * entry is a string plus one or two ints. For example, mapOf("sm" to 12, "md" to null) writes 1,
 * 2, sm, 1, 12, md, 0.
 */
private fun Parcel.writeNullableIntMap(map: Map<String, Int?>?) {
    if (map == null) {
        writeInt(0)
    } else {
        writeInt(1)
        writeInt(map.size)
        for ((key, value) in map) {
            writeString(key)
            // Each value gets its own presence marker, so a null value inside the map is kept as
            // null rather than turning into 0.
            writeNullableInt(value)
        }
    }
}

@Suppress("UNCHECKED_CAST")
private fun Parcel.readNullableIntMap(): Map<String, Int?>? {
    if (readInt() == 0) {
        return null
    }
    // This is the entry count written by writeNullableIntMap; a count of 0 gives an empty map.
    val size = readInt()
    val map = LinkedHashMap<String?, Int?>(size)
    for (i in 0 until size) {
        // Each value goes through readNullableInt, so the marker in front of it decides whether
        // one or two ints are consumed. A plain readInt here would shift every later field in the
        // parcel.
        map[readString()] = readNullableInt()
    }
    return map as Map<String, Int?>
}

/**
 * Moshi's codegen builds this class's JSON adapter at compile time and uses the constructor
 * parameter names as JSON keys. Every property is nullable with no default, so an absent key
 * leaves that property null. Unlike the nested types, this class is neither a data class nor
 * Parcelable, so two instances compare by identity and locales stays a plain array.
 */
@JsonClass(generateAdapter = true)
class MUIBrandingResponseModel(
    val id: String?,
    val name: String?,
    val institutionId: String?,
    val logos: Logos?,
    val locales: Array<String>?,
    val themes: ColorSchemes?,
) {
    /**
     * Three logo strings flattened as consecutive string slots in the order header, small, large.
     * An all-null Logos still takes three slots, because writeString records each null itself.
     */
    data class Logos(val header: String?, val small: String?, val large: String?) :
        Parcelable {
        /**
         * Kotlin evaluates the arguments left to right, so the three reads fill header, small and
         * large in the same order writeToParcel wrote them.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        /**
         * Returning 0 declares that the flattened form holds no file descriptors; every type in
         * this tree returns the same value.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Adding a field here requires a read at the same position in the Parcel constructor.
         * Otherwise every value after it is read into the wrong property.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(header)
            parcel.writeString(small)
            parcel.writeString(large)
        }

        /**
         * Naming the companion CREATOR gives the class the static CREATOR field that the Android
         * framework looks up when it rebuilds a Parcelable from a Parcel.
         */
        companion object CREATOR : Parcelable.Creator<Logos> {
            override fun createFromParcel(parcel: Parcel): Logos {
                return Logos(parcel)
            }

            /**
             * Lets the framework allocate a typed Logos array; every slot starts as null.
             */
            override fun newArray(size: Int): Array<Logos?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * Pairs a light theme with a dark one, each behind its own presence marker so that either can
     * be absent. For example, light set and dark null writes 1, then light's Theme fields, then 0.
     */
    data class ColorSchemes(val light: Theme?, val dark: Theme?) :
        Parcelable {

        /**
         * Both slots use Theme.CREATOR. The first read becomes light and the second becomes dark,
         * so if the write order were swapped on one side only, the themes would swap with no
         * error, since both have the same type.
         */
        constructor(parcel: Parcel) : this(
            parcel.readNullableParcelable(Theme.CREATOR),
            parcel.readNullableParcelable(Theme.CREATOR)
        )

        /**
         * flags is passed unchanged down to every nested writeToParcel through
         * writeNullableParcelable.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeNullableParcelable(light, flags)
            parcel.writeNullableParcelable(dark, flags)
        }

        /**
         * As with the other types, the value is 0 because no field here is a file descriptor.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Applications that parcel a ColorSchemes rebuild it through this companion, which
         * delegates to the Parcel constructor above.
         */
        companion object CREATOR : Parcelable.Creator<ColorSchemes> {
            override fun createFromParcel(parcel: Parcel): ColorSchemes {
                return ColorSchemes(parcel)
            }

            override fun newArray(size: Int): Array<ColorSchemes?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Groups a palette, two font names, component styles and a map of named font sizes. The
         * three nested objects are written first, each behind a presence marker, and the Int map
         * comes last. A Theme whose fields are all null takes exactly four ints, all 0.
         */
        data class Theme(val colors: Palette?, val fonts: MobileTypography?,
                         val components: Components?,
                         val fontSizes: Map<String, Int?>?) :
            Parcelable {

            /**
             * The read order is colors, fonts, components, then fontSizes, which mirrors
             * writeToParcel; each creator matches the type expected at its slot.
             */
            constructor(parcel: Parcel) : this(
                parcel.readNullableParcelable(Palette.CREATOR),
                parcel.readNullableParcelable(MobileTypography.CREATOR),
                parcel.readNullableParcelable(Components.CREATOR),
                parcel.readNullableIntMap()
            )

            /**
             * The nested objects are flattened inline, so the size of a Theme in the parcel
             * depends on how deep its present fields go.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeNullableParcelable(colors, flags)
                parcel.writeNullableParcelable(fonts, flags)
                parcel.writeNullableParcelable(components, flags)
                // fontSizes uses the Int map helper, so each value keeps its own null marker and a
                // null value survives the round trip as null.
                parcel.writeNullableIntMap(fontSizes)
            }

            override fun describeContents(): Int {
                return 0
            }

            /**
             * ColorSchemes passes this creator to readNullableParcelable for both its light and
             * dark slots.
             */
            companion object CREATOR : Parcelable.Creator<Theme> {
                override fun createFromParcel(parcel: Parcel): Theme {
                    return Theme(parcel)
                }

                override fun newArray(size: Int): Array<Theme?> {
                    return arrayOfNulls(size)
                }
            }

            /**
             * Two font-name strings, written body first and heading second; either may be null
             * without extra markers.
             */
            data class MobileTypography(val body: String?, val heading: String?) :
                Parcelable {

                constructor(parcel: Parcel) : this(
                    parcel.readString(),
                    parcel.readString()
                )

                /**
                 * The order here has to match the constructor's two readString calls.
                 */
                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    parcel.writeString(body)
                    parcel.writeString(heading)
                }

                override fun describeContents(): Int {
                    return 0
                }

                /**
                 * Theme's constructor passes this creator for its second slot, right after the
                 * palette.
                 */
                companion object CREATOR : Parcelable.Creator<MobileTypography> {
                    override fun createFromParcel(parcel: Parcel): MobileTypography {
                        return MobileTypography(parcel)
                    }

                    override fun newArray(size: Int): Array<MobileTypography?> {
                        return arrayOfNulls(size)
                    }
                }

            }

            /**
             * Six ColorSet roles, the grey string map, then five single-purpose colour sets. An
             * all-null Palette writes twelve ints of 0, one per slot, because a null grey map also
             * costs a single marker.
             */
            data class Palette(
                val primary: ColorSet?,
                val info: ColorSet?,
                val warning: ColorSet?,
                val error: ColorSet?,
                val success: ColorSet?,
                val secondary: ColorSet?,
                val grey: Map<String, String?>?,
                val text: TextColorSet?,
                val logo: LogoColorSet?,
                val other: OtherColorSet?,
                val action: ActionColorSet?,
                val background: BackgroundColorSet?
            ) :
                Parcelable {
                /**
                 * The six ColorSet reads are bound to primary, info, warning, error, success and
                 * secondary by position alone. They share a type, so a reordering on only one side
                 * would mix up the colour roles without any error.
                 */
                constructor(parcel: Parcel) : this(
                    parcel.readNullableParcelable(ColorSet.CREATOR),
                    parcel.readNullableParcelable(ColorSet.CREATOR),
                    parcel.readNullableParcelable(ColorSet.CREATOR),
                    parcel.readNullableParcelable(ColorSet.CREATOR),
                    parcel.readNullableParcelable(ColorSet.CREATOR),
                    parcel.readNullableParcelable(ColorSet.CREATOR),
                    parcel.readNullableStringMap(),
                    parcel.readNullableParcelable(TextColorSet.CREATOR),
                    parcel.readNullableParcelable(LogoColorSet.CREATOR),
                    parcel.readNullableParcelable(OtherColorSet.CREATOR),
                    parcel.readNullableParcelable(ActionColorSet.CREATOR),
                    parcel.readNullableParcelable(BackgroundColorSet.CREATOR)
                )

                /**
                 * The twelve writes must stay in the same order as the twelve reads in the
                 * constructor; nothing else links a value to its field.
                 */
                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    parcel.writeNullableParcelable(primary, flags)
                    parcel.writeNullableParcelable(info, flags)
                    parcel.writeNullableParcelable(warning, flags)
                    parcel.writeNullableParcelable(error, flags)
                    parcel.writeNullableParcelable(success, flags)
                    parcel.writeNullableParcelable(secondary, flags)
                    // grey sits between secondary and text and is written with the string map
                    // helper, so its entries are whatever key and value strings the map holds, not
                    // fixed fields.
                    parcel.writeNullableStringMap(grey)
                    parcel.writeNullableParcelable(text, flags)
                    parcel.writeNullableParcelable(logo, flags)
                    parcel.writeNullableParcelable(other, flags)
                    parcel.writeNullableParcelable(action, flags)
                    // background is the last slot; a new field added after it must also be read
                    // last.
                    parcel.writeNullableParcelable(background, flags)
                }

                override fun describeContents(): Int {
                    return 0
                }

                /**
                 * Palette.CREATOR is what Theme hands to readNullableParcelable for its first
                 * slot.
                 */
                companion object CREATOR : Parcelable.Creator<Palette> {
                    override fun createFromParcel(parcel: Parcel): Palette {
                        return Palette(parcel)
                    }

                    override fun newArray(size: Int): Array<Palette?> {
                        return arrayOfNulls(size)
                    }
                }

                /**
                 * Eight colour strings for one role, written in declared order. subtleHovered and
                 * subtleHover are separate properties, and each keeps its own slot.
                 */
                data class ColorSet(
                    val main: String?,
                    val dark: String?,
                    val contrastText: String?,
                    val light: String?,
                    val subtle: String?,
                    val subtleContrast: String?,
                    val subtleHovered: String?,
                    val subtleHover: String?
                ) :
                    Parcelable {
                    /**
                     * Eight consecutive readString calls, so a ColorSet always takes eight string
                     * slots whichever of them are null.
                     */
                    constructor(parcel: Parcel) : this(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString()
                    )

                    /**
                     * This order must match the constructor exactly; a move here would shift
                     * colours between properties of the same type with no error.
                     */
                    override fun writeToParcel(parcel: Parcel, flags: Int) {
                        parcel.writeString(main)
                        parcel.writeString(dark)
                        parcel.writeString(contrastText)
                        parcel.writeString(light)
                        parcel.writeString(subtle)
                        parcel.writeString(subtleContrast)
                        parcel.writeString(subtleHovered)
                        parcel.writeString(subtleHover)
                    }

                    override fun describeContents(): Int {
                        return 0
                    }

                    /**
                     * Palette's constructor uses this creator six times, once for each colour
                     * role.
                     */
                    companion object CREATOR : Parcelable.Creator<ColorSet> {
                        override fun createFromParcel(parcel: Parcel): ColorSet {
                            return ColorSet(parcel)
                        }

                        override fun newArray(size: Int): Array<ColorSet?> {
                            return arrayOfNulls(size)
                        }
                    }

                }

                /**
                 * Text colours written as primary, disabled, secondary; disabled sits in the
                 * middle, and the reader uses that same order.
                 */
                data class TextColorSet(
                    val primary: String?,
                    val disabled: String?,
                    val secondary: String?
                ) :
                    Parcelable {
                    /**
                     * Three reads that match the write order primary, disabled, secondary.
                     */
                    constructor(parcel: Parcel) : this(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString()
                    )

                    override fun writeToParcel(parcel: Parcel, flags: Int) {
                        parcel.writeString(primary)
                        parcel.writeString(disabled)
                        parcel.writeString(secondary)
                    }

                    override fun describeContents(): Int {
                        return 0
                    }

                    /**
                     * Palette reads this type in the slot right after the grey map.
                     */
                    companion object CREATOR : Parcelable.Creator<TextColorSet> {
                        override fun createFromParcel(parcel: Parcel): TextColorSet {
                            return TextColorSet(parcel)
                        }

                        override fun newArray(size: Int): Array<TextColorSet?> {
                            return arrayOfNulls(size)
                        }
                    }

                }

                /**
                 * A single subdued colour string, so this object adds one string slot behind its
                 * presence marker.
                 */
                data class LogoColorSet(
                    val subdued: String?
                ) :
                    Parcelable {
                    /**
                     * One readString that matches the single write below.
                     */
                    constructor(parcel: Parcel) : this(
                        parcel.readString()
                    )

                    override fun writeToParcel(parcel: Parcel, flags: Int) {
                        parcel.writeString(subdued)

                    }

                    override fun describeContents(): Int {
                        return 0
                    }

                    /**
                     * Palette reads this type in the slot after text.
                     */
                    companion object CREATOR : Parcelable.Creator<LogoColorSet> {
                        override fun createFromParcel(parcel: Parcel): LogoColorSet {
                            return LogoColorSet(parcel)
                        }

                        override fun newArray(size: Int): Array<LogoColorSet?> {
                            return arrayOfNulls(size)
                        }
                    }

                }

                /**
                 * Divider and border colour strings, written in that order.
                 */
                data class OtherColorSet(
                    val divider: String?,
                    val border: String?
                ) :
                    Parcelable {
                    /**
                     * The two reads fill divider first and border second, as written.
                     */
                    constructor(parcel: Parcel) : this(
                        parcel.readString(),
                        parcel.readString()
                    )

                    override fun writeToParcel(parcel: Parcel, flags: Int) {
                        parcel.writeString(divider)
                        parcel.writeString(border)
                    }

                    override fun describeContents(): Int {
                        return 0
                    }

                    /**
                     * Palette reads this type in the slot after logo.
                     */
                    companion object CREATOR : Parcelable.Creator<OtherColorSet> {
                        override fun createFromParcel(parcel: Parcel): OtherColorSet {
                            return OtherColorSet(parcel)
                        }

                        override fun newArray(size: Int): Array<OtherColorSet?> {
                            return arrayOfNulls(size)
                        }
                    }

                }

                /**
                 * Six action-state colour strings, written in declared order from active through
                 * focus.
                 */
                data class ActionColorSet(
                    val active: String?,
                    val hover: String?,
                    val selected: String?,
                    val disabled: String?,
                    val disabledBackground: String?,
                    val focus: String?
                ) :
                    Parcelable {
                    /**
                     * Six positional reads; the fourth string always lands in disabled and the
                     * fifth in disabledBackground.
                     */
                    constructor(parcel: Parcel) : this(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString()
                    )

                    /**
                     * Any new action colour must go in at the same position here and in the
                     * constructor.
                     */
                    override fun writeToParcel(parcel: Parcel, flags: Int) {
                        parcel.writeString(active)
                        parcel.writeString(hover)
                        parcel.writeString(selected)
                        parcel.writeString(disabled)
                        parcel.writeString(disabledBackground)
                        parcel.writeString(focus)
                    }

                    override fun describeContents(): Int {
                        return 0
                    }

                    /**
                     * Palette reads this type in its second-to-last slot.
                     */
                    companion object CREATOR : Parcelable.Creator<ActionColorSet> {
                        override fun createFromParcel(parcel: Parcel): ActionColorSet {
                            return ActionColorSet(parcel)
                        }

                        override fun newArray(size: Int): Array<ActionColorSet?> {
                            return arrayOfNulls(size)
                        }
                    }

                }

                /**
                 * Paper and default background colours, written as two strings in that order.
                 */
                data class BackgroundColorSet(
                    val paper: String?,
                    val default: String?
                ) :
                    Parcelable {
                    /**
                     * Reads paper first and default second.
                     */
                    constructor(parcel: Parcel) : this(
                        parcel.readString(),
                        parcel.readString()
                    )

                    override fun writeToParcel(parcel: Parcel, flags: Int) {
                        parcel.writeString(paper)
                        parcel.writeString(default)
                    }

                    override fun describeContents(): Int {
                        return 0
                    }

                    /**
                     * Palette reads this type last.
                     */
                    companion object CREATOR : Parcelable.Creator<BackgroundColorSet> {
                        override fun createFromParcel(parcel: Parcel): BackgroundColorSet {
                            return BackgroundColorSet(parcel)
                        }

                        override fun newArray(size: Int): Array<BackgroundColorSet?> {
                            return arrayOfNulls(size)
                        }
                    }

                }

            }

            /**
             * Seven component style blocks, each nullable behind its own marker, written in the
             * order Text, Box, Icon, Button, Accordion, NavIcons, Navigation. The classes below
             * are declared in a different order (Accordion before Button and Icon); only the
             * constructor and writeToParcel order affect the stream.
             */
            data class Components(
                val Text: TextComponent?,
                val Box: BoxComponent?,
                val Icon: IconComponent?,
                val Button: ButtonComponent?,
                val Accordion: AccordionComponent?,
                val NavIcons: NavIconsComponent?,
                val Navigation: NavigationComponent?
            ) :
                Parcelable {
                /**
                 * Each read passes the creator of a different type, so a misordering here would
                 * make one type's creator consume another type's fields and misalign every later
                 * read in the parcel.
                 */
                constructor(parcel: Parcel) : this(
                    parcel.readNullableParcelable(TextComponent.CREATOR),
                    parcel.readNullableParcelable(BoxComponent.CREATOR),
                    parcel.readNullableParcelable(IconComponent.CREATOR),
                    parcel.readNullableParcelable(ButtonComponent.CREATOR),
                    parcel.readNullableParcelable(AccordionComponent.CREATOR),
                    parcel.readNullableParcelable(NavIconsComponent.CREATOR),
                    parcel.readNullableParcelable(NavigationComponent.CREATOR)
                )

                /**
                 * The same seven slots in the same order as the constructor; each absent component
                 * costs one int of 0.
                 */
                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    parcel.writeNullableParcelable(Text, flags)
                    parcel.writeNullableParcelable(Box, flags)
                    parcel.writeNullableParcelable(Icon, flags)
                    parcel.writeNullableParcelable(Button, flags)
                    parcel.writeNullableParcelable(Accordion, flags)
                    parcel.writeNullableParcelable(NavIcons, flags)
                    parcel.writeNullableParcelable(Navigation, flags)
                }

                override fun describeContents(): Int {
                    return 0
                }

                /**
                 * Theme's constructor passes this creator for its third slot.
                 */
                companion object CREATOR : Parcelable.Creator<Components> {
                    override fun createFromParcel(parcel: Parcel): Components {
                        return Components(parcel)
                    }

                    override fun newArray(size: Int): Array<Components?> {
                        return arrayOfNulls(size)
                    }
                }

                /**
                 * Text styling: a base style and a set of variants, each with its own presence
                 * marker.
                 */
                data class TextComponent(val baseStyle: TextBaseStyle?, val variants: Variants?) :
                    Parcelable {
                    /**
                     * Reads baseStyle first and variants second, matching writeToParcel.
                     */
                    constructor(parcel: Parcel) : this(
                        parcel.readNullableParcelable(TextBaseStyle.CREATOR),
                        parcel.readNullableParcelable(Variants.CREATOR)
                    )

                    override fun writeToParcel(parcel: Parcel, flags: Int) {
                        parcel.writeNullableParcelable(baseStyle, flags)
                        parcel.writeNullableParcelable(variants, flags)
                    }

                    override fun describeContents(): Int {
                        return 0
                    }

                    /**
                     * Components reads this type in its first slot.
                     */
                    companion object CREATOR : Parcelable.Creator<TextComponent> {
                        override fun createFromParcel(parcel: Parcel): TextComponent {
                            return TextComponent(parcel)
                        }

                        override fun newArray(size: Int): Array<TextComponent?> {
                            return arrayOfNulls(size)
                        }
                    }

                    /**
                     * A single fontFamily string; null is kept by writeString.
                     */
                    data class TextBaseStyle(val fontFamily: String?) : Parcelable {
                        constructor(parcel: Parcel) : this(parcel.readString())

                        override fun writeToParcel(parcel: Parcel, flags: Int) {
                            parcel.writeString(fontFamily)
                        }

                        override fun describeContents(): Int {
                            return 0
                        }

                        /**
                         * TextComponent reads this type in its first slot.
                         */
                        companion object CREATOR : Parcelable.Creator<TextBaseStyle> {
                            override fun createFromParcel(parcel: Parcel): TextBaseStyle {
                                return TextBaseStyle(parcel)
                            }

                            override fun newArray(size: Int): Array<TextBaseStyle?> {
                                return arrayOfNulls(size)
                            }
                        }

                    }

                    /**
                     * Nine typographic variants: six headers from h6 down to h1, two body styles,
                     * then caption. The parcel follows this descending header order, so h6 is the
                     * first HeaderStyle written and h1 the sixth.
                     */
                    data class Variants(
                        val h6: HeaderStyle?,
                        val h5: HeaderStyle?,
                        val h4: HeaderStyle?,
                        val h3: HeaderStyle?,
                        val h2: HeaderStyle?,
                        val h1: HeaderStyle?,
                        val body1: BodyStyle?,
                        val body2: BodyStyle?,
                        val caption: CaptionStyle?
                    ) : Parcelable {
                        /**
                         * The six HeaderStyle reads map to h6 through h1 by position only;
                         * reversing one side would swap the header sizes silently.
                         */
                        constructor(parcel: Parcel) : this(
                            parcel.readNullableParcelable(HeaderStyle.CREATOR),
                            parcel.readNullableParcelable(HeaderStyle.CREATOR),
                            parcel.readNullableParcelable(HeaderStyle.CREATOR),
                            parcel.readNullableParcelable(HeaderStyle.CREATOR),
                            parcel.readNullableParcelable(HeaderStyle.CREATOR),
                            parcel.readNullableParcelable(HeaderStyle.CREATOR),
                            parcel.readNullableParcelable(BodyStyle.CREATOR),
                            parcel.readNullableParcelable(BodyStyle.CREATOR),
                            parcel.readNullableParcelable(CaptionStyle.CREATOR)
                        )

                        /**
                         * For example, with only h1 and caption set, the stream is five 0 markers,
                         * 1 and h1's fields, two more 0 markers, then 1 and caption's fields.
                         */
                        override fun writeToParcel(parcel: Parcel, flags: Int) {
                            parcel.writeNullableParcelable(h6, flags)
                            parcel.writeNullableParcelable(h5, flags)
                            parcel.writeNullableParcelable(h4, flags)
                            parcel.writeNullableParcelable(h3, flags)
                            parcel.writeNullableParcelable(h2, flags)
                            parcel.writeNullableParcelable(h1, flags)
                            parcel.writeNullableParcelable(body1, flags)
                            parcel.writeNullableParcelable(body2, flags)
                            parcel.writeNullableParcelable(caption, flags)
                        }

                        override fun describeContents(): Int {
                            return 0
                        }

                        /**
                         * TextComponent reads this type in its second slot.
                         */
                        companion object CREATOR : Parcelable.Creator<Variants> {
                            override fun createFromParcel(parcel: Parcel): Variants {
                                return Variants(parcel)
                            }

                            override fun newArray(size: Int): Array<Variants?> {
                                return arrayOfNulls(size)
                            }
                        }

                        /**
                         * fontWeight is an Int and fontSize a String, so the weight goes through
                         * the nullable Int helper and the size through writeString. For example,
                         * fontWeight 700 with a null fontSize writes 1, 700, then a null string.
                         */
                        data class HeaderStyle(
                            val fontWeight: Int?,
                            val fontSize: String?
                        ) : Parcelable {
                            /**
                             * The weight's marker and value are read before the size string, in
                             * the same order they were written.
                             */
                            constructor(parcel: Parcel) : this(
                                parcel.readNullableInt(),
                                parcel.readString()
                            )

                            override fun writeToParcel(parcel: Parcel, flags: Int) {
                                parcel.writeNullableInt(fontWeight)
                                parcel.writeString(fontSize)
                            }

                            override fun describeContents(): Int {
                                return 0
                            }

                            /**
                             * Variants uses this creator for each of its six header slots.
                             */
                            companion object CREATOR : Parcelable.Creator<HeaderStyle> {
                                override fun createFromParcel(parcel: Parcel): HeaderStyle {
                                    return HeaderStyle(parcel)
                                }

                                override fun newArray(size: Int): Array<HeaderStyle?> {
                                    return arrayOfNulls(size)
                                }
                            }

                        }

                        /**
                         * marginBottom is an Int and fontSize a String, written in that order; the
                         * Int takes one int when null and two otherwise.
                         */
                        data class BodyStyle(val marginBottom: Int?, val fontSize: String?) :
                            Parcelable {
                            /**
                             * Reads the margin first through readNullableInt, then the size
                             * string.
                             */
                            constructor(parcel: Parcel) : this(
                                parcel.readNullableInt(),
                                parcel.readString()
                            )

                            override fun writeToParcel(parcel: Parcel, flags: Int) {
                                parcel.writeNullableInt(marginBottom)
                                parcel.writeString(fontSize)
                            }

                            override fun describeContents(): Int {
                                return 0
                            }

                            /**
                             * Variants uses this creator for body1 and body2.
                             */
                            companion object CREATOR : Parcelable.Creator<BodyStyle> {
                                override fun createFromParcel(parcel: Parcel): BodyStyle {
                                    return BodyStyle(parcel)
                                }

                                override fun newArray(size: Int): Array<BodyStyle?> {
                                    return arrayOfNulls(size)
                                }
                            }

                        }

                        /**
                         * A single fontSize string, the last slot of Variants.
                         */
                        data class CaptionStyle(val fontSize: String?) : Parcelable {
                            constructor(parcel: Parcel) : this(parcel.readString())

                            override fun writeToParcel(parcel: Parcel, flags: Int) {
                                parcel.writeString(fontSize)
                            }

                            override fun describeContents(): Int {
                                return 0
                            }

                            /**
                             * Variants uses this creator for its final caption slot.
                             */
                            companion object CREATOR : Parcelable.Creator<CaptionStyle> {
                                override fun createFromParcel(parcel: Parcel): CaptionStyle {
                                    return CaptionStyle(parcel)
                                }

                                override fun newArray(size: Int): Array<CaptionStyle?> {
                                    return arrayOfNulls(size)
                                }
                            }

                        }

                    }

                }

                /**
                 * Wraps one optional BoxBaseStyle, so an empty BoxComponent costs one int of 0
                 * inside Components.
                 */
                data class BoxComponent(val baseStyle: BoxBaseStyle?) : Parcelable {
                    constructor(parcel: Parcel) : this(
                        parcel.readNullableParcelable(BoxBaseStyle.CREATOR)
                    )

                    override fun writeToParcel(parcel: Parcel, flags: Int) {
                        parcel.writeNullableParcelable(baseStyle, flags)
                    }

                    override fun describeContents(): Int {
                        return 0
                    }

                    /**
                     * Components reads this type in its second slot.
                     */
                    companion object CREATOR : Parcelable.Creator<BoxComponent> {
                        override fun createFromParcel(parcel: Parcel): BoxComponent {
                            return BoxComponent(parcel)
                        }

                        override fun newArray(size: Int): Array<BoxComponent?> {
                            return arrayOfNulls(size)
                        }
                    }

                    /**
                     * A shadow string followed by a nullable Int radius. For example, a null
                     * shadow and borderRadius 8 writes a null string, then 1, 8.
                     */
                    data class BoxBaseStyle(val boxShadow: String?, val borderRadius: Int?) :
                        Parcelable {
                        /**
                         * The string is read before the Int, matching writeToParcel.
                         */
                        constructor(parcel: Parcel) : this(
                            parcel.readString(),
                            parcel.readNullableInt()
                        )

                        override fun writeToParcel(parcel: Parcel, flags: Int) {
                            parcel.writeString(boxShadow)
                            parcel.writeNullableInt(borderRadius)
                        }

                        override fun describeContents(): Int {
                            return 0
                        }

                        companion object CREATOR : Parcelable.Creator<BoxBaseStyle> {
                            override fun createFromParcel(parcel: Parcel): BoxBaseStyle {
                                return BoxBaseStyle(parcel)
                            }

                            override fun newArray(size: Int): Array<BoxBaseStyle?> {
                                return arrayOfNulls(size)
                            }
                        }

                    }

                }

                /**
                 * Wraps one optional AccordionBaseStyle behind a presence marker.
                 */
                data class AccordionComponent(val baseStyle: AccordionBaseStyle?) : Parcelable {
                    constructor(parcel: Parcel) : this(
                        parcel.readNullableParcelable(AccordionBaseStyle.CREATOR)
                    )

                    override fun writeToParcel(parcel: Parcel, flags: Int) {
                        parcel.writeNullableParcelable(baseStyle, flags)
                    }

                    override fun describeContents(): Int {
                        return 0
                    }

                    /**
                     * Components reads this type in its fifth slot.
                     */
                    companion object CREATOR : Parcelable.Creator<AccordionComponent> {
                        override fun createFromParcel(parcel: Parcel): AccordionComponent {
                            return AccordionComponent(parcel)
                        }

                        override fun newArray(size: Int): Array<AccordionComponent?> {
                            return arrayOfNulls(size)
                        }
                    }

                    /**
                     * Nested first and last styles, then boxShadow and borderRadius. Those last
                     * two are the same pair BoxBaseStyle carries, but here they are written after
                     * the nested objects.
                     */
                    data class AccordionBaseStyle(
                        val _first: FirstStyle?,
                        val _last: LastStyle?,
                        val boxShadow: String?,
                        val borderRadius: Int?
                    ) : Parcelable {
                        /**
                         * FirstStyle is read before LastStyle even though LastStyle is declared
                         * first below; only this constructor's order governs the stream.
                         */
                        constructor(parcel: Parcel) : this(
                            parcel.readNullableParcelable(FirstStyle.CREATOR),
                            parcel.readNullableParcelable(LastStyle.CREATOR),
                            parcel.readString(),
                            parcel.readNullableInt()
                        )

                        /**
                         * The order is _first, _last, boxShadow, borderRadius, the same as the
                         * constructor's reads.
                         */
                        override fun writeToParcel(parcel: Parcel, flags: Int) {
                            parcel.writeNullableParcelable(_first, flags)
                            parcel.writeNullableParcelable(_last, flags)
                            parcel.writeString(boxShadow)
                            parcel.writeNullableInt(borderRadius)
                        }

                        override fun describeContents(): Int {
                            return 0
                        }

                        companion object CREATOR : Parcelable.Creator<AccordionBaseStyle> {
                            override fun createFromParcel(parcel: Parcel): AccordionBaseStyle {
                                return AccordionBaseStyle(parcel)
                            }

                            override fun newArray(size: Int): Array<AccordionBaseStyle?> {
                                return arrayOfNulls(size)
                            }
                        }

                        /**
                         * A single nullable borderRadius, so this object takes one or two ints
                         * after its own presence marker.
                         */
                        data class LastStyle(val borderRadius: Int?) : Parcelable {
                            constructor(parcel: Parcel) : this(parcel.readNullableInt())

                            override fun writeToParcel(parcel: Parcel, flags: Int) {
                                parcel.writeNullableInt(borderRadius)
                            }

                            override fun describeContents(): Int {
                                return 0
                            }

                            /**
                             * AccordionBaseStyle reads this type in its second slot.
                             */
                            companion object CREATOR : Parcelable.Creator<LastStyle> {
                                override fun createFromParcel(parcel: Parcel): LastStyle {
                                    return LastStyle(parcel)
                                }

                                override fun newArray(size: Int): Array<LastStyle?> {
                                    return arrayOfNulls(size)
                                }
                            }

                        }

                        /**
                         * A single nullable borderBottomWidth, encoded as a marker plus, when
                         * present, the value.
                         */
                        data class FirstStyle(val borderBottomWidth: Int?) : Parcelable {
                            constructor(parcel: Parcel) : this(parcel.readNullableInt())

                            override fun writeToParcel(parcel: Parcel, flags: Int) {
                                parcel.writeNullableInt(borderBottomWidth)
                            }

                            override fun describeContents(): Int {
                                return 0
                            }

                            /**
                             * AccordionBaseStyle reads this type in its first slot.
                             */
                            companion object CREATOR : Parcelable.Creator<FirstStyle> {
                                override fun createFromParcel(parcel: Parcel): FirstStyle {
                                    return FirstStyle(parcel)
                                }

                                override fun newArray(size: Int): Array<FirstStyle?> {
                                    return arrayOfNulls(size)
                                }
                            }

                        }

                    }

                }

                /**
                 * Button styling: a base style and a set of sizes, each behind its own marker.
                 */
                data class ButtonComponent(val baseStyle: ButtonBaseStyle?, val sizes: ButtonSizes?) :
                    Parcelable {
                    /**
                     * baseStyle is read before sizes, as written.
                     */
                    constructor(parcel: Parcel) : this(
                        parcel.readNullableParcelable(ButtonBaseStyle.CREATOR),
                        parcel.readNullableParcelable(ButtonSizes.CREATOR)
                    )

                    override fun writeToParcel(parcel: Parcel, flags: Int) {
                        parcel.writeNullableParcelable(baseStyle, flags)
                        parcel.writeNullableParcelable(sizes, flags)
                    }

                    override fun describeContents(): Int {
                        return 0
                    }

                    /**
                     * Components reads this type in its fourth slot.
                     */
                    companion object CREATOR : Parcelable.Creator<ButtonComponent> {
                        override fun createFromParcel(parcel: Parcel): ButtonComponent {
                            return ButtonComponent(parcel)
                        }

                        override fun newArray(size: Int): Array<ButtonComponent?> {
                            return arrayOfNulls(size)
                        }
                    }

                    /**
                     * Two strings followed by a nullable Int radius: backgroundColor,
                     * textTransform, borderRadius.
                     */
                    data class ButtonBaseStyle(
                        val backgroundColor: String?,
                        val textTransform: String?,
                        val borderRadius: Int?
                    ) : Parcelable {
                        /**
                         * Two readString calls, then readNullableInt for the radius, in the order
                         * written.
                         */
                        constructor(parcel: Parcel) : this(
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readNullableInt()
                        )

                        override fun writeToParcel(parcel: Parcel, flags: Int) {
                            parcel.writeString(backgroundColor)
                            parcel.writeString(textTransform)
                            parcel.writeNullableInt(borderRadius)
                        }

                        override fun describeContents(): Int {
                            return 0
                        }

                        companion object CREATOR : Parcelable.Creator<ButtonBaseStyle> {
                            override fun createFromParcel(parcel: Parcel): ButtonBaseStyle {
                                return ButtonBaseStyle(parcel)
                            }

                            override fun newArray(size: Int): Array<ButtonBaseStyle?> {
                                return arrayOfNulls(size)
                            }
                        }

                    }

                    /**
                     * Three ButtonSize slots, sm, md and lg, bound by position; they share a type,
                     * so a reordering on one side would swap sizes without an error.
                     */
                    data class ButtonSizes(
                        val sm: ButtonSize?,
                        val md: ButtonSize?,
                        val lg: ButtonSize?
                    ) : Parcelable {
                        constructor(parcel: Parcel) : this(
                            parcel.readNullableParcelable(ButtonSize.CREATOR),
                            parcel.readNullableParcelable(ButtonSize.CREATOR),
                            parcel.readNullableParcelable(ButtonSize.CREATOR)
                        )

                        /**
                         * The same sm, md, lg order as the constructor's reads.
                         */
                        override fun writeToParcel(parcel: Parcel, flags: Int) {
                            parcel.writeNullableParcelable(sm, flags)
                            parcel.writeNullableParcelable(md, flags)
                            parcel.writeNullableParcelable(lg, flags)
                        }

                        override fun describeContents(): Int {
                            return 0
                        }

                        companion object CREATOR : Parcelable.Creator<ButtonSizes> {
                            override fun createFromParcel(parcel: Parcel): ButtonSizes {
                                return ButtonSizes(parcel)
                            }

                            override fun newArray(size: Int): Array<ButtonSizes?> {
                                return arrayOfNulls(size)
                            }
                        }

                        /**
                         * padding and lineHeight are kept as strings, so this code does not
                         * interpret their format or units; it only copies them into the stream.
                         */
                        data class ButtonSize(val padding: String?, val lineHeight: String?) :
                            Parcelable {
                            /**
                             * Reads padding first and lineHeight second.
                             */
                            constructor(parcel: Parcel) : this(
                                parcel.readString(),
                                parcel.readString()
                            )

                            override fun writeToParcel(parcel: Parcel, flags: Int) {
                                parcel.writeString(padding)
                                parcel.writeString(lineHeight)
                            }

                            override fun describeContents(): Int {
                                return 0
                            }

                            /**
                             * ButtonSizes uses this creator for all three of its slots.
                             */
                            companion object CREATOR : Parcelable.Creator<ButtonSize> {
                                override fun createFromParcel(parcel: Parcel): ButtonSize {
                                    return ButtonSize(parcel)
                                }

                                override fun newArray(size: Int): Array<ButtonSize?> {
                                    return arrayOfNulls(size)
                                }
                            }

                        }

                    }

                }

                /**
                 * Wraps one optional IconBaseStyle behind a presence marker.
                 */
                data class IconComponent(val baseStyle: IconBaseStyle?) : Parcelable {
                    constructor(parcel: Parcel) : this(
                        parcel.readNullableParcelable(IconBaseStyle.CREATOR)
                    )

                    override fun writeToParcel(parcel: Parcel, flags: Int) {
                        parcel.writeNullableParcelable(baseStyle, flags)
                    }

                    override fun describeContents(): Int {
                        return 0
                    }

                    /**
                     * Components reads this type in its third slot.
                     */
                    companion object CREATOR : Parcelable.Creator<IconComponent> {
                        override fun createFromParcel(parcel: Parcel): IconComponent {
                            return IconComponent(parcel)
                        }

                        override fun newArray(size: Int): Array<IconComponent?> {
                            return arrayOfNulls(size)
                        }
                    }

                    /**
                     * A single colour string for icons.
                     */
                    data class IconBaseStyle(val color: String?) : Parcelable {
                        constructor(parcel: Parcel) : this(
                            parcel.readString()
                        )

                        override fun writeToParcel(parcel: Parcel, flags: Int) {
                            parcel.writeString(color)
                        }

                        override fun describeContents(): Int {
                            return 0
                        }

                        companion object CREATOR : Parcelable.Creator<IconBaseStyle> {
                            override fun createFromParcel(parcel: Parcel): IconBaseStyle {
                                return IconBaseStyle(parcel)
                            }

                            override fun newArray(size: Int): Array<IconBaseStyle?> {
                                return arrayOfNulls(size)
                            }
                        }

                    }

                }

                /**
                 * Wraps one optional NavIconsBaseStyle behind a presence marker.
                 */
                data class NavIconsComponent(val baseStyle: NavIconsBaseStyle?) : Parcelable {
                    constructor(parcel: Parcel) : this(
                        parcel.readNullableParcelable(NavIconsBaseStyle.CREATOR)
                    )

                    override fun writeToParcel(parcel: Parcel, flags: Int) {
                        parcel.writeNullableParcelable(baseStyle, flags)
                    }

                    override fun describeContents(): Int {
                        return 0
                    }

                    /**
                     * Components reads this type in its sixth slot.
                     */
                    companion object CREATOR : Parcelable.Creator<NavIconsComponent> {
                        override fun createFromParcel(parcel: Parcel): NavIconsComponent {
                            return NavIconsComponent(parcel)
                        }

                        override fun newArray(size: Int): Array<NavIconsComponent?> {
                            return arrayOfNulls(size)
                        }
                    }

                    /**
                     * A single colour string, the same shape as IconBaseStyle but a separate type
                     * with its own creator.
                     */
                    data class NavIconsBaseStyle(val color: String?) : Parcelable {
                        constructor(parcel: Parcel) : this(
                            parcel.readString()
                        )

                        override fun writeToParcel(parcel: Parcel, flags: Int) {
                            parcel.writeString(color)
                        }

                        override fun describeContents(): Int {
                            return 0
                        }

                        companion object CREATOR : Parcelable.Creator<NavIconsBaseStyle> {
                            override fun createFromParcel(parcel: Parcel): NavIconsBaseStyle {
                                return NavIconsBaseStyle(parcel)
                            }

                            override fun newArray(size: Int): Array<NavIconsBaseStyle?> {
                                return arrayOfNulls(size)
                            }
                        }

                    }
                }

                /**
                 * Wraps one optional NavigationBaseStyle; it is the last slot of Components.
                 */
                data class NavigationComponent(val baseStyle: NavigationBaseStyle?) : Parcelable {
                    constructor(parcel: Parcel) : this(
                        parcel.readNullableParcelable(NavigationBaseStyle.CREATOR)
                    )

                    override fun writeToParcel(parcel: Parcel, flags: Int) {
                        parcel.writeNullableParcelable(baseStyle, flags)
                    }

                    override fun describeContents(): Int {
                        return 0
                    }

                    /**
                     * Components reads this type in its seventh and final slot.
                     */
                    companion object CREATOR : Parcelable.Creator<NavigationComponent> {
                        override fun createFromParcel(parcel: Parcel): NavigationComponent {
                            return NavigationComponent(parcel)
                        }

                        override fun newArray(size: Int): Array<NavigationComponent?> {
                            return arrayOfNulls(size)
                        }
                    }

                    /**
                     * A single backgroundColor string, written and read with the null-aware string
                     * calls.
                     */
                    data class NavigationBaseStyle(val backgroundColor: String?) : Parcelable {
                        constructor(parcel: Parcel) : this(
                            parcel.readString()
                        )

                        override fun writeToParcel(parcel: Parcel, flags: Int) {
                            parcel.writeString(backgroundColor)
                        }

                        override fun describeContents(): Int {
                            return 0
                        }

                        companion object CREATOR : Parcelable.Creator<NavigationBaseStyle> {
                            override fun createFromParcel(parcel: Parcel): NavigationBaseStyle {
                                return NavigationBaseStyle(parcel)
                            }

                            override fun newArray(size: Int): Array<NavigationBaseStyle?> {
                                return arrayOfNulls(size)
                            }
                        }

                    }

                }

            }

        }

    }
}
