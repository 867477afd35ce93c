package app.listener;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import app.download.DownloadCallbacks;
import app.gallery.ToastHelper;
import app.slideshow.TransitionRenderer;
import com.video.maker.videomakerpro.EditVideoNewActivity;

/**
 * Receives the result of a frame image download for the video editor. It installs the image as the
 * shared renderer's overlay, or shows a message when the download or the decode fails.
 */
public class FrameDownloadCallback implements DownloadCallbacks.DownloadCallback {

    public final EditVideoNewActivity activity;

    public FrameDownloadCallback(EditVideoNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed(String path) {
        Toast.makeText(this.activity, "Download fail...", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDownloaded(String path) {
        // decodeFile returns null for a missing or undecodable file, which takes the error message
        // at the end.
        Bitmap frame = BitmapFactory.decodeFile(path);
        if (frame != null) {
            TransitionRenderer renderer = EditVideoNewActivity.videoMaker;
            renderer.overlay = frame;
            // Scale the frame so its width matches the video frame size
            renderer.overlayMatrix.setScale(((float) renderer.frameSize) / frame.getWidth(), ((float) renderer.frameSize) / frame.getWidth());
            return;
        }
        ToastHelper.getInstance(this.activity).showMessage("Error to set frame");
    }
}
