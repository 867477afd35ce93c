/*
 * Confirm button of the online trim sheet. It rejects a range whose start is not before its end
 * with a toast; otherwise it closes the sheet, pauses preview and passes the downloaded file path,
 * title and range to trimMusic with a null uri.
 */
package app.music.picker;

import android.view.View;

import app.gallery.ToastHelper;

import com.free.video.maker.music.slide.maker.R;

public class RemoteTrimConfirmListener implements View.OnClickListener {
    public final MusicOnlineFragment fragment;
    public final int position;

    public RemoteTrimConfirmListener(MusicOnlineFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override public void onClick(View v) {
        // Equal bounds count as invalid; for example, 30 to 30 shows the time_min message.
        if (fragment.trimStart >= fragment.trimEnd) {
            ToastHelper.getInstance(fragment.getContext()).showMessage(fragment.getActivity().getResources().getString(R.string.time_min));
        } else {
            fragment.trimDialog.dismiss();
            fragment.selectActivity.pauseMusic();
            fragment.selectActivity.trimMusic(fragment.musicItems.get(position).path, fragment.trimTitle, fragment.trimStart, fragment.trimEnd, null);
        }
    }
}
