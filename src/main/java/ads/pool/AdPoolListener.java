/*
 * Callback through which ad loaders report, per ad type, whether a load succeeded or failed.
 */
package ads.pool;

import app.ads.AdType;

public interface AdPoolListener {

    void onAdLoaded(AdType adType);

    void onAdFailed(AdType adType);
}
