/*
 * Checks a SHA256withRSA signature over a message with the key given at construction, and reports
 * the outcome, including three exception types, as a d_2 value.
 */
package signing

import com.appmattus.certificatetransparency.loglist.d_2
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException

internal class SignatureVerifier(private val publicKey: PublicKey) {

    /**
     * A new Signature object per call keeps calls independent. A true verify gives d_2.b_2, false
     * gives d_2.a_2.c_2, and each of the three caught exceptions goes to its own d_2.a_2 member
     * with the exception attached; any other exception propagates.
     */
    fun verifySignature(message: ByteArray, signature: ByteArray): d_2 = try {
        val instance = Signature.getInstance("SHA256withRSA")
        instance.initVerify(publicKey)
        instance.update(message)

        when (instance.verify(signature)) {
            true -> d_2.b_2
            false -> d_2.a_2.c_2
        }
    } catch (e: SignatureException) {
        d_2.a_2.d_3(e)
    } catch (e: InvalidKeyException) {
        d_2.a_2.b_2(e)
    } catch (e: NoSuchAlgorithmException) {
        d_2.a_2.a_3(e)
    }
}
