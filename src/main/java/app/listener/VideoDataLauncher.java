/*
 * Launches the video editor from the gallery's selected images once the callback fires. Each
 * selected ImageSelectView becomes a JSON object holding its temp file path and effect type. The
 * array is put in the "dataVideo" extra, the editor is started and the gallery closes. The success
 * flag is never read, so the editor opens either way.
 */
package app.listener;

import android.app.Activity;
import android.content.Intent;

import app.init.callback.ResultCallback;
import app.dialog.ImageSelectView;
import app.gallery.StorageUtils;
import com.safedk.android.utils.Logger;
import com.video.maker.videomakerpro.EditVideoNewActivity;
import com.video.maker.videomakerpro.GalleryActivity;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoDataLauncher implements ResultCallback {

    public final GalleryActivity.ExportTask exportTask;

    public VideoDataLauncher(GalleryActivity.ExportTask exportTask) {
        this.exportTask = exportTask;
    }

    @Override
    public void onResult(boolean success) {
        Intent intent = new Intent(this.exportTask.gallery, EditVideoNewActivity.class);
        ArrayList<ImageSelectView> selectedItems = this.exportTask.gallery.selectedItems;
        JSONArray items = new JSONArray();
        // i counts every item, including one whose JSON put fails, so file numbers stay in line
        // with selection positions.
        int i = 0;
        for (ImageSelectView item : selectedItems) {
            JSONObject entry = new JSONObject();
            try {
                // Each selected image is stored as imgNNN.png in the temp folder, in selection order
                entry.put("path", StorageUtils.tempImagePath + File.separator + "img" + String.format("%03d", i) + ".png");
                entry.put("eff", item.getEffType());
                items.put(entry);
            } catch (JSONException e) {
                // A failing item is left out of the array but still uses up its number.
                e.printStackTrace();
            }
            i++;
        }
        intent.putExtra("dataVideo", items.toString());
        safeStartActivity(this.exportTask.gallery, intent);
        // The gallery finishes after the editor is started, so it does not stay on the back stack.
        this.exportTask.gallery.finish();
    }

    /**
     * Logs a fixed line, then starts the activity; a null intent returns without starting
     * anything.
     */
    public static void safeStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
