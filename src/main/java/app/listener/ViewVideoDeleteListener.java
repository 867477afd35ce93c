/*
 * Dialog button handler that deletes the file at the activity's video path, reports RESULT_OK to
 * the caller and finishes the activity.
 */
package app.listener;

import android.app.Activity;
import android.content.DialogInterface;

import com.video.maker.videomakerpro.ViewVideoActivity;

import java.io.File;

public class ViewVideoDeleteListener implements DialogInterface.OnClickListener {
    public final ViewVideoActivity activity;

    public ViewVideoDeleteListener(ViewVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        File videoFile = new File(activity.videoPath);
        // The boolean result of delete is not checked, so RESULT_OK is sent even when the file
        // remains.
        videoFile.delete();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
