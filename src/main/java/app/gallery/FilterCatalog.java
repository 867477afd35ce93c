/*
 * Lists the photo filters the app offers. Two static arrays give the label and thumbnail resource
 * for each of 18 filters. addFilters fills a FilterTypeList's parallel names and filterTypes lists
 * with matching labels and filter kinds. Its first 18 entries follow the same order as the arrays,
 * so one index works in all four. Six more adjustment entries follow at indices 18 to 23, and they
 * have no label or icon resource here.
 */
package app.gallery;

import com.free.video.maker.music.slide.maker.R;

import app.sticker.FilterType;
import app.sticker.FilterTypeList;

public class FilterCatalog {

    /**
     * Label string resources, index for index with filterIconIds; adding or reordering an entry
     * here needs the same change there and in addFilters.
     */
    public static int[] filterNameIds = {
            R.string.text_filter_normal,
            R.string.text_filter_in1977,
            R.string.text_filter_amaro,
            R.string.text_filter_brannan,
            R.string.text_filter_early_bird,
            R.string.text_filter_hefe,
            R.string.text_filter_hudson,
            R.string.text_filter_inkwell,
            R.string.text_filter_lomofi,
            R.string.text_filter_lord_kelvin,
            R.string.text_filter_nashville,
            R.string.text_filter_rise,
            R.string.text_filter_sierra,
            R.string.text_filter_sutro,
            R.string.text_filter_toaster,
            R.string.text_filter_valencia,
            R.string.text_filter_walden,
            R.string.text_filter_xproii,};

    /**
     * Thumbnail drawables, one per entry in filterNameIds and in the same order.
     */
    public static int[] filterIconIds = {
            R.drawable.filter_normal,
            R.drawable.filter_in1977,
            R.drawable.filter_amaro,
            R.drawable.filter_brannan,
            R.drawable.filter_early_bird,
            R.drawable.filter_hefe,
            R.drawable.filter_hudson,
            R.drawable.filter_inkwell,
            R.drawable.filter_lomofi,
            R.drawable.filter_lord_kelvin,
            R.drawable.filter_nashville,
            R.drawable.filter_rise,
            R.drawable.filter_sierra,
            R.drawable.filter_sutro,
            R.drawable.filter_toaster,
            R.drawable.filter_valencia,
            R.drawable.filter_walden,
            R.drawable.filter_xproii

    };

    /**
     * Appends 24 entries, always pushing to names and filterTypes together, so index i in one list
     * belongs to index i in the other. Entries go after whatever the lists already hold, so a
     * second call duplicates them.
     */
    public static void addFilters(FilterTypeList listCategory) {

        FilterType filterType1977 = FilterType.I_1977;
        // These labels are plain strings, kept separately from the localized resources in
        // filterNameIds.
        listCategory.names.add("default");
        listCategory.filterTypes.add(filterType1977);

        listCategory.names.add("1977");
        listCategory.filterTypes.add(filterType1977);

        FilterType filterTypeAmaro = FilterType.I_AMARO;
        listCategory.names.add("Amaro");
        listCategory.filterTypes.add(filterTypeAmaro);

        FilterType filterTypeBrannan = FilterType.I_BRANNAN;
        listCategory.names.add("Brannan");
        listCategory.filterTypes.add(filterTypeBrannan);

        FilterType filterTypeEarlyBird = FilterType.I_EARLYBIRD;
        listCategory.names.add("Earlybird");
        listCategory.filterTypes.add(filterTypeEarlyBird);

        FilterType filterTypeHefe = FilterType.I_HEFE;
        listCategory.names.add("Hefe");
        listCategory.filterTypes.add(filterTypeHefe);

        FilterType filterTypeHudson = FilterType.I_HUDSON;
        listCategory.names.add("Hudson");
        listCategory.filterTypes.add(filterTypeHudson);

        FilterType filterTypeInkwell = FilterType.I_INKWELL;
        listCategory.names.add("Inkwell");
        listCategory.filterTypes.add(filterTypeInkwell);

        FilterType filterTypeLomo = FilterType.I_LOMO;
        listCategory.names.add("Lomo");
        listCategory.filterTypes.add(filterTypeLomo);

        FilterType filterTypeLordKelvin = FilterType.I_LORDKELVIN;
        listCategory.names.add("LordKelvin");
        listCategory.filterTypes.add(filterTypeLordKelvin);

        FilterType filterTypeNashville = FilterType.I_NASHVILLE;
        listCategory.names.add("Nashville");
        listCategory.filterTypes.add(filterTypeNashville);

        // Rise has no kind of its own: the add blend, which brightens, is the one nearest its look.
        FilterType filterTypeRise = FilterType.BLEND_ADD;
        listCategory.names.add("Rise");
        listCategory.filterTypes.add(filterTypeRise);

        FilterType filterTypeSierra = FilterType.I_SIERRA;
        listCategory.names.add("Sierra");
        listCategory.filterTypes.add(filterTypeSierra);

        FilterType filterTypeSutro = FilterType.I_SUTRO;
        listCategory.names.add("sutro");
        listCategory.filterTypes.add(filterTypeSutro);

        FilterType filterTypeToaster = FilterType.I_TOASTER;
        listCategory.names.add("Toaster");
        listCategory.filterTypes.add(filterTypeToaster);

        FilterType filterTypeValencia = FilterType.I_VALENCIA;
        listCategory.names.add("Valencia");
        listCategory.filterTypes.add(filterTypeValencia);

        FilterType filterTypeWalden = FilterType.I_WALDEN;
        listCategory.names.add("Walden");
        listCategory.filterTypes.add(filterTypeWalden);

        FilterType filterTypeXProII = FilterType.I_XPROII;
        listCategory.names.add("Xproll");
        listCategory.filterTypes.add(filterTypeXProII);

        // From here on the entries are general adjustments rather than named looks; they sit past
        // index 17, beyond the ends of both resource arrays.
        FilterType contrast = FilterType.CONTRAST;
        listCategory.names.add("Contrast");
        listCategory.filterTypes.add(contrast);

        FilterType brightness = FilterType.BRIGHTNESS;
        listCategory.names.add("Brightness");
        listCategory.filterTypes.add(brightness);

        FilterType sepia = FilterType.SEPIA;
        listCategory.names.add("Sepia");
        listCategory.filterTypes.add(sepia);

        FilterType vignette = FilterType.VIGNETTE;
        listCategory.names.add("Vignette");
        listCategory.filterTypes.add(vignette);

        FilterType toneCurve = FilterType.TONE_CURVE;
        listCategory.names.add("ToneCurve");
        listCategory.filterTypes.add(toneCurve);

        // Lookup is the final entry at index 23, so names and filterTypes each end with 24 items
        // when both start empty.
        FilterType lookup = FilterType.LOOKUP_AMATORKA;
        listCategory.names.add("Lookup (Amatorka)");
        listCategory.filterTypes.add(lookup);
    }
}
