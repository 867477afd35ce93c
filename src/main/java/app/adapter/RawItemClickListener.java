/*
 * Forwards a tap on a MusicRecyclerAdapter row to the adapter's itemClickListener with the bound
 * position; that listener must be non-null.
 */
package app.adapter;

import android.view.View;

public class RawItemClickListener implements View.OnClickListener {

    public final MusicRecyclerAdapter adapter;
    public final int position;

    public RawItemClickListener(MusicRecyclerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.itemClickListener.onItemClick(position);
    }
}
