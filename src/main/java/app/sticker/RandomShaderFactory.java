/*
 * Produces random shader settings from one Random: color arrays, tile modes and integers in a
 * range.
 */
package app.sticker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Shader;

import java.util.Random;

public class RandomShaderFactory {
    public Random random;
    public Point screenSize;

    public RandomShaderFactory(Context context, Point screenSize) {
        random = new Random();
        this.screenSize = screenSize;
    }

    public int[] generateColors() {
        // nextInt(13) gives 0 to 12, so each array holds 3 to 15 opaque, fully saturated colors
        // with hues from 0 to 360.
        final int count = random.nextInt(13) + 3;
        final int[] colors = new int[count];
        for (int i = 0; i < count; i++) {
            colors[i] = Color.HSVToColor(255, new float[]{random.nextInt(361), 1, 1});
        }
        return colors;
    }

    public Shader.TileMode randomTileMode() {
        final int choice = random.nextInt(3);
        switch (choice) {
            case 0:
                return Shader.TileMode.CLAMP;
            case 1:
                return Shader.TileMode.MIRROR;
            default:
                return Shader.TileMode.REPEAT;
        }
    }

    public int randomInt(int min, int max) {
        // Both ends are inclusive: min 2 and max 5 give nextInt(4) + 2, which is 2 to 5. A max
        // below min throws.
        return random.nextInt((max - min) + 1) + min;
    }
}
