// Stand-in for Google Mobile Ads 20.x NativeAd (the 20.x SDK can't be had): a plain ad with
// placeholder texts, a solid-colour icon and main image, and a 4.5 star rating.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

public class NativeAd {

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    private static final int ICON_COLOR = 0xFF4285F4;
    private static final int MEDIA_COLOR = 0xFF9E9E9E;

    private final Image icon = new Image() {
        private final Drawable drawable = new ColorDrawable(ICON_COLOR);

        @Override
        public Drawable getDrawable() {
            return drawable;
        }
    };

    private final MediaContent mediaContent = new MediaContent() {
        private final Drawable mainImage = new ColorDrawable(MEDIA_COLOR);

        @Override
        public Drawable getMainImage() {
            return mainImage;
        }
    };

    /**
     * Ads are built directly with this public constructor here, unlike the SDK, where NativeAd is
     * abstract and instances come only from an ad load.
     */
    public NativeAd() {
    }

    public String getHeadline() {
        return "Test ad";
    }

    public String getBody() {
        return "Test ad body";
    }

    public String getCallToAction() {
        return "Install";
    }

    public Image getIcon() {
        return icon;
    }

    public Double getStarRating() {
        return 4.5;
    }

    public String getStore() {
        return "Google Play";
    }

    public String getAdvertiser() {
        return null;
    }

    public String getPrice() {
        return "Free";
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }
}
