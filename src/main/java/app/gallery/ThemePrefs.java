/*
 * Saves the chosen theme folder name under the key "folderThemeSelected" in the preferences file
 * of the same name; commit writes at once, and each save replaces the last.
 */
package app.gallery;

import android.content.Context;
import android.content.SharedPreferences;

public class ThemePrefs {
    /* Save selected theme folder */
    public static void saveFolderTheme(Context context, String saveName) {
        SharedPreferences.Editor mEditor;
        SharedPreferences saved = context.getSharedPreferences("folderThemeSelected", Context.MODE_PRIVATE);
        mEditor = saved.edit();
        mEditor.putString("folderThemeSelected", saveName);
        mEditor.commit();
    }
}
