package app.music.picker;

import app.gallery.AppUtils;

import com.jaygoo.widget.RangeSeekBar;

public class TrimRangeListener implements com.jaygoo.widget.OnRangeChangedListener {
    public final MusicOnlineFragment fragment;

    public TrimRangeListener(MusicOnlineFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * trimStart is the start and trimEnd the end, both in whole seconds. The preview seeks
     * to the start, e.g. 12.7 gives 12000 ms.
     */
    @Override public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
        fragment.trimStart = (int) min;
        fragment.trimEnd = (int) max;
        fragment.selectActivity.seekMusic(fragment.trimStart * 1000);
        fragment.endTimeText.setText(AppUtils.formatTime((int) max));
        fragment.startTimeText.setText(AppUtils.formatTime((int) min));
        fragment.durationText.setText(AppUtils.formatTime((int) (max - min)));
    }

    @Override public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
    }

    @Override public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
    }
}
