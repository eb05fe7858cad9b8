// Stand-in for the certificate transparency library's log-server signature result
// (com.appmattus.certificatetransparency.loglist, not on the class path), which the app's code uses under
// the shrunk name d_2: b_2 = the signature is valid; a_2 = it is not, with c_2 = the signature did not
// match, and d_3 / b_2 / a_3 = verifying failed with a SignatureException / InvalidKeyException /
// NoSuchAlgorithmException, which each carries.
package com.appmattus.certificatetransparency.loglist

import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.SignatureException

sealed class d_2 {

    /** The signature matches the message. */
    object b_2 : d_2()

    /** The signature could not be confirmed. */
    sealed class a_2 : d_2() {

        /** The signature does not match the message. */
        object c_2 : a_2()

        /** The signature bytes could not be checked. */
        data class d_3(val exception: SignatureException) : a_2()

        /** The log's public key is not usable. */
        data class b_2(val exception: InvalidKeyException) : a_2()

        /** The signing algorithm is not available. */
        data class a_3(val exception: NoSuchAlgorithmException) : a_2()
    }
}
