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
    public void onSuccess(String str) {
        try {
            // Expects {"data_apps": {"sub_url": ..., "list_font": [...]}}. All parsing comes
            // before the first commit, so bad JSON leaves the prefs untouched.
            JSONObject jSONObject = new JSONObject(str).getJSONObject("data_apps");
            String string = jSONObject.getString("sub_url");
            JSONArray jSONArray = jSONObject.getJSONArray("list_font");
            // Both values share the "FontDownloadLink" prefs file under different keys.
            SharedPreferences.Editor edit = this.activity.getSharedPreferences("FontDownloadLink", 0).edit();
            edit.putString("FontDownloadLink", string);
            edit.commit();
            Context context = this.activity;
            String fontData = jSONArray.toString();
            SharedPreferences.Editor dataEdit = context.getSharedPreferences("FontDownloadLink", 0).edit();
            dataEdit.putString("FontDownloadData", fontData);
            dataEdit.commit();
            EditPhotoActivity photoActivity = this.activity;
            // The fresh list takes the place of the stored one that the screen listed at its start.
            for (Iterator<FontItem> it = photoActivity.fonts.iterator(); it.hasNext(); ) {
                if (!it.next().builtIn) it.remove();
            }
            photoActivity.fonts.addAll(photoActivity.loadDownloadedFonts());
            this.activity.fontAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Errors are ignored, and the font list stays as it was.
     */
    @Override
    public void onError(String str) {
    }
}
