package d.k.a.a.model;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;

import app.dialog.StickerView;

/**
 * Holds one sticker's placement and its start/end time window on a layer. bitmap and transform
 * stay null until assigned.
 */
public class StickerItem {
    public String path;
    public Bitmap bitmap = null;
    public int positionX;
    public int positionY;
    public float scaleX, scaleY;
    public float alpha;
    public float pivot;
    public int endTime;
    public int startTime;
    public int rotation;
    public StickerView mediaSource;
    public boolean flipped;
    public Paint paint;
    public int layerIndex;
    public int width;
    public int height;
    public Matrix transform;

    public StickerItem(String srcPath, StickerView src, int start, int end, int layer) {
        // FILTER_BITMAP_FLAG smooths the bitmap when it is drawn scaled or rotated.
        this.paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        this.path = srcPath;
        this.startTime = start;
        this.endTime = end;
        this.layerIndex = layer;
        this.mediaSource = src;
    }
}
