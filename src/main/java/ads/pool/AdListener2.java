package ads.pool;

import app.core.data.model.AdType;

/**
 * Receives ad readiness and error notifications, each tagged with the ad type.
 */
public interface AdListener2 {

    void onAdReady(AdType adType);

    void onAdError(AdType adType);
}
