package app.listener;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.free.video.maker.music.slide.maker.R;
import com.video.maker.videomakerpro.EditPhotoActivity;

import java.io.ByteArrayOutputStream;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.opengles.GL10;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Background task that renders the filtered photo with the photoRoot overlay into one bitmap, then
 * resets the editor on the UI thread.
 */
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
        // Not cancelable, so the user cannot dismiss it while the background work runs.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public Void doInBackground(Void... params) {
        View viewBitmap = activity.photoRoot;
        GPUImageView gpuImageView = activity.gpuImage;

        // Sized to photoRoot rather than the source image; RGB_565 keeps no alpha.
        Bitmap viewbm = Bitmap.createBitmap(viewBitmap.getWidth(), viewBitmap.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(viewbm);

        g.a.a.a.a.b_2 eff = gpuImageView.getGPUImage();
        Bitmap currentBitmap = eff.e;
        if (eff.c != null) {
            eff.b.c();

            eff.b.e(new g.a.a.a.a.a(eff));
            // wait() requires the lock on eff.d and blocks until eff.d is notified; an interrupt
            // is only logged, and the save continues.
            synchronized (eff.d) {
                eff.a();
                try {
                    eff.d.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        g.a.a.a.a.s0 renderer = new g.a.a.a.a.s0(eff.d);
        g.a.a.a.a.i1 rendererScaleType = g.a.a.a.a.i1.NORMAL;

        boolean eff1 = eff.b.o;
        boolean isFlippedVertically = eff.b.p;

        renderer.o = eff1;
        renderer.p = isFlippedVertically;

        renderer.n = rendererScaleType;
        renderer.b();

        renderer.q = eff.f;

        g.a.a.a.a.h1 pixelBuffer = new g.a.a.a.a.h1(currentBitmap.getWidth(), currentBitmap.getHeight());
        pixelBuffer.a = renderer;
        // The renderer is set up only on the thread named in pixelBuffer.l; on any other thread
        // this step just logs.
        if (!Thread.currentThread().getName().equals(pixelBuffer.l)) {
            Log.e("PixelBuffer", "setRenderer: This thread does not own the OpenGL context.");
        } else {
            pixelBuffer.a.onSurfaceCreated(pixelBuffer.k, pixelBuffer.h);
            pixelBuffer.a.onSurfaceChanged(pixelBuffer.k, pixelBuffer.b, pixelBuffer.c);
        }

        renderer.f(currentBitmap, false);

        Bitmap filterBitmap;
        if (pixelBuffer.a == null) {
            Log.e("PixelBuffer", "getBitmap: Renderer was not set.");
            filterBitmap = null;
        } else if (Thread.currentThread().getName().equals(pixelBuffer.l)) {
            pixelBuffer.a.onDrawFrame(pixelBuffer.k);
            pixelBuffer.a.onDrawFrame(pixelBuffer.k);
            // One int per pixel, e.g. a 720x1280 buffer needs 921,600 entries.
            int size = pixelBuffer.b * pixelBuffer.c;
            int[] flipped = new int[size];
            IntBuffer buffer = IntBuffer.allocate(size);
            pixelBuffer.k.glReadPixels(0, 0, pixelBuffer.b, pixelBuffer.c, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buffer);
            int[] pixels = buffer.array();
            // GL rows start at the bottom, so flip them vertically
            for (int row = 0; row < pixelBuffer.c; row++) {
                for (int col = 0; col < pixelBuffer.b; col++) {
                    // Row 0 of the read lands in the last row of flipped, e.g. with 4 rows, row 1
                    // goes to row 2.
                    flipped[(pixelBuffer.c - row - 1) * pixelBuffer.b + col] = pixels[pixelBuffer.b * row + col];
                }
            }
            // ARGB_8888 stores 4 bytes per pixel, the size read with GL_RGBA and GL_UNSIGNED_BYTE,
            // so copyPixelsFromBuffer fills it exactly.
            pixelBuffer.d = Bitmap.createBitmap(pixelBuffer.b, pixelBuffer.c, Bitmap.Config.ARGB_8888);
            pixelBuffer.d.copyPixelsFromBuffer(IntBuffer.wrap(flipped));
            filterBitmap = pixelBuffer.d;
        } else {
            Log.e("PixelBuffer", "getBitmap: This thread does not own the OpenGL context.");
            filterBitmap = null;
        }

        eff.d.a();

        renderer.c();

        pixelBuffer.a.onDrawFrame(pixelBuffer.k);
        pixelBuffer.a.onDrawFrame(pixelBuffer.k);
        // The context is unbound first so the surface and context can be destroyed before EGL is
        // terminated.
        pixelBuffer.e.eglMakeCurrent(pixelBuffer.f, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        pixelBuffer.e.eglDestroySurface(pixelBuffer.f, pixelBuffer.j);
        pixelBuffer.e.eglDestroyContext(pixelBuffer.f, pixelBuffer.i);
        pixelBuffer.e.eglTerminate(pixelBuffer.f);

        g.a.a.a.a.s0 gpuRenderer = eff.b;
        gpuRenderer.e(new g.a.a.a.a.t0(gpuRenderer, eff.d));
        Bitmap currentBitmap2 = eff.e;
        if (currentBitmap2 != null) {
            eff.b.f(currentBitmap2, false);
        }
        eff.a();
        // The filtered image is drawn first and photoRoot on top, so the overlays cover it.
        canvas.drawBitmap(filterBitmap, 0, 0, null);

        viewBitmap.draw(canvas);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value 100.
        viewbm.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        bytes.toByteArray();

        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Runs on the UI thread, so the dialog and views can be changed here.
        progressDialog.dismiss();
        EditPhotoActivity.resetEditor(activity);
        activity.imageRecycler.getAdapter().notifyDataSetChanged();
        activity.imageRecycler.setVisibility(View.VISIBLE);
        activity.gpuImage.setVisibility(View.VISIBLE);
        activity.hasChanges = true;
        activity.loadPhoto();
    }
}
