/*
 * Confirm button of the local trim sheet. A range whose start is not before its end gets the
 * time_min toast. Otherwise the sheet closes, preview pauses, and trimMusic receives the track's
 * path, the title, the range in seconds and the track's content uri.
 */
package app.music.picker;

import android.view.View;

import app.gallery.ToastHelper;

import com.free.video.maker.music.slide.maker.R;

public class TrimConfirmListener implements View.OnClickListener {
    public final MusicPickerFragment fragment;
    public final int position;

    public TrimConfirmListener(MusicPickerFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override public void onClick(View v) {
        if (fragment.trimStart >= fragment.trimEnd) {
            ToastHelper.getInstance(fragment.getContext()).showMessage(fragment.getActivity().getResources().getString(R.string.time_min));
        } else {
            // Dismissing also fires the fragment's onDismiss, which pauses the player as well.
            fragment.trimDialog.dismiss();
            fragment.activity.pauseMusic();
            fragment.activity.trimMusic(fragment.musicList.get(position).path, fragment.trimTitle, fragment.trimStart, fragment.trimEnd, fragment.musicList.get(position).uri);
        }
    }
}
