/*
 * Pauses the music screen's player when another pager page is selected; the scroll callbacks do
 * nothing.
 */
package app.listener;

import androidx.viewpager.widget.ViewPager;

import com.video.maker.videomakerpro.SelectMusicActitvity;

public class MusicPageChangeListener implements ViewPager.OnPageChangeListener {
    public final SelectMusicActitvity activity;

    public MusicPageChangeListener(SelectMusicActitvity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        SelectMusicActitvity act = activity;
        // The null check covers a player that has not been created yet, and pause is called only
        // while it is playing.
        if (act.mediaPlayer != null && act.mediaPlayer.isPlaying()) {
            activity.mediaPlayer.pause();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
