package app.slideshow;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * Static helpers that draw or build bitmaps for individual transition effects.
 */
public class TransitionEffects {
    /**
     * Shared by every caller. drawFade replaces fadePaint's color filter and the cross fade in
     * TransitionRenderer sets its alpha, and both stay set afterwards.
     */
    public static Paint plainPaint = new Paint();
    public static Paint fadePaint  = new Paint();

    /**
     * Clear <code>canvas</code> to black and draw <code>target</code> with <code>matrix</code>.
     * When <code>tint</code> is true the bitmap is brightened by <code>fadeLevel</code> percent,
     * otherwise it is darkened by <code>fadeLevel</code> percent.
     */
    public static void drawFade(Canvas canvas, Bitmap target, Matrix matrix, float fadeLevel, boolean tint) {
        canvas.drawColor(Color.BLACK);
        // fadeLevel 0 to 100 becomes 0 to 255; e.g. 50 gives 127.
        int components = (int) (fadeLevel * 255 / 100);
        if (tint) {
            ColorMatrix colorMatrix = new ColorMatrix();
            float colorLevel = components;
            // The fifth column adds colorLevel to red, green and blue while alpha passes through,
            // so a level of 100 pushes every pixel to white.
            float matrixColors[] = {
                    1, 0, 0, 0, colorLevel,
                    0, 1, 0, 0, colorLevel,
                    0, 0, 1, 0, colorLevel,
                    0, 0, 0, 1, 0};
            colorMatrix.set(matrixColors);
            fadePaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            canvas.drawBitmap(target, matrix, fadePaint);
        } else {
            // The black layer must come after the bitmap, because its alpha sets how dark the
            // result is.
            canvas.drawBitmap(target, matrix, plainPaint);
            canvas.drawColor(Color.argb(components, 0, 0, 0));
        }
    }

    /**
     * Build a bitmap that shows <code>source</code> through 20 stripes whose thickness grows
     * with <code>progress</code> (0-100) and return it. If <code>horizontal</code> is true, the stripes are drawn
     * horizontally; otherwise vertically.
     */
    public static Bitmap createStripes(Bitmap source, float progress, boolean horizontal) {
        // Treats the source as square: its width sets both sides of the layer.
        int size = source.getWidth();
        int length = 20;
        // At progress 100 each stripe fills its 1/20 band; e.g. size 1000 and progress 50 give 25
        // px of a 50 px band.
        float stripeSize = progress * size / 2000;

        Bitmap stripeLayer = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas stripeCanvas = new Canvas(stripeLayer);
        Paint stripePaint = new Paint();
        stripePaint.setAntiAlias(true);

        stripeCanvas.drawARGB(0, 0, 0, 0);
        // Draw the stripe
        for (int i = 0; i < length; i++) {
            float x1 = 0, y1 = 0, x2 = 0, y2 = 0;
            int p = i * size / length;
            if (horizontal) {
                x1 = 0;
                y1 = p;
                x2 = size;
                y2 = p + stripeSize;
            } else {
                x1 = p;
                y1 = 0;
                x2 = p + stripeSize;
                y2 = size;
            }
            stripeCanvas.drawRect(x1, y1, x2, y2, new Paint());
        }
        // SRC_IN keeps the source only where a stripe was drawn. The rest stays transparent, so
        // whatever lies under the layer shows through.
        stripePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        stripeCanvas.drawBitmap(source, 0, 0, stripePaint);
        return stripeLayer;
    }
}
