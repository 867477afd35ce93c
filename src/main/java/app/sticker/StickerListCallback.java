package app.sticker;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import app.download.DataFetcher;
import d.k.a.a.model.ImageSequence;

/**
 * Fills StickerPanel's categories from the JSON response and shows them. On failure it shows the
 * error layout.
 */
public class StickerListCallback implements DataFetcher.DataListener {
    public final StickerPanel panel;

    public StickerListCallback(StickerPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onError(String error) {
        // A network error and a parse error end in the same error state.
        this.panel.errorLayout.setVisibility(View.VISIBLE);
        this.panel.contentLayout.setVisibility(View.GONE);
        this.panel.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject data = (new JSONObject(response)).getJSONObject("data_apps");
            String baseUrl = data.getString("sub_url");
            JSONArray items = data.getJSONArray("items");

            // Each response replaces the categories of an earlier one. Items parsed before a
            // failing item stay in the list even though the error state is shown.
            this.panel.categories.clear();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                ImageSequence category = new ImageSequence();
                category.thumbUrl = baseUrl + item.getString("thumb");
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

                this.panel.categories.add(category);
            }
            // The views are set up only after every item has parsed.
            StickerPanel.setupViews(this.panel);
        } catch (Exception e) {
            e.printStackTrace();
            this.panel.errorLayout.setVisibility(View.VISIBLE);
            this.panel.contentLayout.setVisibility(View.GONE);
            this.panel.loadingLayout.setVisibility(View.GONE);
        }
    }
}
