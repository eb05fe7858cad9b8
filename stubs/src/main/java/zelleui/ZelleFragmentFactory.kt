// Stand-in for the partner P2P-payments SDK's UI (Zelle): no registry serves it. The partner UI is
// not rebuilt; the fragment made here is an empty one holding the request's token in its
// arguments, so the host screen can run.
package zelleui

import android.content.Context
import androidx.fragment.app.Fragment
import zelleconfig.ZelleRequest

/** Makes the fragment that shows the partner's payments UI for a request. */
class ZelleFragmentFactory(private val context: Context, private val request: ZelleRequest) {

    /** Throws when the request is not enabled or has no token. */
    fun createFragment(): Fragment {
        check(request.enabled) { "The Zelle request is not enabled." }
        require(request.jwtToken.isNotEmpty()) { "The Zelle request has no token." }
        return Fragment().apply { arguments = android.os.Bundle().apply { putString("jwtToken", request.jwtToken) } }
    }
}
