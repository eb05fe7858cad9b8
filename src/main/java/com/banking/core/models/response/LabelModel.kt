package com.banking.core.models.response

import com.banking.bankinglibrary.model.JSON.LocalizationLabel
import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.util.Locale

/**
 * A text in several languages, as the accounts response carries it (an object keyed by language
 * tag, or a plain string). It is a [LocalizationLabel], so it can be set as a navigation item's
 * label. The texts are read with the LocalizationLabel wire format and held in [texts]; every
 * lookup goes through [getStringForLocale].
 */
@JsonAdapter(LabelModel.Adapter::class)
class LabelModel internal constructor(private val texts: LocalizationLabel?) : LocalizationLabel() {

    /**
     * The text for the given locale, with the fallbacks of [LocalizationLabel], or null when the
     * label holds no text.
     */
    override fun getStringForLocale(locale: Locale?): String? = texts?.getStringForLocale(locale)

    /**
     * Gson reads and writes the same JSON as for a LocalizationLabel. A JSON null reads as null.
     */
    class Adapter : TypeAdapter<LabelModel>() {
        private val labelAdapter = LocalizationLabel.Adapter()

        override fun write(out: JsonWriter, value: LabelModel?) {
            labelAdapter.write(out, value?.texts)
        }

        override fun read(reader: JsonReader): LabelModel? {
            val texts = labelAdapter.read(reader) ?: return null
            return LabelModel(texts)
        }
    }
}
