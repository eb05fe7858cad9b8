/*
 * A Moshi JsonAdapter.Factory that hands out hand-written adapters for six response model classes.
 * For any other type, and for any annotated request, it returns null so Moshi moves on to its
 * other factories.
 */
package jsonadapters

import com.banking.core.models.response.AccountsResponseModel
import com.banking.core.models.response.AccountsResponseModelJsonAdapter
import com.banking.core.models.response.AspectsResponseModel
import com.banking.core.models.response.AspectsResponseModelJsonAdapter
import com.banking.core.models.response.CheckImageResponseModel
import com.banking.core.models.response.CheckImageResponseModelJsonAdapter
import com.banking.core.models.response.DeleteSingleRecipientResponseModel
import com.banking.core.models.response.DeleteSingleRecipientResponseModelJsonAdapter
import com.banking.core.models.response.InitiateOTPResponseModel
import com.banking.core.models.response.InitiateOTPResponseModelJsonAdapter
import com.banking.core.models.response.settings.toggleprofile.UserProfileResponseModel
import com.banking.core.models.response.settings.toggleprofile.UserProfileResponseModelJsonAdapter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

/**
 * Hands Moshi the app's own adapters for its response models; any other type is left to Moshi's
 * built-in adapters (null).
 */
class AdapterFactory : JsonAdapter.Factory {

    /**
     * Each matching call builds a new adapter with the given Moshi. That Moshi instance is then
     * used by the adapter for nested types.
     */
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        // A request that carries qualifier annotations is declined, even for one of the six types.
        if (annotations.isNotEmpty()) return null
        // Matches by equality against the raw Class objects, so only exact classes match. A
        // subclass, or a parameterized type such as List of AccountsResponseModel, falls to else.
        return when (type) {
            AccountsResponseModel::class.java -> AccountsResponseModelJsonAdapter(moshi)
            AspectsResponseModel::class.java -> AspectsResponseModelJsonAdapter(moshi)
            CheckImageResponseModel::class.java -> CheckImageResponseModelJsonAdapter(moshi)
            DeleteSingleRecipientResponseModel::class.java -> DeleteSingleRecipientResponseModelJsonAdapter(moshi)
            InitiateOTPResponseModel::class.java -> InitiateOTPResponseModelJsonAdapter(moshi)
            UserProfileResponseModel::class.java -> UserProfileResponseModelJsonAdapter(moshi)
            else -> null
        }
    }
}
