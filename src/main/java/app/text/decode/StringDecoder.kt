package app.text.decode

import app.text.decode.base64.Base64Decoder

/**
 * Decodes an encoded string constant: the bytes are Base64-decoded first,
 * then decrypted with the given key.
 */
object StringDecoder {
    @JvmStatic
    fun decodeString(encoded: ByteArray, index: Int): String {
        val base64Decoded = Base64Decoder.decodeBytes(encoded, 0) // raw base64 bytes come in
        return StringDecoder2.decode(base64Decoded, index)
    }

    @JvmStatic
    fun decode(encoded: ByteArray, index: Int): String = decodeString(encoded, index)

    @JvmStatic
    fun decrypt(encoded: ByteArray, index: Int): String = decodeString(encoded, index)
}
