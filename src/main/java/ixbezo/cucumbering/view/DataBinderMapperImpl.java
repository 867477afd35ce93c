/*
 * Resolves data binding objects for this module's layouts. A layout resource id is first turned
 * into a small code through layoutCodes, and the root view's tag string then picks the portrait or
 * landscape binding class for that code. getLayoutId runs the reverse route, from a tag string to
 * a resource id, through LayoutIds. convertBrIdToString reads BrIds, and collectDependencies hands
 * the library's base adapter mapper to the framework. All tables are static, filled once when
 * their class loads and only read afterwards.
 */
package ixbezo.cucumbering.view;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.free.video.maker.music.slide.maker.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ui.databinding.ActivityGamePlayBinding;
import app.ui.databinding.ActivityGamePlayLandBinding;
import app.ui.databinding.DialogGift2Binding;
import app.ui.databinding.FragmentStyle41Binding;
import app.ui.databinding.FragmentStyle41LandBinding;
import app.ui.databinding.LayoutCustomDialogBinding;
import app.ui.databinding.LayoutCustomDialogLandBinding;
import app.ui.databinding.LayoutFindMoreAppBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    // Maps layout resource ids to the internal codes used by getDataBinder.
    public static final SparseIntArray layoutCodes = new SparseIntArray(5);

    static {
        // Codes start at 1 because SparseIntArray.get returns 0 for an absent key, so in
        // getDataBinder a code of 0 means the layout id is not one of these five.
        layoutCodes.put(R.layout.activity_game_play, 1);
        layoutCodes.put(R.layout.dialog_gift_2, 2);
        layoutCodes.put(R.layout.fragment_style_4_1, 3);
        layoutCodes.put(R.layout.layout_custom_dialog, 4);
        layoutCodes.put(R.layout.layout_find_more_app, 5);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 1 matches the single dependency added below.
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public String convertBrIdToString(int localizedId) {
        // SparseArray.get yields null for an id it lacks, so 1 gives "darkTheme" while 2 gives
        // null.
        return BrIds.names.get(localizedId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
                                         int layoutId) {
        int layoutCode = 0;
        // The assignment and the test share one step: R.layout.dialog_gift_2 gives code 2 and
        // enters the switch, while any other id gives 0 and falls through to the null return.
        if ((layoutCode = layoutCodes.get(layoutId)) > 0) {
            // The tag is a string naming the resource folder and layout with a "_0" suffix;
            // without it the variant cannot be chosen.
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (layoutCode) {
                case 1: {
                    // Portrait and landscape files share one layout id, so only the folder prefix
                    // in the tag tells which binding class fits this view.
                    if ("layout/activity_game_play_0".equals(tag)) {
                        return new ActivityGamePlayBinding(bindingComponent, view);
                    }
                    if ("layout-land/activity_game_play_0".equals(tag)) {
                        return new ActivityGamePlayLandBinding(bindingComponent, view);
                    }
                    // A known layout whose tag matches no variant throws instead of returning
                    // null, so a mismatched view fails here rather than later.
                    throw new IllegalArgumentException("The tag for activity_game_play is " +
                            "invalid. " +
                            "Received: " + tag);
                }
                case  2: {
                    if ("layout/dialog_gift_2_0".equals(tag)) {
                        return new DialogGift2Binding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_gift_2 is invalid. " +
                            "Received: " + tag);
                }
                case  3: {
                    if ("layout-land/fragment_style_4_1_0".equals(tag)) {
                        return new FragmentStyle41LandBinding(bindingComponent, view);
                    }
                    if ("layout/fragment_style_4_1_0".equals(tag)) {
                        return new FragmentStyle41Binding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_style_4_1 is " +
                            "invalid. " +
                            "Received: " + tag);
                }
                case  4: {
                    if ("layout-land/layout_custom_dialog_0".equals(tag)) {
                        return new LayoutCustomDialogLandBinding(bindingComponent, view);
                    }
                    if ("layout/layout_custom_dialog_0".equals(tag)) {
                        return new LayoutCustomDialogBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_custom_dialog is " +
                            "invalid. " +
                            "Received: " + tag);
                }
                case  5: {
                    if ("layout/layout_find_more_app_0".equals(tag)) {
                        return new LayoutFindMoreAppBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_find_more_app is " +
                            "invalid. " +
                            "Received: " + tag);
                }
            }
        }
        // Null means this mapper has no binding for the layout id, since it is absent from
        // layoutCodes.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag gives 0, the same result as a tag that is not in the table.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIds.idsByTag.get(tag);
        // For example "layout-land/activity_game_play_0" gives R.layout.activity_game_play, the
        // same id as the portrait tag; an unknown tag gives 0.
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
                                         int layoutId) {
        // A null or empty array returns null before any lookup, so views[0] below is always
        // present.
        if (views == null || views.length == 0) {
            return null;
        }
        int layoutCode = 0;
        if ((layoutCode = layoutCodes.get(layoutId)) > 0) {
            // Only the first view's tag is read, and only when the layout id is in layoutCodes.
            Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    public static class BrIds {
        /**
         * Names are indexed by binding id, the key convertBrIdToString looks up.
         */
        public static final SparseArray<String> names = new SparseArray<>(2);

        static {
            names.put(0, "_all");
            names.put(1, "darkTheme");
        }
    }

    public static class LayoutIds {
        public static final HashMap<String, Integer> idsByTag = new HashMap<>(8);

        static {
            // Each entry is keyed by the exact tag string that getDataBinder compares, and both
            // variants of a layout map to one resource id, so changing a tag here means changing
            // the matching string there.
            idsByTag.put("layout/activity_game_play_0", R.layout.activity_game_play);
            idsByTag.put("layout-land/activity_game_play_0", R.layout.activity_game_play);
            idsByTag.put("layout/dialog_gift_2_0", R.layout.dialog_gift_2);
            idsByTag.put("layout-land/fragment_style_4_1_0", R.layout.fragment_style_4_1);
            idsByTag.put("layout/fragment_style_4_1_0", R.layout.fragment_style_4_1);
            idsByTag.put("layout-land/layout_custom_dialog_0", R.layout.layout_custom_dialog);
            idsByTag.put("layout/layout_custom_dialog_0", R.layout.layout_custom_dialog);
            idsByTag.put("layout/layout_find_more_app_0", R.layout.layout_find_more_app);
        }
    }
}
