package app.bytes

/**
 * Converts values to the byte form sent to paired wear devices.
 */
object ByteConverter {

    /** The int as four bytes, most significant byte first. */
    @JvmStatic
    fun toByta(value: Int): ByteArray = byteArrayOf(
        (value shr 24).toByte(),
        (value shr 16).toByte(),
        (value shr 8).toByte(),
        value.toByte(),
    )
}
