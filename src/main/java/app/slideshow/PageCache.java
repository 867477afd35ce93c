package app.slideshow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;

import app.download.AsyncTaskCoroutine;
import app.gallery.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a running list of decoded animation page bitmaps.
 */
public class PageCache {
    public int currentIndex = 0;
    public int lastIndex = 0;
    public Context context;
    public Matrix pageMatrix;
    public Paint pagePaint;
    public boolean stopped = true;
    public String fileName; // name of file without path
    public boolean needsReload;
    public boolean suspended = true;

    public List<Bitmap> pages;

    public PageCache(Context context) {
        this.context = context;
        pages = new ArrayList<Bitmap>();
        pageMatrix = new Matrix();
        pagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    }

    /**
     * Clear all bitmaps from memory.
     */
    public void clear() {
        if (pages != null) {
            // Locks the same list the background loader fills, so the two never interleave.
            synchronized(pages) {
                // Null entries are placeholders for pages not loaded yet, so only non-null bitmaps
                // are recycled.
                while (pages.size() > 0) {
                    if (pages.get(0)!=null) pages.get(0).recycle();
                    pages.remove(0);
                }
            }
        }
        System.gc();
    }

    /**
     * Loads and returns a page.
     */
    public Bitmap loadPage(Context context, int index, String location) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap loadedBitmap;
        // Reads location/theme<index>.png, e.g. theme12.png for index 12. BitmapFactory gives null
        // when the file is missing or cannot be decoded.
        loadedBitmap = BitmapFactory.decodeFile(location+ File.separator
                +"theme"+index + ".png", options);
        return loadedBitmap;
    }

    /**
     * Loads the missing pages after the current index in the background.
     */
    public class PageLoader extends AsyncTaskCoroutine {
        @Override
        public Object doInBackground(Object[] objects) {
            if (!suspended)
                synchronized(pages) {
                    // Only fills slots already in the list; the list is never grown here.
                    for (int frameIndex = currentIndex; frameIndex < pages.size(); frameIndex++) {
                        // Loads pages strictly after currentIndex and under 60 ahead, skipping
                        // ones still live; e.g. currentIndex 10 loads 11 to 69.
                        if (currentIndex >= frameIndex || frameIndex >= currentIndex + 60
                                || pages.get(frameIndex)!=null && !pages.get(frameIndex).isRecycled() )
                            continue;
                        // Checked again for each page, so suspending stops the decoding mid-pass.
                        // Slot k holds theme<k+1>.png, as ThemeLoadTask filled it from theme1.png.
                        if (!suspended)
                            pages.set(frameIndex, loadPage(context, frameIndex + 1, StorageUtils.animationPath+File.separator+ fileName));
                    }
                }
            return null;
        }
    }
}
