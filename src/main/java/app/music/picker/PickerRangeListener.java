/*
 * Keeps MusicPickerFragment's trim range and its three time labels in step with the seek bar, and
 * seeks preview playback to the new start.
 */
package app.music.picker;

import app.gallery.AppUtils;

import com.jaygoo.widget.RangeSeekBar;

public class PickerRangeListener implements com.jaygoo.widget.OnRangeChangedListener {
    public final MusicPickerFragment fragment;

    public PickerRangeListener(MusicPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
        // Fractions are dropped; for example, min 12.7 and max 60.2 give trimStart 12, trimEnd 60,
        // a seek to 12000 ms, and a duration label of 47, from 47.5.
        fragment.trimStart = (int) min;
        fragment.trimEnd = (int) max;
        fragment.activity.seekMusic(fragment.trimStart * 1000);
        fragment.endTimeText.setText(AppUtils.formatTime((int) max));
        fragment.startTimeText.setText(AppUtils.formatTime((int) min));
        fragment.durationText.setText(AppUtils.formatTime((int) (max - min)));
    }

    @Override public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
    }

    @Override public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
    }
}
