/*
 * Applies the tapped video theme to the shared renderer EditVideoNewActivity.videoMaker and then
 * moves the selection mark to that entry. Entry 0 removes the overlay. Online entries start a
 * download handled by FrameDownloadCallback. Bundled entries are decoded from assets and scaled to
 * the frame size. The adapter's selected flags are updated in every case, before any download
 * finishes.
 */
package app.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.video.maker.videomakerpro.EditVideoNewActivity;

import app.crypto.CryptoUtils;
import d.k.a.a.model.TrackEntry;
import app.download.FileDownloadTask;
import app.listener.FrameDownloadCallback;
import app.listener.VideoEditCallback;
import app.slideshow.TransitionRenderer;

import java.io.IOException;
import java.io.InputStream;

public class ThemeClickListener implements View.OnClickListener {
    public final VideoThemeAdapter adapter;
    public final int position;
    public final TrackEntry theme;

    public ThemeClickListener(VideoThemeAdapter adapter, int position, TrackEntry theme) {
        this.adapter = adapter;
        this.position = position;
        this.theme = theme;
    }

    @Override
    public void onClick(View view) {
        // The adapter's callback must be a VideoEditCallback; another type throws
        // ClassCastException here.
        VideoEditCallback callback = (VideoEditCallback) this.adapter.callback;
        int position = this.position;
        // Online entries are fetched with a download task; the others are read from the
        // bundled theme_video assets.
        boolean online = theme.online;
        if (position != 0) {
            if (online) {
                // Remote theme: download it first
                EditVideoNewActivity activity = callback.activity;
                // The entry is looked up again in the activity's effectItems at this position, so
                // that list must line up index for index with the adapter's items.
                String url = activity.frameItems.get(position).fileUrl;
                // The task gets the activity, a callback bound to it, and a value derived from the
                // URL by CryptoUtils.hash.
                new FileDownloadTask(activity, new FrameDownloadCallback(activity), CryptoUtils.hash(url))
                        .execute(new String[]{url});
            } else {
                String assetPath = "theme_video/" + callback.activity.frameItems.get(position).entryName;
                try {
                    InputStream stream = callback.activity.getAssets().open(assetPath);
                    Bitmap bitmap = BitmapFactory.decodeStream(stream);
                    stream.close();
                    TransitionRenderer renderer = EditVideoNewActivity.videoMaker;
                    renderer.overlay = bitmap;
                    int width = bitmap.getWidth();
                    // The scale maps the bitmap width onto the renderer's frame size. For example,
                    // frameSize 720 and width 1080 give 0.6667, applied to both axes so the aspect
                    // ratio is kept.
                    float scale = (float) renderer.frameSize / width;
                    renderer.overlayMatrix.setScale(scale, scale);
                } catch (IOException e) {
                    // A missing or unreadable asset leaves the previous overlay in place, while
                    // the selection below still moves to this entry.
                    e.printStackTrace();
                }
            }
        } else {
            // First entry means no theme
            TransitionRenderer renderer = EditVideoNewActivity.videoMaker;
            Bitmap themeBitmap = renderer.overlay;
            if (themeBitmap != null) {
                themeBitmap.recycle();
                renderer.overlay = null;
            }
        }
        for (int i = 0; i < this.adapter.themes.size(); i++) {
            if (i == this.position) {
                this.adapter.themes.get(i).selected = true;
            } else {
                this.adapter.themes.get(i).selected = false;
            }
        }
        this.adapter.notifyDataSetChanged();
    }
}
