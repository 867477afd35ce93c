/*
 * Holds the color resource ids for a native ad view, starting with the light set. applyMode
 * switches every field to the dark or the light set and returns the same instance, so a call can
 * be chained straight into AdsViewBuilder.applyTheme.
 */
package app.ads.nativead

import app.ui.theme.ThemeMode
import com.free.video.maker.music.slide.maker.R

class AdsTheme {
    /**
     * Each field holds an R.color resource id, not an ARGB value; applyTheme turns it into a color
     * with ContextCompat.getColor.
     */
    var backgroundColor: Int = R.color.native_bg_color_light
    var titleColor: Int = R.color.native_text_title_light
    var title2Color: Int = R.color.native_text_title_2_light
    var bodyColor: Int = R.color.native_text_body_light
    var sponsoredColor: Int = R.color.native_text_sponsored_light
    var ctaTextColor: Int = R.color.native_cta_text_color_light

    // apply the theme
    fun applyMode(mode: ThemeMode?): AdsTheme {
        // Any non-null mode other than Light picks the dark set, while null falls back to light
        // just like Light.
        if (mode != null && mode != ThemeMode.Light) {
            backgroundColor = R.color.native_bg_color_dark
            titleColor = R.color.native_text_title_dark
            title2Color = R.color.native_text_title_2_dark
            bodyColor = R.color.native_text_body_dark
            sponsoredColor = R.color.native_text_sponsored_dark
            ctaTextColor = R.color.native_cta_text_color_dark
        } else {
            backgroundColor = R.color.native_bg_color_light
            titleColor = R.color.native_text_title_light
            title2Color = R.color.native_text_title_2_light
            bodyColor = R.color.native_text_body_light
            sponsoredColor = R.color.native_text_sponsored_light
            ctaTextColor = R.color.native_cta_text_color_light
        }

        return this
    }
}
