package unnamed

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable

internal object `ComposableSingletons$UIComponentsKt` {
    /**
     * Shared icon lambda; a null contentDescription leaves it unannounced by accessibility.
     */
    val iconContent: @Composable () -> Unit = {
        Icon(
            a0.a_2.a(x.b_2.b_3.a),
            contentDescription = null
        )
    }
}
