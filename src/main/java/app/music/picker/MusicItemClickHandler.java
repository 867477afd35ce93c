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

/**
 * Online tracks: a selected item (already downloaded) opens the trim dialog, any other item is
 * downloaded first.
 */
public class MusicItemClickHandler implements MusicRecyclerAdapter.OnMusicItemClickListener {
    public final MusicOnlineFragment fragment;

    public MusicItemClickHandler(MusicOnlineFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onItemClick(int position) {
        if (fragment.musicItems.get(position).selected) {
            //Show dialog
            fragment.bottomDialog = new BottomSheetDialog(fragment.getContext());
            View view = fragment.getActivity().getLayoutInflater().inflate(R.layout.trim_music, null);
            fragment.bottomDialog.setContentView(view);
            fragment.titleView = view.findViewById(R.id.txt_name_song);
            // Mapping: artistView shows the end time, statusView the start time and timeView the
            // length. stopButton is the play icon and previewButton the pause icon.
            fragment.artistView = view.findViewById(R.id.txt_time_end_music);
            fragment.timeView = view.findViewById(R.id.txt_duration_music);
            fragment.statusView = view.findViewById(R.id.txt_time_start_music);
            fragment.stopButton = view.findViewById(R.id.img_play_music);
            fragment.previewButton = view.findViewById(R.id.img_pause_music);
            fragment.contentLayout = view.findViewById(R.id.ln_trim_music);
            fragment.rangeSeekBar = view.findViewById(R.id.rangeSeekBar);
            fragment.bottomDialog.setOnDismissListener(fragment);
            fragment.bottomDialog.show();
            fragment.titleView.setText(fragment.musicItems.get(position).title);
            // After download, path holds the local file path, which the retriever reads.
            fragment.metadataRetriever.setDataSource(fragment.musicItems.get(position).path);
            // The duration metadata is a string in milliseconds. parseInt throws if it is null or
            // not numeric.
            fragment.pathPrefix = fragment.metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // pathPrefix holds the duration text and selectedPosition the length in whole seconds,
            // e.g. "185400" gives 185.
            fragment.selectedPosition = Integer.parseInt(fragment.pathPrefix) / 1000;
            fragment.artistView.setText(AppUtils.formatTime(fragment.selectedPosition));
            fragment.statusView.setText(AppUtils.formatTime(0));
            fragment.timeView.setText(AppUtils.formatTime(fragment.selectedPosition));
            fragment.rangeSeekBar.setRange(0, fragment.selectedPosition);
            fragment.rangeSeekBar.setProgress(0, fragment.selectedPosition);
            // previewSeconds is the trim end and starts at the full length. selectedPath carries
            // the title passed to trimMusic.
            fragment.previewSeconds = fragment.selectedPosition;
            fragment.selectedPath = fragment.musicItems.get(position).title;
            //trim range
            fragment.getActivity().runOnUiThread(new PlaybackProgressTask(fragment));
            //Range change
            fragment.rangeSeekBar.setOnRangeChangedListener(new TrimRangeListener(fragment));
            // Play button click
            fragment.stopButton.setOnClickListener(new RemotePlayClickListener(fragment, position));
            // Pause button click
            fragment.previewButton.setOnClickListener(new RemoteStopClickListener(fragment));
            //Trim button click
            fragment.contentLayout.setOnClickListener(new RemoteTrimConfirmListener(fragment, position));
        } else {
            AudioInfo music = fragment.musicItems.get(position);
            String dir = CryptoUtils.toFileName(music.path);
            // The remote address sits in path. On success MusicDownloadCallback swaps it for the
            // local path.
            new Mp3DownloadTask(fragment.getActivity(), new MusicDownloadCallback(fragment, music), dir).execute(music.path);
        }
    }
}
