/*
 * Forwards a tap on a built-in font row to the picker callback. It passes the typeface captured
 * when the row was bound rather than a position.
 */
package app.adapter;

import android.graphics.Typeface;
import android.view.View;

public class FontSelectListener implements View.OnClickListener {
    public final FontListAdapter adapter;
    public final Typeface typeface;

    public FontSelectListener(FontListAdapter fontAdapter, Typeface typeface) {
        this.adapter = fontAdapter;
        this.typeface = typeface;
    }

    @Override
    public void onClick(View view) {
        this.adapter.callback.onFontSelected(this.typeface);
    }
}
