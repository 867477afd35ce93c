/*
 * Reacts to a choice in the theme category popup menu. The "Load More" item starts a "frames"
 * fetch, whose result ThemeListCallback puts into the manager, unless a fetch is already running.
 * Any other item shows its title and, if it differs from the current category, copies that
 * category's tracks into the activity's frame adapter.
 */
package app.sticker;

import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import app.adapter.VideoThemeAdapter;
import app.download.DataFetcher;
import app.gallery.ToastHelper;
import app.listener.VideoCategoryCallback;
import d.k.a.a.model.TrackEntry;

import java.util.ArrayList;

public class CategoryMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    public final ThemeCategoryManager manager;
    public final TextView titleView;

    public CategoryMenuClickListener(ThemeCategoryManager manager, TextView titleView) {
        this.manager = manager;
        this.titleView = titleView;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        String title = (String) item.getTitle();
        // Titles are matched to categories by text; the first match wins, and an unmatched title
        // falls back to index 0.
        int index = 0;
        for (int i = 0; i < this.manager.categories.size(); i++) {
            if (manager.categories.get(i).title.equals(title)) {
                index = i;
                break;
            }
        }
        if (title.equals("\u2b07 Load More")) {
            if (this.manager.loading) {
                ToastHelper.getInstance(this.manager.context)
                        .showMessage("Please wait...");
            } else {
                // userRequested makes ThemeListCallback report failures and show the menu; loading
                // blocks a second fetch until a callback clears it.
                manager.userRequested = true;
                manager.loading = true;
                DataFetcher fetcher = new DataFetcher(manager.context, new ThemeListCallback(manager));
                fetcher.fetchData("frames");
            }
        } else {
            this.titleView.setText(this.manager.categories.get(index).title);
            if (this.manager.selectedIndex != index) {
                this.manager.selectedIndex = index;
                ArrayList<TrackEntry> tracks = this.manager.categories.get(index).tracks;
                VideoThemeAdapter themeAdapter = ((VideoCategoryCallback) this.manager.listener).activity.frameAdapter;
                themeAdapter.themes.clear();
                themeAdapter.themes.addAll(tracks);
                themeAdapter.notifyDataSetChanged();
            }
        }
        return true;
    }
}
