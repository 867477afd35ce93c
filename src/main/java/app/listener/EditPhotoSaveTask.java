/*
 * Saves the edited photo in three stages. First a non-cancelable progress dialog is shown. The
 * background step then draws the filtered image and the photo root's own drawing into one bitmap
 * and writes it as PNG to the activity's photoPath. Finally the UI step dismisses the dialog,
 * resets the editor, refreshes and shows the image list and the filtered view, marks the photo as
 * changed and reloads it.
 */
package app.listener;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.view.View;

import com.free.video.maker.music.slide.maker.R;
import com.video.maker.videomakerpro.EditPhotoActivity;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class EditPhotoSaveTask extends AsyncTask<Void, Integer, Void> {

    public final EditPhotoActivity activity;

    public ProgressDialog progressDialog;

    public EditPhotoSaveTask(EditPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();

        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.saving_image));
        // Not cancelable, so the user cannot leave the editor while the file is being written.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public Void doInBackground(Void... params) {
        View photoRoot = activity.photoRoot;
        GPUImageView gpuImageView = activity.gpuImage;

        // The bitmap takes the photo root's current size, so the root must already be laid out.
        // RGB_565 keeps no alpha channel.
        Bitmap bitmap = Bitmap.createBitmap(photoRoot.getWidth(), photoRoot.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);

        GPUImage gpuImage = gpuImageView.getGPUImage();
        // Renders GPUImage's current bitmap with its filter off-screen (PixelBuffer), then restores its renderer.
        Bitmap filterBitmap = gpuImage.getBitmapWithFilterApplied();
        // The filtered image is drawn first, at the origin, so the root's own drawing lands on top
        // of it.
        canvas.drawBitmap(filterBitmap, 0, 0, null);

        photoRoot.draw(canvas);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        try {
            FileOutputStream out = new FileOutputStream(activity.photoPath);
            out.write(bytes.toByteArray());
            out.close();
        } catch (IOException e) {
            // A write failure is only logged. onPostExecute still runs and reloads the photo.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        progressDialog.dismiss();
        EditPhotoActivity.resetEditor(activity);
        activity.imageRecycler.getAdapter().notifyDataSetChanged();
        activity.imageRecycler.setVisibility(View.VISIBLE);
        activity.gpuImage.setVisibility(View.VISIBLE);
        activity.hasChanges = true;
        activity.loadPhoto();
    }
}
