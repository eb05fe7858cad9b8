/*
 * Holds one shared composable lambda that draws the outlined Clear icon; its null content
 * description leaves it unannounced by accessibility services.
 */
package unnamed

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Clear
import androidx.compose.runtime.Composable

internal object ComposableSingletonsUIComponents {
    val iconContent: @Composable () -> Unit = {
        Icon(
            Icons.Outlined.Clear,
            contentDescription = null
        )
    }
}
