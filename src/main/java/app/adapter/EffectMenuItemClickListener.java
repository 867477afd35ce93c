/*
 * Applies the effect chosen in the popup built by EffectMoreClickListener to the sticker at
 * position, then replays the preview from that sticker's start. The chosen title is matched back
 * to its index in adapter.effectNames. The adapter's listener is cast to
 * AddStickerFrameChangeListener to reach the editing activity, so a listener of any other type
 * throws ClassCastException.
 */
package app.adapter;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import app.listener.AddStickerFrameChangeListener;
import d.k.a.a.model.StickerItem;

public class EffectMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    public final VideoStickerAdapter adapter;
    public final int position;

    public EffectMenuItemClickListener(VideoStickerAdapter adapter,int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        String effect = (String) item.getTitle();
        StickerItem stickerItem = adapter.videoStickers.get(position);
        // Falls back to 0 when no name matches; if two names are equal, the first match wins.
        int effectIndex = 0;
        for(int i=0;i<adapter.effectNames.length;i++){
            if(adapter.effectNames[i].equals(effect)){
                effectIndex = i; break;
            }
        }
        stickerItem.effectIndex = effectIndex;

        int time = adapter.videoStickers.get(position).startTime;

        AddStickerFrameChangeListener frameListener = (AddStickerFrameChangeListener) adapter.listener;
        // Matrices are recomputed after effectIndex changes and before playback restarts.
        frameListener.activity.computeStickerMatrices();
        frameListener.activity.currentFrame = time;
        frameListener.activity.musicPlayer.pause();
        // currentFrame counts frames, and dividing by 30f converts at 30 frames per second, so
        // frame 90 seeks to 3.0.
        frameListener.activity.musicPlayer.seekTo(frameListener.activity.currentFrame / 30f);
        frameListener.activity.musicPlayer.play();
        frameListener.activity.previewVideo.setPlaying(true);
        // The play button and rootLayout are hidden while the preview plays, and sticker editing
        // is switched off.
        frameListener.activity.playButton.setVisibility(View.GONE);
        frameListener.activity.rootLayout.setVisibility(View.GONE);
        frameListener.activity.previewVideo.setEditSticker(false);
        // Rebinds so the effect label reads effectNames[effectIndex].
        adapter.notifyDataSetChanged();
        return true;
    }
}
