package injection

import android.content.Context
import dagger.hilt.EntryPoints

/**
 * Reaches the app's Hilt singleton component from code Hilt does not inject: [type] is an entry
 * point interface installed in that component (for example app.session.SessionProvider).
 */
object EntryPointResolver {
    @JvmStatic
    fun <T : Any> get(context: Context, type: Class<T>): T =
        EntryPoints.get(context.applicationContext, type)
}
