// Stand-in for the colour-picker dialog the app names j.a.a.a.b_2 (obfuscated; the library is not
// identified, so the app's names are kept). An AlertDialog with a row of swatches, a hue slider and
// an optional alpha slider; OK hands the picked colour to the listener in field f.
package j.a.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class b_2 extends AlertDialog {

    /** Listener for the OK button. */
    public interface b_3 {
        void onOk(b_2 dialog, int color);
    }

    /** The picker shown in the dialog. */
    public final ColorPickerView a;
    /** Called with the picked colour when OK is pressed. */
    public b_3 f;

    public b_2(Context context, int initialColor) {
        super(context);
        a = new ColorPickerView(context, initialColor);
        setView(a);
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok), (d, which) -> {
            if (f != null) {
                f.onOk(this, a.getColor());
            }
        });
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (d, which) -> {
        });
    }

    public static class ColorPickerView extends LinearLayout {
        private static final int[] SWATCHES = {
                Color.BLACK, 0xFF505050, Color.WHITE, Color.RED, 0xFFFF9800, Color.YELLOW,
                Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA,
        };

        private final View preview;
        private final SeekBar hueBar;
        private final SeekBar alphaBar;
        private int color;

        public ColorPickerView(Context context, int initialColor) {
            super(context);
            setOrientation(VERTICAL);
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            setPadding(pad, pad, pad, 0);
            color = initialColor;

            preview = new View(context);
            addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, pad * 3));

            LinearLayout swatches = new LinearLayout(context);
            for (int swatch : SWATCHES) {
                View view = new View(context);
                view.setBackgroundColor(swatch);
                view.setOnClickListener(v -> setColor((color & 0xFF000000) | (swatch & 0x00FFFFFF)));
                LayoutParams params = new LayoutParams(0, pad * 2, 1f);
                params.setMargins(2, pad / 2, 2, pad / 2);
                swatches.addView(view, params);
            }
            addView(swatches);

            hueBar = new SeekBar(context);
            hueBar.setMax(360);
            addView(hueBar);
            alphaBar = new SeekBar(context);
            alphaBar.setMax(255);
            alphaBar.setVisibility(GONE);
            addView(alphaBar);

            float[] hsv = new float[3];
            Color.colorToHSV(color, hsv);
            hueBar.setProgress((int) hsv[0]);
            alphaBar.setProgress(Color.alpha(color));
            hueBar.setOnSeekBarChangeListener(new SimpleListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        int rgb = Color.HSVToColor(new float[] {progress, 1f, 1f});
                        setColor((color & 0xFF000000) | (rgb & 0x00FFFFFF));
                    }
                }
            });
            alphaBar.setOnSeekBarChangeListener(new SimpleListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        setColor((progress << 24) | (color & 0x00FFFFFF));
                    }
                }
            });
            preview.setBackgroundColor(color);
        }

        public void setAlphaSliderVisible(boolean visible) {
            alphaBar.setVisibility(visible ? VISIBLE : GONE);
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
            preview.setBackgroundColor(color);
        }
    }

    private abstract static class SimpleListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
