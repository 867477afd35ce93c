package app.sticker;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import app.download.DataFetcher;
import d.k.a.a.model.ImageSequence;

/**
 * Fills StickerPanel's categories from the JSON response and shows them. On failure it shows the
 * empty layout.
 */
public class SubItemCallback implements DataFetcher.DataListener {
    public final StickerPanel manager;

    public SubItemCallback(StickerPanel manager) {
        this.manager = manager;
    }

    @Override
    public void onError(String error) {
        // A network error and a parse error end in the same empty state.
        this.manager.emptyLayout.setVisibility(View.VISIBLE);
        this.manager.contentLayout.setVisibility(View.GONE);
        this.manager.errorLayout.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject data = (new JSONObject(response)).getJSONObject("data_apps");
            String baseUrl = data.getString("sub_url");
            JSONArray items = data.getJSONArray("items");

            // Each response replaces the categories of an earlier one. Items parsed before a
            // failing item stay in the list even though the empty state is shown.
            this.manager.categories.clear();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                ImageSequence category = new ImageSequence();
                category.folder = baseUrl + item.getString("thumb");
                int start = item.getInt("start");
                category.startFrame = start;
                int end = item.getInt("end");
                category.endFrame = end;
                String pathPrefix = baseUrl + item.getString("sub_item_thumb");
                category.pathPrefix = pathPrefix;
                String namePrefix = baseUrl + item.getString("sub_item_origin");
                category.namePrefix = namePrefix;
                // buildPaths is called only after the folder, frame range and both prefixes are
                // set.
                category.buildPaths();

                this.manager.categories.add(category);
            }
            // The views are set up only after every item has parsed.
            StickerPanel.setupViews(this.manager);
        } catch (Exception e) {
            e.printStackTrace();
            this.manager.emptyLayout.setVisibility(View.VISIBLE);
            this.manager.contentLayout.setVisibility(View.GONE);
            this.manager.errorLayout.setVisibility(View.GONE);
        }
    }
}
