/*
 * Handles failed loads for GoogleBannerLoader. It clears the loading flag so load() can run again,
 * reports the failure to the pool listener and adds one to the failure count.
 */
package ads.pool

import app.ads.AdType
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class GoogleBannerListener(private val owner: GoogleBannerLoader) : AdListener() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)

        owner.isLoading = false
        owner.listener?.onAdFailed(AdType.TYPE_GG)
        owner.failCount++
    }
}
