// Stand-in for the MoPub SDK's SdkConfiguration (the SDK can't be had): holds the values the
// app's builder calls set; nothing reads them.
package com.mopub.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the builder's values but offers no getters, unlike the MoPub SDK's SdkConfiguration, which
 * lets the ad unit and network settings be read back.
 */
public class SdkConfiguration {
    private final String adUnitId;
    private final boolean legitimateInterestAllowed;
    private final Map<String, Map<String, String>> mediatedNetworkConfigurations;

    private SdkConfiguration(Builder builder) {
        this.adUnitId = builder.adUnitId;
        this.legitimateInterestAllowed = builder.legitimateInterestAllowed;
        this.mediatedNetworkConfigurations = builder.mediatedNetworkConfigurations;
    }

    public static class Builder {
        private final String adUnitId;
        private boolean legitimateInterestAllowed;
        private final Map<String, Map<String, String>> mediatedNetworkConfigurations = new HashMap<>();

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder withLegitimateInterestAllowed(boolean allowed) {
            this.legitimateInterestAllowed = allowed;
            return this;
        }

        public Builder withMediatedNetworkConfiguration(String adapterClassName,
                Map<String, String> configuration) {
            mediatedNetworkConfigurations.put(adapterClassName, configuration);
            return this;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration(this);
        }
    }
}
