/*
 * Handles failed loads for GoogleNativeLoader. It clears the loading flag so load() can retry,
 * reports the failure to the pool listener and adds one to the failure count.
 */
package ads.pool

import app.ads.AdType
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class GoogleNativeListener(private val owner: GoogleNativeLoader) : AdListener() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)

        owner.isLoading = false
        owner.listener?.onAdFailed(AdType.TYPE_GG)
        owner.failCount++
    }
}
