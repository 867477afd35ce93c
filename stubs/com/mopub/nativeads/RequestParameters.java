// Stand-in for the MoPub SDK's RequestParameters (the SDK can't be had): carries the desired
// assets; the stand-in MoPubNative ignores them.
package com.mopub.nativeads;

import java.util.EnumSet;

public class RequestParameters {

    public enum NativeAdAsset {
        TITLE,
        TEXT,
        MAIN_IMAGE,
        ICON_IMAGE,
        CALL_TO_ACTION_TEXT
    }

    private final EnumSet<NativeAdAsset> desiredAssets;

    private RequestParameters(Builder builder) {
        this.desiredAssets = builder.desiredAssets;
    }

    public static class Builder {
        private EnumSet<NativeAdAsset> desiredAssets;

        public Builder desiredAssets(EnumSet<NativeAdAsset> desiredAssets) {
            this.desiredAssets = EnumSet.copyOf(desiredAssets);
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(this);
        }
    }
}
