// Stand-in for Google Mobile Ads 20.x MediaContent (the 20.x SDK can't be had): the main image of
// a native ad, which MediaView shows.
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

public interface MediaContent {
    Drawable getMainImage();
}
