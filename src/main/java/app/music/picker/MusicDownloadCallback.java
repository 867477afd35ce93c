package app.music.picker;

import app.download.DownloadCallbacks;
import app.gallery.StorageUtils;
import app.gallery.ToastHelper;
import d.k.a.a.model.AudioInfo;

/**
 * Turns a downloaded online item into a playable local one.
 */
public class MusicDownloadCallback implements DownloadCallbacks.DownloadCallback {
    public final MusicOnlineFragment fragment;
    public final AudioInfo music;

    public MusicDownloadCallback(MusicOnlineFragment fragment, AudioInfo music) {
        this.fragment = fragment;
        this.music = music;
    }

    /**
     * Shows a fixed message whatever mess contains.
     */
    @Override public void onFailed(String mess) {
        ToastHelper.getInstance(fragment.getActivity())
                .showMessage("Download fail");
    }

    /**
     * path becomes the local file path and selected is set, so the next tap opens the trim dialog.
     */
    @Override public void onDownloaded(String url) {
        music.selected = true;
        music.path = url;
        music.duration = (int) StorageUtils.getAudioDurationSeconds(url);
        fragment.adapter.notifyDataSetChanged();
    }
}
