package app.ads

/**
 * The ad networks an ad can come from. The constant names are part of stored pref keys
 * ("CountInType_TYPE_GG", "Key_LastAdsLoaded_TYPE_GG"), so they must not be renamed.
 */
enum class AdType {
    TYPE_EMPTY,
    TYPE_GG,
    TYPE_UNITY,
    TYPE_MOPUB,
    TYPE_OWNER
}
