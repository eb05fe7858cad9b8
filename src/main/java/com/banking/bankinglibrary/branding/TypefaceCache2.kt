/*
 * Builds one typeface per weight from a single font asset path when constructed, then serves them
 * by weight. Any missing or failed font falls back to the platform default at that weight.
 */
package com.banking.bankinglibrary.branding

import android.graphics.Typeface
import android.text.TextUtils
import com.banking.bankinglibrary.utils.Utils
import java.io.IOException

internal class TypefaceCache2(filePath: String) : TypefaceProvider {

    private val weightCache = mutableMapOf<Int, Typeface>()

    init {
        loadWeights(filePath)
    }

    override fun typefaceForWeight(weight: Int): Typeface {
        val finalWeight = normalizeWeight(weight)
        // The lookup key is the normalized weight, but a miss builds the default typeface from the
        // raw weight passed in.
        return weightCache[finalWeight] ?: Typeface.create(
            Typeface.DEFAULT,
            weight,
            false
        )
    }

    private fun loadWeights(filePath: String) {
        // Caches exactly four weights (400, 500, 600, 700); any other normalized weight misses the
        // map.
        for (weight in 400..700 step 100) {
            weightCache[weight] = loadTypeface(filePath, weight)
        }
    }

    private fun loadTypeface(filePath: String, weight: Int) : Typeface {
        val typeface =
            if (TextUtils.isEmpty(filePath)) {
                null
            } else {
                try {
                    val builder = Typeface.Builder(Utils.getAppContext().assets, filePath)
                    builder.setWeight(weight)
                    builder.build()
                } catch (e: IOException) {
                    null
                }
            }
        // An empty path and an IOException both end here, so every cached value is non-null.
        return typeface ?: Typeface.create(Typeface.DEFAULT, weight, false)
    }
}
