package app.music.picker;

import app.gallery.AppUtils;

import com.jaygoo.widget.RangeSeekBar;

public class TrimRangeListener implements com.jaygoo.widget.OnRangeChangedListener {
    public final MusicOnlineFragment fragment;

    public TrimRangeListener(MusicOnlineFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * tickCount is the start and previewSeconds the end, both in whole seconds. The preview seeks
     * to the start, e.g. 12.7 gives 12000 ms.
     */
    @Override public void onRangeChanged(RangeSeekBar view, float min, float max, boolean bool) {
        fragment.tickCount = (int) min;
        fragment.previewSeconds = (int) max;
        fragment.selectActivity.seekMusic(fragment.tickCount * 1000);
        fragment.artistView.setText(AppUtils.formatTime((int) max));
        fragment.statusView.setText(AppUtils.formatTime((int) min));
        fragment.timeView.setText(AppUtils.formatTime((int) (max - min)));
    }

    @Override public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
    }

    @Override public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
    }
}
