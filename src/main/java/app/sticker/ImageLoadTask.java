/*
 * Decodes every image path in the renderer's effects into its frames list on a background thread,
 * while a progress dialog counts the images. When done, it sets up the duration seek bar on the
 * EditVideoNewActivity reached through the listener. It then restarts the preview and applies the
 * theme folder chosen earlier.
 */
package app.sticker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.free.video.maker.music.slide.maker.R;
import com.video.maker.videomakerpro.EditVideoNewActivity;
import com.xw.repo.BubbleSeekBar;

import app.dialog.LoadingDialog;
import app.download.AsyncTaskCoroutine;
import app.listener.BubbleSeekListener;
import app.listener.EditEventListener;
import app.slideshow.TransitionRenderer;

public class ImageLoadTask extends AsyncTaskCoroutine {
    public int imageCount;
    public ImageLoadListener listener;
    public Activity activity;
    public TransitionRenderer renderer;
    public LoadingDialog progressDialog;

    public ImageLoadTask(Activity activity, TransitionRenderer renderer, ImageLoadListener listener) {
        this.listener = listener;
        this.activity = activity;
        this.renderer = renderer;
        progressDialog = new LoadingDialog();
        progressDialog.initDialog(activity);
        progressDialog.messageText.setText("Loading Image...");
    }

    @Override
    public Object doInBackground(Object[] objects) {
        String error = null;
        // Bitmaps are appended without clearing frames first. Files that fail to decode are
        // skipped, so frame indices can stop lining up with effect indices.
        imageCount = renderer.effects.size();
        for (int i = 0; i < imageCount; i++) {
            Bitmap bitmap = BitmapFactory.decodeFile(renderer.effects.get(i).getPath());
            if (bitmap != null) {
                renderer.frames.add(bitmap);
            }
            // Progress is posted with the zero-based index, so the last value sent is imageCount -
            // 1.
            activity.runOnUiThread(new ImageLoadRunnable(this, i));
        }
        return error;
    }

    @Override
    public void onPostExecute(Object o) {
        String result = (String) o;
        progressDialog.dismissDialog();
        if (result == null) {
            // The listener must be an EditEventListener; it is the only route to the activity
            // here.
            EditEventListener callback = (EditEventListener) listener;
            EditVideoNewActivity videoActivity = callback.activity;
            videoActivity.bubbleSeekBar = (BubbleSeekBar) videoActivity.findViewById(R.id.seekBarDuration);
            com.xw.repo.BubbleConfigBuilder configBuilder = videoActivity.bubbleSeekBar.getConfigBuilder();
            // Nine sections with stepped seeking, starting at the activity's secondsPerImage
            // value.
            configBuilder.sectionCount(9);
            configBuilder.progress(videoActivity.secondsPerImage);
            configBuilder.showSectionMark();
            configBuilder.seekStepSection();
            configBuilder.touchToSeek();
            // Copy the builder's settings into the seek bar
            configBuilder.build();
            // BubbleSeekListener receives later duration changes for this activity.
            videoActivity.bubbleSeekBar.setOnProgressChangedListener(new BubbleSeekListener(videoActivity));
            // The seeking flag, player state and play icon are updated before advancePlayback is
            // called.
            videoActivity.isSeeking = false;
            videoActivity.previewVideo.setPlaying(true);
            videoActivity.playButton.setVisibility(View.GONE);
            videoActivity.advancePlayback();
            videoActivity.resetPlayback();
            // resumePlayback is set before the selected theme folder is loaded. The folder picked
            // on the main screen is applied once, here. selectedFolder must not be null.
            videoActivity.resumePlayback = true;
            // An empty folder name means no theme was picked, so rendering is not started.
            if (!videoActivity.selectedFolder.isEmpty()) {
                EditVideoNewActivity.startRendering(videoActivity, videoActivity.selectedFolder);
            }
        }
    }

    @Override
    public void onPreExecute() {
        progressDialog.showDialog();
    }

    public interface ImageLoadListener {
    }
}
