/*
 * Reverses a repeating-key XOR over Base64-decoded bytes, using the UTF-8 bytes of key, a shared
 * mutable setting read on each call, and returns the result as UTF-8 text.
 */
package app.ads.tracking

import android.util.Base64
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

object XorDecoder {
    var key: String = ""

    fun decode(input: ByteArray): String? {
        val base64 = Base64.decode(input, Base64.DEFAULT)
        val decodedBytes = ByteArray(base64.size)
        val keyBytes = key.toByteArray(Charsets.UTF_8)
        // The key offset starts at size mod key length and wraps around: 10 bytes with a 4-byte
        // key use key bytes 2, 3, 0, 1, 2 and so on.
        var keyPosition = base64.size % keyBytes.size

        for (i in base64.indices) {
            decodedBytes[i] = (base64[i].toInt() xor keyBytes[keyPosition].toInt()).toByte()
            keyPosition++

            if (keyPosition >= keyBytes.size) {
                keyPosition = 0
            }
        }

        // Only the first half of the decoded bytes carries the text
        val textBytes = decodedBytes.copyOf(base64.size / 2)
        try {
            return String(textBytes, Charset.forName("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        return null
    }
}
