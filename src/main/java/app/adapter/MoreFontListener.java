/*
 * Forwards a tap on the trailing "More font" row to the picker callback, with no position or font
 * data.
 */
package app.adapter;

import android.view.View;

public class MoreFontListener implements View.OnClickListener {
    public final FontListAdapter adapter;

    public MoreFontListener(FontListAdapter fontAdapter) {
        this.adapter = fontAdapter;
    }

    @Override
    public void onClick(View view) {
        this.adapter.callback.onMoreFontsClick();
    }
}
