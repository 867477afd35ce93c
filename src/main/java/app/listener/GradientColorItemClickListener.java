/*
 * Reads the color code at the clicked position from the "dataColor" array obtained through
 * CryptoUtils and builds one of two kinds of shader for the text sticker at selectedTextIndex in
 * photoRoot. A plain color code becomes a three-stop LinearGradient of that single color. The
 * "graden" entry uses RandomShaderFactory to build a linear, radial or sweep gradient from random
 * colors and positions. Either way the shader goes on the TextView's paint and the view is laid
 * out and redrawn.
 */
package app.listener;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Point;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.view.View;
import android.widget.AdapterView;

import app.dialog.TextStickerView;
import app.sticker.RandomShaderFactory;
import app.crypto.CryptoUtils;
import com.video.maker.videomakerpro.EditPhotoActivity;

import java.util.Random;

/**
 * Applies the clicked "dataColor" entry to the selected text sticker as a paint shader.
 */
public class GradientColorItemClickListener implements AdapterView.OnItemClickListener {

    public final EditPhotoActivity activity;

    public GradientColorItemClickListener(EditPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The type check is done once here, but each branch fetches the child again before
        // casting.
        View selected = this.activity.photoRoot.getChildAt(this.activity.selectedTextIndex);
        // Both branches do nothing unless the child at selectedTextIndex is a TextStickerView.
        boolean isTextSticker = selected instanceof TextStickerView;
        // A "graden" entry applies a random gradient; any other entry is a single color
        if (!CryptoUtils.getStringArray(this.activity, "dataColor")[position].equals("graden")) {
            if (isTextSticker) {
                TextStickerView textSticker = (TextStickerView) this.activity.photoRoot.getChildAt(this.activity.selectedTextIndex);
                // The array is fetched a second time, and position must lie inside it.
                // Color.parseColor throws IllegalArgumentException for a string it cannot read as
                // a color.
                String colorCode = CryptoUtils.getStringArray(this.activity, "dataColor")[position];
                // The gradient spans from the top-left corner to the view's current width and
                // height; a view that has not been measured yet gives 0 by 0.
                Point point = new Point(textSticker.textView.getWidth(), textSticker.textView.getHeight());
                Random random = new Random();
                int color = Color.parseColor(colorCode);
                // With all three stops equal, the text is painted in one solid color whatever tile
                // mode is chosen; for example "#FF0000" paints it all red.
                int[] colors = {color, color, color};
                // nextInt(3) returns 0, 1 or 2, which pick CLAMP, MIRROR or REPEAT in that order.
                int nextInt = random.nextInt(3);
                LinearGradient gradient = new LinearGradient(0.0F, 0.0F, point.x, point.y, colors, null,
                        nextInt == 0 ? Shader.TileMode.CLAMP
                        : nextInt == 1 ? Shader.TileMode.MIRROR : Shader.TileMode.REPEAT);
                textSticker.textView.getPaint().setShader(gradient);
                textSticker.textView.requestLayout();
                textSticker.textView.invalidate();
            }
        } else if (isTextSticker) {
            TextStickerView textSticker = (TextStickerView) this.activity.photoRoot.getChildAt(this.activity.selectedTextIndex);
            Point point = new Point(textSticker.textView.getWidth(), textSticker.textView.getHeight());
            // The factory is built from the sticker's context and the text view's size; its
            // screenSize and random helpers supply every bound used below.
            RandomShaderFactory factory = new RandomShaderFactory(textSticker.context, point);
            // 0 gives a linear gradient across the screenSize box, 1 a radial one with a random
            // center and radius, and 2 a sweep gradient around a random center. Each
            // generateColors and randomTileMode call is a separate draw.
            int nextInt = new Random().nextInt(3);
            Shader shader = nextInt == 0
                    ? new LinearGradient(0.0F, 0.0F, factory.screenSize.x, factory.screenSize.y, factory.generateColors(), null, factory.randomTileMode())
                    : nextInt == 1
                    ? new RadialGradient(factory.randomInt(1, factory.screenSize.x), factory.randomInt(1, factory.screenSize.y),
                            factory.randomInt(1, factory.screenSize.x), factory.generateColors(), null, factory.randomTileMode())
                    : new SweepGradient(factory.randomInt(1, factory.screenSize.x), factory.randomInt(1, factory.screenSize.y),
                            factory.generateColors(), null);
            textSticker.textView.getPaint().setShader(shader);
            // requestLayout and invalidate make the view measure and draw again with the new
            // shader.
            textSticker.textView.requestLayout();
            textSticker.textView.invalidate();
        }
    }
}
