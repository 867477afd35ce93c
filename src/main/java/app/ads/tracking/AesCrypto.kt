/*
 * Encrypts and decrypts strings with AES in CBC mode, using the key and IV held in AppConstants,
 * and produces Base64 text with '-' and '_' in place of '+' and '/'. Because NoPadding is used,
 * encrypt pads the text with spaces to a whole block and decrypt trims them off.
 */
package app.ads.tracking

import android.util.Base64
import app.config.AppConstants
import java.nio.charset.Charset
import javax.crypto.Cipher

object AesCrypto {
    fun encrypt(str: String): String {
        var cipher: Cipher? = null
        try {
            cipher = Cipher.getInstance("AES/CBC/NoPadding")
        } catch (e: Exception) {
        }
        if (str.isNullOrEmpty())
            throw Exception("Empty string")
        try {
            cipher!!.init(Cipher.ENCRYPT_MODE, AppConstants.secretKeySpec, AppConstants.ivSpec)
            // Pad with spaces up to the AES block size; decrypt trims them again
            var plaintext = str
            // This always adds 1 to 16 bytes: a 5-byte input gets 11 spaces, and a 16-byte input
            // gets a full extra block of 16.
            var plus = 16 - str.toByteArray(charset("UTF-8")).size % 16
            while (plus > 0) {
                plaintext += " "
                plus--
            }
            return Base64.encodeToString(cipher!!.doFinal(plaintext.toByteArray(charset("UTF-8"))), Base64.DEFAULT)
                .replace('+', '-').replace('/', '_')
        } catch (e: Exception) {
            // Any failure, including a cipher that was never obtained, is rethrown with its
            // message and the input text.
            throw Exception("[encrypt] ${e.message} {$str}")
        }
    }

    fun decrypt(data: String): String {
        var cipher: Cipher? = null
        try {
            cipher = Cipher.getInstance("AES/CBC/NoPadding")
        } catch (e: Exception) {
        }
        // Reverses the character swap done by encrypt so that standard Base64 decoding accepts the
        // text.
        val str = data.replace('-', '+').replace('_', '/')
        if (str.isNullOrEmpty())
            throw Exception("Empty string")
        try {
            cipher!!.init(Cipher.DECRYPT_MODE, AppConstants.secretKeySpec, AppConstants.ivSpec)
            val encrypted = Base64.decode(str, Base64.DEFAULT)
            // The trim removes every character up to and including space from both ends, so
            // leading or trailing whitespace in the original text does not come back.
            return String(cipher!!.doFinal(encrypted), Charset.forName("UTF-8")).trim { it <= ' ' }
        } catch (e: Exception) {
            throw Exception("[decrypt] ${e.message} {$str}")
        }
    }
}
