/*
 * Sticker model holding its file path, box size, scale, centre, rotation and offsets, plus its
 * StickerView and the Paint used for its bitmap.
 */
package d.k.a.a.model;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;

import app.dialog.StickerView;

/**
 * Holds one sticker's placement and its start/end time window with its entry effect. bitmap and transform
 * stay null until assigned.
 */
public class StickerItem {
    public String path;
    public Bitmap bitmap = null;
    public int boxWidth;
    public int boxHeight;
    public float scaleX, scaleY;
    public float centerX;
    public float centerY;
    public int endTime;
    public int startTime;
    public int rotation;
    public StickerView stickerView;
    public boolean selected;
    public Paint paint;
    public int effectIndex;
    public int offsetX;
    public int offsetY;
    public Matrix transform;

    public StickerItem(String path, StickerView stickerView, int start, int end, int effectIndex) {
        // FILTER_BITMAP_FLAG makes the Paint filter the bitmap when it is scaled or rotated, so
        // the sticker stays smooth instead of blocky.
        this.paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        this.path = path;
        this.startTime = start;
        this.endTime = end;
        this.effectIndex = effectIndex;
        this.stickerView = stickerView;
    }
}
