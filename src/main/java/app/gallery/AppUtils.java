/*
 * Static helpers for the gallery: a one-day rate-prompt timer kept in shared preferences,
 * recursive file deletion, time formatting, and theme lists built from bundled assets or a JSON
 * config. Each method stands alone. parseAppList also saves the config's key to preferences and
 * checks local storage to mark themes that are already downloaded.
 */
package app.gallery;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Formatter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import d.k.a.a.model.ThemeConfig;
import d.k.a.a.model.TrackEntry;
import app.crypto.CryptoUtils;

public class AppUtils {



    public static boolean isRateTimeExpired(Context context) {
        boolean result = false;
        // A missing timestamp defaults to 0, so the elapsed time covers the whole epoch and the
        // check below passes.
        long timeExpire = System.currentTimeMillis() - context.getSharedPreferences("getRateTime", Context.MODE_PRIVATE).getLong("getRateTime", 0);
        // 3600000 * 24 is 86,400,000 ms, one day; exactly one day elapsed is not yet expired.
        if (timeExpire > 3600000 * 24) {
            result = true;
        }
        return result;
    }

    /**
     * Deletes depth first: children go before their directory, because a directory that still has
     * entries cannot be deleted.
     */
    public static void deleteRecursive(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            for (File child : children) {
                deleteRecursive(child);
            }

        }
        file.delete();
    }

    public static String formatDuration(int currentTime, int speed) {
        // Adds one before dividing by speed, which must be nonzero; e.g. currentTime 119 with
        // speed 1 gives 120 seconds, shown as "02:00".
        int currentTimeSeconds = (currentTime + 1) / speed;
        int minutes = currentTimeSeconds / 60;
        currentTimeSeconds %= 60;
        return String.format("%02d", minutes) + ":" + String.format("%02d", currentTimeSeconds);
    }

    /* loading themes from assets */
    public static ArrayList<TrackEntry> loadAssetThemes(Context context) {
        String[] fileAssets = null;

        try {
            // If listing fails, the error is only printed and an empty list is returned.
            fileAssets = context.getAssets().list("theme_video");
        } catch (IOException e) {
            e.printStackTrace();
        }
        ArrayList<TrackEntry> themes = new ArrayList<>();
        if (fileAssets != null && fileAssets.length > 0) {
            for (int index = 0; index < fileAssets.length; index++) {
                // only the first theme starts selected
                if (themes.isEmpty()) {
                    themes.add(new TrackEntry(fileAssets[index], true));
                } else {
                    themes.add(new TrackEntry(fileAssets[index], false));
                }
            }

        }
        return themes;
    }

    /* parsing the theme list from the json config */
    public static ArrayList<ThemeConfig> parseAppList(Context context, String encryptJson) throws JSONException {
        JSONObject mainObj = new JSONObject(encryptJson);
        JSONObject configObj = mainObj.optJSONObject("data_apps");
        ArrayList<ThemeConfig> mData = new ArrayList<>();
        String subUrl = configObj.optString("sub_url");
        JSONArray jsonArray = configObj.optJSONArray("items");
        // The config's key is committed to the "pass" preference before the items are read, so it
        // is saved even when the item list is empty.
        String pass = configObj.optString("key");
        SharedPreferences pre = context.getSharedPreferences("pass", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putString("pass", pass);
        editor.commit();
        // j counts downloaded themes, and each one is inserted at j, so they stay at the front in
        // config order; e.g. A (not), B (yes), C (yes) becomes B, C, A.
        int j = 0;
        //putting downloaded themes at first
        for (int i = 0; i < jsonArray.length(); i++) {
            ThemeConfig item_data = new ThemeConfig();
            item_data.thumbUrl = subUrl + jsonArray.optJSONObject(i).optString("thumb");

            item_data.title = jsonArray.optJSONObject(i).optString("title");
            jsonArray.optJSONObject(i).optInt("total");
            item_data.fileUrl = subUrl + jsonArray.optJSONObject(i).optString("file");
            // A theme counts as downloaded when a file named from its full URL exists in the
            // animation folder.
            item_data.downloaded = new File(StorageUtils.animationPath + File.separator + CryptoUtils.toFileName(item_data.fileUrl)).exists();
            if (item_data.downloaded) {
                mData.add(j, item_data);
                j++;
            } else {
                mData.add(item_data);
            }
        }
        return mData;
    }

    public static String formatTime(int totalDuration) {
        // Hours are not wrapped: 3725 seconds gives "01:02:05", and 90000 gives "25:00:00".
        int seconds = totalDuration % 60;
        int minutes = (totalDuration / 60) % 60;
        int hours = totalDuration / 3600;
        Formatter f = new Formatter();
        String s = f.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
        return s;
    }
}
