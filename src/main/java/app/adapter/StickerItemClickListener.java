/*
 * Forwards a tap on a StickerRecyclerAdapter thumbnail to the adapter's itemClickListener, using
 * the position captured at bind time.
 */
package app.adapter;

import android.view.View;

public class StickerItemClickListener implements View.OnClickListener {

    public final StickerRecyclerAdapter adapter;
    public final int position;

    public StickerItemClickListener(StickerRecyclerAdapter adapter,int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.itemClickListener.onItemClick(position);
    }
}
