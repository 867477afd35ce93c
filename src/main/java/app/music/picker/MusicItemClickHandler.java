/*
 * Handles taps on rows of MusicOnlineFragment's music list. A row marked selected, as
 * MusicDownloadCallback marks it after a download, opens a trim bottom sheet. The sheet's views go
 * into the fragment's public fields and are filled from the file's own duration metadata. The
 * remote play, stop, range and confirm listeners then read those fields. Any other row starts an
 * Mp3DownloadTask instead; on success its callback marks the row selected and points path at the
 * local file, so the next tap on that row opens the sheet.
 */
package app.music.picker;

import android.media.MediaMetadataRetriever;
import android.view.View;

import app.adapter.MusicRecyclerAdapter;
import app.crypto.CryptoUtils;
import app.download.Mp3DownloadTask;
import app.gallery.AppUtils;
import d.k.a.a.model.AudioInfo;

import com.free.video.maker.music.slide.maker.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class MusicItemClickHandler implements MusicRecyclerAdapter.OnMusicItemClickListener {
    public final MusicOnlineFragment fragment;

    public MusicItemClickHandler(MusicOnlineFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each tap builds a new dialog and overwrites the fragment's view fields; the listeners
     * created below reach views through those fields, so they act on the most recently opened
     * sheet.
     */
    @Override public void onItemClick(int position) {
        if (fragment.musicItems.get(position).selected) {
            //Show dialog
            fragment.trimDialog = new BottomSheetDialog(fragment.getContext());
            View view = fragment.getActivity().getLayoutInflater().inflate(R.layout.trim_music, null);
            fragment.trimDialog.setContentView(view);
            fragment.nameText = view.findViewById(R.id.txt_name_song);
            fragment.endTimeText = view.findViewById(R.id.txt_time_end_music);
            fragment.durationText = view.findViewById(R.id.txt_duration_music);
            fragment.startTimeText = view.findViewById(R.id.txt_time_start_music);
            fragment.playButton = view.findViewById(R.id.img_play_music);
            fragment.pauseButton = view.findViewById(R.id.img_pause_music);
            fragment.trimLayout = view.findViewById(R.id.ln_trim_music);
            fragment.rangeSeekBar = view.findViewById(R.id.rangeSeekBar);
            // Closing the sheet, however it happens, calls the fragment's onDismiss.
            fragment.trimDialog.setOnDismissListener(fragment);
            fragment.trimDialog.show();
            fragment.nameText.setText(fragment.musicItems.get(position).title);
            // After download, path holds the local file path, which the retriever reads.
            fragment.metadataRetriever.setDataSource(fragment.musicItems.get(position).path);
            fragment.durationMetadata = fragment.metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // trimDuration is the length in whole seconds, e.g. "185400" gives 185.
            fragment.trimDuration = Integer.parseInt(fragment.durationMetadata) / 1000;
            fragment.endTimeText.setText(AppUtils.formatTime(fragment.trimDuration));
            fragment.startTimeText.setText(AppUtils.formatTime(0));
            fragment.durationText.setText(AppUtils.formatTime(fragment.trimDuration));
            // The seek bar spans whole seconds from 0 to the track length and starts with the full
            // range selected, so trimEnd is set to that length below.
            fragment.rangeSeekBar.setRange(0, fragment.trimDuration);
            fragment.rangeSeekBar.setProgress(0, fragment.trimDuration);
            // trimEnd starts at the full length. trimTitle carries the title passed to trimMusic.
            fragment.trimEnd = fragment.trimDuration;
            fragment.trimTitle = fragment.musicItems.get(position).title;
            //trim range
            fragment.getActivity().runOnUiThread(new PlaybackProgressTask(fragment));
            //Range change
            fragment.rangeSeekBar.setOnRangeChangedListener(new TrimRangeListener(fragment));
            // Play button click
            fragment.playButton.setOnClickListener(new RemotePlayClickListener(fragment, position));
            // Pause button click
            fragment.pauseButton.setOnClickListener(new RemoteStopClickListener(fragment));
            //Trim button click
            fragment.trimLayout.setOnClickListener(new RemoteTrimConfirmListener(fragment, position));
        } else {
            AudioInfo music = fragment.musicItems.get(position);
            // The target name is computed from the remote address while path still holds that
            // address.
            String dir = CryptoUtils.toFileName(music.path);
            // The remote address sits in path. On success MusicDownloadCallback swaps it for the
            // local path.
            new Mp3DownloadTask(fragment.getActivity(), new MusicDownloadCallback(fragment, music), dir).execute(music.path);
        }
    }
}
