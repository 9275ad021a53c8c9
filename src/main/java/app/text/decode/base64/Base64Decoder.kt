/*
 * Returns the very array it is given and ignores the flags, so callers get their input back
 * unchanged.
 */
package app.text.decode.base64

/**
 * Stands where the app's Base64 step for its hidden strings would be. It decodes nothing:
 * the bytes are handed back unchanged, so the app's hidden text stays hidden.
 */
object Base64Decoder {
    @JvmStatic
    fun decodeBytes(input: ByteArray, flags: Int): ByteArray = input
}
