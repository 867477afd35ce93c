/*
 * Handles select and delete like the activity-wide sticker listener. The difference is that a
 * delete removes from the list passed to the constructor, and the activity's sticker adapter is
 * then refreshed.
 */
package app.listener;

import com.video.maker.videomakerpro.AddStickerVideoActivity;

import app.dialog.StickerView;

import java.util.ArrayList;

public class AddStickerListItemListener implements StickerView.OnStickerListener {
    public final AddStickerVideoActivity activity;
    /**
     * Caller-supplied list that deletions apply to. It is a raw ArrayList, so no element type is
     * checked here.
     */
    public final ArrayList items;

    public AddStickerListItemListener(AddStickerVideoActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onStickerSelected(int index) {
        activity.stickerPanel.hide();
        activity.selectSticker(AddStickerVideoActivity.indexOfStickerView(activity, index));
    }

    @Override
    public void onStickerDeleted(int position) {
        // The view index is mapped through indexOfStickerView, so it must line up with positions
        // in this list.
        items.remove(AddStickerVideoActivity.indexOfStickerView(activity, position));
        activity.stickerAdapter.notifyDataSetChanged();
    }
}
