/*
 * Makes the tapped row the selected sticker in the editing activity, reached by casting the
 * adapter's listener to AddStickerFrameChangeListener; a listener of another type throws
 * ClassCastException.
 */
package app.adapter;

import android.view.View;

import app.listener.AddStickerFrameChangeListener;

public class StickerVideoSelectListener implements View.OnClickListener {

    public final VideoStickerAdapter adapter;
    public final int position;

    public StickerVideoSelectListener(VideoStickerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ((AddStickerFrameChangeListener) adapter.listener).activity.selectSticker(position);
    }
}
