// Stand-in for the MoPub SDK's NativeAd (the SDK can't be had): a plain ad with placeholder
// texts. renderAdView fills the TextViews bound by the renderer's view binder with placeholder
// texts and the bound image views with a solid colour; clear and prepare do nothing.
package com.mopub.nativeads;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class NativeAd {
    static final String TITLE = "Sample ad";
    static final String TEXT = "This is a placeholder ad.";
    static final String CALL_TO_ACTION = "Learn more";
    static final String ADVERTISER = "Advertiser";
    static final int IMAGE_COLOR = Color.LTGRAY;

    private final MoPubAdRenderer renderer;

    NativeAd(MoPubAdRenderer renderer) {
        this.renderer = renderer;
    }

    public MoPubAdRenderer getMoPubAdRenderer() {
        return renderer;
    }

    public void clear(View view) {
    }

    public void renderAdView(View view) {
        if (view == null) {
            return;
        }
        // Only these two renderer types fill anything; any other renderer leaves the view
        // untouched, whereas the SDK hands rendering to the renderer.
        if (renderer instanceof MoPubStaticNativeAdRenderer) {
            ViewBinder binder = ((MoPubStaticNativeAdRenderer) renderer).viewBinder;
            setText(view, binder.titleId, TITLE);
            setText(view, binder.textId, TEXT);
            setText(view, binder.callToActionId, CALL_TO_ACTION);
            setImage(view, binder.mainImageId);
            setImage(view, binder.iconImageId);
            setImage(view, binder.privacyInformationIconImageId);
        } else if (renderer instanceof FacebookAdRenderer) {
            FacebookAdRenderer.FacebookViewBinder binder = ((FacebookAdRenderer) renderer).viewBinder;
            setText(view, binder.titleId, TITLE);
            setText(view, binder.textId, TEXT);
            setText(view, binder.callToActionId, CALL_TO_ACTION);
            setText(view, binder.advertiserNameId, ADVERTISER);
            setImage(view, binder.mediaViewId);
            setImage(view, binder.adIconViewId);
        }
    }

    public void prepare(View view) {
    }

    private static void setText(View root, int id, String text) {
        if (id == 0) {
            return;
        }
        View child = root.findViewById(id);
        if (child instanceof TextView) {
            ((TextView) child).setText(text);
        }
    }

    private static void setImage(View root, int id) {
        if (id == 0) {
            return;
        }
        View child = root.findViewById(id);
        if (child instanceof ImageView) {
            ((ImageView) child).setImageDrawable(new ColorDrawable(IMAGE_COLOR));
        } else if (child != null) {
            // A non-ImageView, such as a media view, gets only a background colour here instead of
            // loaded media.
            child.setBackgroundColor(IMAGE_COLOR);
        }
    }
}
