/*
 * Holds mutable global configuration: the AES key and private key name, the service endpoint URLs,
 * cipher specs assigned at run time and a fixed palette of colour resources.
 */
package app.config

import com.free.video.maker.music.slide.maker.R

import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AppConstants {
    var aesKey = "YOUR_AES_KEY"
    var privateKeyName = "privatekey"

    var homePageUrl = "http://homepage.vendor.example"

    var smlUrl = "http://sml.vendor.example"

    var updateUrl = "http://update.vendor.example"

    /**
     * Decoded at start-up (MainApplication.onCreate); nothing reads them.
     */
    var configKey: String? = null
    var configId: String? = null

    /**
     * Both are null until assigned at run time, and nothing here sets them.
     */
    var ivSpec: IvParameterSpec? = null
    var secretKeySpec: SecretKeySpec? = null
    val colorPalette = intArrayOf(
        R.color.md_red_300,
        R.color.md_pink_300,
        R.color.md_blue_300,
        R.color.md_green_300,
        R.color.md_cyan_300,
        R.color.md_purple_300,
        R.color.md_deep_purple_300,
        R.color.md_orange_300
    )

}
