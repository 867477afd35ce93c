/*
 * Builds a width x height image with the source picture fitted whole and centred over a blurred,
 * stretched copy of itself. The source is shrunk to a fifth of its size and blurred with the
 * RenderScript blur intrinsic. The blurred copy is drawn across the full output first, so the
 * sharp picture drawn next sits on top.
 */
package app.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurredBackgroundFactory {
    public static int defaultSize = 720;

    /**
     * Height comes before width in the parameters. Example: a 1000x500 bitmap into a 720x720
     * output takes the landscape branch and gives a 720x360 area at left 0, top 180. The scaled
     * side uses integer division, so it is truncated before the float cast.
     */
    public static Bitmap createBlurredBackground(Context context, Bitmap bitmap, int height, int width) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        Paint paint = new Paint();
        float scaledWidth;
        float scaledHeight;
        // An image of a wider shape than the output fills the width; any other, such as a square
        // image in a square output, takes the portrait branch and fills the height.
        if (bitmapWidth * height > bitmapHeight * width) {
            // Landscape
            scaledWidth = (float) width;
            scaledHeight = (float) ((bitmapHeight * width) / bitmapWidth);
        } else {
            // Portrait
            scaledWidth = (float) ((bitmapWidth * height) / bitmapHeight);
            scaledHeight = (float) height;
        }
        float left = (width - scaledWidth) / 2.0f;
        float top = (height - scaledHeight) / 2.0f;
        RectF destRect = new RectF(left, top, scaledWidth + left, scaledHeight + top);
        // The backdrop is stretched over the whole width x height output.
        RectF srcRect = new RectF(0.0f, 0.0f, (float) width, (float) height);
        // RGB_565 has no alpha channel, so the output is fully opaque.
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(output);
        // The blur runs on an image shrunk to 20%, so once it is stretched to full size the
        // radius-10 blur covers five times as many output pixels, and fewer pixels are blurred.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * 0.2f), Math.round(bitmap.getHeight() * 0.2f), false);
        Bitmap blurredBitmap = Bitmap.createBitmap(scaledBitmap);
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation allIn = Allocation.createFromBitmap(rs, scaledBitmap);
        Allocation allOut = Allocation.createFromBitmap(rs, blurredBitmap);
        blurScript.setRadius(10.0f);
        blurScript.setInput(allIn);
        blurScript.forEach(allOut);
        allOut.copyTo(blurredBitmap);
        canvas.drawBitmap(blurredBitmap, null, srcRect, null);
        canvas.drawBitmap(bitmap, null, destRect, paint);
        return output;
    }
}
