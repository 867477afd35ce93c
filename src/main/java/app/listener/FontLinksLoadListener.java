/*
 * Stores font download data fetched for the splash screen. On success the JSON's data_apps object
 * supplies a sub_url string and an items array, both written to the FontDownloadLink preferences
 * under two keys. Errors are ignored, so earlier stored values remain.
 */
package app.listener;

import android.content.Context;
import android.content.SharedPreferences;

import app.download.DataFetcher;

import com.video.maker.videomakerpro.SplashActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class FontLinksLoadListener implements DataFetcher.DataListener {
    public final SplashActivity activity;

    public FontLinksLoadListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override // app.download.DataFetcher.DataListener
    public void onSuccess(String result) {
        try {
            // All parsing is done before any write, so a missing key or malformed JSON throws into
            // the catch and neither value is stored.
            JSONObject data = new JSONObject(result).getJSONObject("data_apps");
            String url = data.getString("sub_url");
            JSONArray items = data.getJSONArray("items");
            SharedPreferences sp1 = this.activity.getSharedPreferences("FontDownloadLink", Context.MODE_PRIVATE);
            SharedPreferences.Editor ed1 = sp1.edit();
            ed1.putString("FontDownloadLink", url);
            ed1.commit();
            SharedPreferences sp2 = this.activity.getSharedPreferences("FontDownloadLink", Context.MODE_PRIVATE);
            SharedPreferences.Editor ed2 = sp2.edit();
            ed2.putString("FontDownloadData", items.toString());
            ed2.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
    }
}
