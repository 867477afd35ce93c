package app.music.picker;

import app.gallery.AppUtils;

import com.jaygoo.widget.RangeSeekBar;

public class TrimRangeListener implements d.e.a.a {
    public final MusicOnlineFragment fragment;

    public TrimRangeListener(MusicOnlineFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * tickCount is the start and previewSeconds the end, both in whole seconds. The preview seeks
     * to the start, e.g. 12.7 gives 12000 ms.
     */
    @Override public void a(RangeSeekBar view, float min, float max, boolean bool) {
        fragment.tickCount = (int) min;
        fragment.previewSeconds = (int) max;
        fragment.selectActivity.seekMusic(fragment.tickCount * 1000);
        fragment.artistView.setText(AppUtils.formatTime((int) max));
        fragment.statusView.setText(AppUtils.formatTime((int) min));
        fragment.timeView.setText(AppUtils.formatTime((int) (max - min)));
    }

    @Override public void b(RangeSeekBar view, boolean isLeft) {
    }

    @Override public void c(RangeSeekBar view, boolean isLeft) {
    }
}
