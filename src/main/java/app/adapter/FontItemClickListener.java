/*
 * Forwards a tap on a downloadable font row to the picker callback as a download request for the
 * row's position, which was fixed when the listener was made.
 */
package app.adapter;

import android.view.View;

public class FontItemClickListener implements View.OnClickListener {
    public final FontListAdapter adapter;
    public final int position;

    public FontItemClickListener(FontListAdapter fontAdapter, int position) {
        this.adapter = fontAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.adapter.callback.onDownloadFont(this.position);
    }
}
