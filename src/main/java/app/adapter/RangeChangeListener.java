/*
 * Keeps one sticker's start and end times in step with its row's range bar, and makes that row the
 * selected one when a drag starts. Each changed bound is truncated to int and stored on the item.
 * It is then sent as a frame to show to the adapter's listener, which must be an
 * AddStickerFrameChangeListener.
 */
package app.adapter;

import com.jaygoo.widget.RangeSeekBar;

import app.listener.AddStickerFrameChangeListener;
import d.k.a.a.model.StickerItem;

public class RangeChangeListener implements com.jaygoo.widget.OnRangeChangedListener {

    public final VideoStickerAdapter adapter;
    public final StickerItem item;
    public final int position;

    public RangeChangeListener(VideoStickerAdapter adapter, StickerItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
        // A float is compared with an int here. A fractional max such as 12.6 never equals the
        // stored 12, so every callback at that value sends frame 12 again.
        if (item.endTime != max) {
            item.endTime = (int) max;
            ((AddStickerFrameChangeListener) adapter.listener).onFrameChanged(item.endTime);
        }
        // The start is checked after the end, so when both bounds move in one callback the preview
        // ends on the start frame.
        if (item.startTime != min) {
            item.startTime = (int) min;
            ((AddStickerFrameChangeListener) adapter.listener).onFrameChanged(item.startTime);
        }
    }

    /**
     * Makes this row the only selected one: its stickerView starts, every other one stops, then all
     * rows rebind. Does nothing if this row is already selected.
     */
    @Override
    public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
        if (!adapter.videoStickers.get(position).selected) {
            for (int i = 0; i < adapter.videoStickers.size(); i++) {
                if (i == position) {
                    adapter.videoStickers.get(i).selected = true;
                    adapter.videoStickers.get(i).stickerView.showControls();
                }else {
                    adapter.videoStickers.get(i).selected = false;
                    adapter.videoStickers.get(i).stickerView.hideControls();
                }

            }

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Nothing happens when dragging stops; the times were already stored during the drag.
     */
    @Override
    public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

    }


}
