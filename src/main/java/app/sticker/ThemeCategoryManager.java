/*
 * Holds the theme categories shown in a popup menu. The list starts with a "Birthday" group read
 * from bundled assets and a "Load More" entry, whose title CategoryMenuClickListener uses to start
 * a fetch. selectedIndex, loading and userRequested are read and written by that listener and by
 * ThemeListCallback.
 */
package app.sticker;

import android.content.Context;

import androidx.appcompat.widget.PopupMenu;

import app.gallery.AppUtils;
import d.k.a.a.model.TrackGroup;

import java.util.ArrayList;

public class ThemeCategoryManager {
    public ArrayList<TrackGroup> categories;
    public Context context;
    public CategoryCallback listener;
    public int selectedIndex;
    public PopupMenu popupMenu;
    public boolean loading;
    public boolean userRequested;

    public ThemeCategoryManager(Context context) {
        this.context = context;
        categories = new ArrayList<>();
        categories.clear();
        TrackGroup localCategory = new TrackGroup(false, false, "Birthday");
        localCategory.tracks = AppUtils.loadAssetThemes(this.context);
        categories.add(localCategory);
        TrackGroup moreCategory = new TrackGroup(false, true, "\u2b07 Load More");
        categories.add(moreCategory);
    }

    /**
     * popupMenu must be assigned before this is called.
     */
    public void refreshMenu() {
        popupMenu.getMenu().clear();
        for (int i = 0; i < categories.size(); i++) {
            popupMenu.getMenu().add(categories.get(i).title);
        }
    }

    public interface CategoryCallback {
    }
}
