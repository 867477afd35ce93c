package app.sticker;

/**
 * Filter kinds of the photo editor. EditPhotoActivity.FilterClickListener switches on ordinal(),
 * so the order is the one of its cases: 0..22 single filters, 23..46 blends. The named kinds sit
 * on their own case (CONTRAST 0, SEPIA 3, BRIGHTNESS 10, VIGNETTE 21, TONE_CURVE 22); the
 * Instagram-style kinds (I_*) have no case of their own and take the case of a GPUImage filter
 * near their look. LOOKUP_AMATORKA follows the blends and has no case.
 */
public enum FilterType {
    CONTRAST,
    I_INKWELL,
    I_HUDSON,
    SEPIA,
    SOBEL_EDGE_DETECTION,
    THREE_X_THREE_CONVOLUTION,
    FILTER_GROUP,
    EMBOSS,
    I_TOASTER,
    I_LOMO,
    BRIGHTNESS,
    INVERT,
    I_1977,
    PIXELATION,
    SATURATION,
    EXPOSURE,
    HIGHLIGHT_SHADOW,
    I_EARLYBIRD,
    OPACITY,
    RGB,
    I_VALENCIA,
    VIGNETTE,
    TONE_CURVE,
    I_BRANNAN,
    I_SIERRA,
    BLEND_DARKEN,
    BLEND_DIFFERENCE,
    BLEND_DISSOLVE,
    BLEND_EXCLUSION,
    BLEND_SOURCE_OVER,
    I_NASHVILLE,
    I_WALDEN,
    BLEND_ADD,
    BLEND_DIVIDE,
    I_SUTRO,
    I_AMARO,
    I_HEFE,
    BLEND_ALPHA,
    BLEND_COLOR,
    BLEND_HUE,
    BLEND_SATURATION,
    BLEND_LUMINOSITY,
    I_LORDKELVIN,
    I_XPROII,
    BLEND_SUBTRACT,
    BLEND_CHROMA_KEY,
    BLEND_NORMAL,
    LOOKUP_AMATORKA
}
