/*
 * Stores the fetched font catalog and refreshes the photo editor's font list. onSuccess reads the
 * "data_apps" object from the response and saves its "sub_url" link and "list_font" array into the
 * "FontDownloadLink" preferences. It then swaps every non-built-in font for what the activity's
 * loadDownloadedFonts returns and notifies the adapter.
 */
package app.listener;

import android.content.Context;
import android.content.SharedPreferences;

import app.download.DataFetcher;
import com.video.maker.videomakerpro.EditPhotoActivity;
import d.k.a.a.model.FontItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

public class FontListCallback implements DataFetcher.DataListener {

    public final EditPhotoActivity activity;

    public FontListCallback(EditPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        try {
            // A missing key or malformed JSON throws into the catch below before anything is
            // written, so the preferences and the list stay as they were.
            JSONObject data = new JSONObject(result).getJSONObject("data_apps");
            String url = data.getString("sub_url");
            JSONArray fontList = data.getJSONArray("list_font");
            // The link goes under "FontDownloadLink" and the list JSON under "FontDownloadData",
            // both in the same preferences file. commit writes synchronously, so both values are
            // stored before the list is rebuilt.
            SharedPreferences.Editor edit = this.activity.getSharedPreferences("FontDownloadLink", Context.MODE_PRIVATE).edit();
            edit.putString("FontDownloadLink", url);
            edit.commit();
            SharedPreferences.Editor dataEdit = this.activity.getSharedPreferences("FontDownloadLink", Context.MODE_PRIVATE).edit();
            dataEdit.putString("FontDownloadData", fontList.toString());
            dataEdit.commit();
            EditPhotoActivity photoActivity = this.activity;
            // The fresh list takes the place of the stored one that the screen listed at its start.
            for (Iterator<FontItem> it = photoActivity.fonts.iterator(); it.hasNext(); ) {
                if (!it.next().builtIn) it.remove();
            }
            // The reload runs after the removal, so downloaded entries are not listed twice.
            photoActivity.fonts.addAll(photoActivity.loadDownloadedFonts());
            this.activity.fontAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On an error the font list keeps its current entries.
     */
    @Override
    public void onError(String error) {
    }
}
