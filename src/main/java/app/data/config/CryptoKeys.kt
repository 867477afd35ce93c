/*
 * Mutable slots for the decoded key, IV and config strings, plus two properties that hold no value
 * of their own and go to AppConstants.
 */
package app.data.config

import app.config.AppConstants
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Key material decoded in MainApplication.onCreate. The specs are AppConstants' own, which
 * AesCrypto reads.
 */
object CryptoKeys {
    var ivText: String? = null
    var keyText: String? = null
    var configText: String? = null
    var configPath: String? = null
    var configToken: String? = null

    /**
     * Getter and setter both use AppConstants directly, so assigning null here also clears the
     * spec AesCrypto reads.
     */
    var ivSpec: IvParameterSpec?
        get() = AppConstants.ivSpec
        set(value) {
            AppConstants.ivSpec = value
        }

    var keySpec: SecretKeySpec?
        get() = AppConstants.secretKeySpec
        set(value) {
            AppConstants.secretKeySpec = value
        }
}
