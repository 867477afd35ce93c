package app.listener;

import com.video.maker.videomakerpro.AddStickerVideoActivity;

import app.dialog.StickerView;

public class AddStickerItemListener implements StickerView.OnStickerListener {
    public final AddStickerVideoActivity activity;

    public AddStickerItemListener(AddStickerVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStickerSelected(int index) {
        // The sticker panel is hidden before the selection changes.
        activity.stickerPanel.hide();
        activity.selectSticker(AddStickerVideoActivity.indexOfStickerView(activity, index));
    }

    @Override
    public void onStickerDeleted(int index) {
        // The adapter is told after the removal, so the list redraws without the deleted sticker.
        activity.stickers.remove(AddStickerVideoActivity.indexOfStickerView(activity, index));
        activity.stickerAdapter.notifyDataSetChanged();
    }
}
