/*
 * Turns a fetched JSON theme list into categories for ThemeCategoryManager. On success with at
 * least one item, the manager's list is rebuilt as the local "Birthday" group followed by the
 * fetched groups. The menu is then refreshed and, for a user request, shown. Failures show a toast
 * only when the user asked for the fetch.
 */
package app.sticker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.download.DataFetcher;
import app.gallery.AppUtils;
import app.gallery.ToastHelper;
import d.k.a.a.model.TrackEntry;
import d.k.a.a.model.TrackGroup;

public class ThemeListCallback implements DataFetcher.DataListener {
    public final ThemeCategoryManager manager;

    public ThemeListCallback(ThemeCategoryManager manager) {
        this.manager = manager;
    }

    @Override
    public void onError(String error) {
        // Clearing loading first lets CategoryMenuClickListener start another fetch.
        manager.loading = false;
        if (manager.userRequested) {
            ToastHelper.getInstance(manager.context)
                    .showMessage("Check your network connection.");
        }
    }

    @Override
    public void onSuccess(String response) {
        manager.loading = false;
        try {
            JSONObject data = (new JSONObject(response)).getJSONObject("data_apps");
            String basePath = data.getString("sub_url");
            JSONArray items = data.getJSONArray("items");
            ArrayList<TrackGroup> categories = new ArrayList<>();

            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                int start = item.getInt("start");
                int end = item.getInt("end");
                String pathPrefix = basePath + item.getString("sub_item_thumb");
                String namePrefix = basePath + item.getString("sub_item_origin");
                TrackGroup category = new TrackGroup(true, false, item.optString("title"));

                ArrayList<TrackEntry> tracks = new ArrayList<>();
                // Slot 0 holds a bundled thumbnail and an empty file URL; ThemeClickListener
                // treats position 0 as removing the theme.
                tracks.add(new TrackEntry("file:///android_asset/theme_video_thumb/a_none.png", ""));
                // end is exclusive: start 1 and end 4 add entries 1, 2 and 3, so the group holds 4
                // tracks. A start at or past end leaves only the first entry.
                for (int j = start; j < end; j++) {
                    String thumbUrl = pathPrefix + j + ".jpg";
                    String fileUrl = namePrefix + j + ".png";
                    tracks.add(new TrackEntry(thumbUrl, fileUrl));
                }
                category.tracks = tracks;
                categories.add(category);
            }

            if (categories.isEmpty()) {
                if (manager.userRequested) {
                    ToastHelper.getInstance(manager.context)
                            .showMessage("Check your network connection.");
                }
            } else {
                // The rebuilt list has no "Load More" entry. A parse error leaves the manager's
                // list untouched, because groups are collected in a local list first.
                manager.categories.clear();
                TrackGroup localCategory = new TrackGroup(false, false, "Birthday");
                localCategory.tracks = AppUtils.loadAssetThemes(manager.context);
                manager.categories.add(localCategory);
                manager.categories.addAll(categories);
                manager.refreshMenu();
                if (manager.userRequested) {
                    manager.popupMenu.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (manager.userRequested) {
                ToastHelper.getInstance(manager.context)
                        .showMessage("Check your network connection.");
            }
        }
    }
}
