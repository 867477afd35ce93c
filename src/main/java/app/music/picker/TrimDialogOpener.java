/*
 * Opens the trim bottom sheet for a tapped local track. It inflates a new sheet and stores its
 * views in MusicPickerFragment's fields. It presets the range to the whole track using the
 * duration MusicLoadTask stored, and wires the range, play, pause and confirm listeners, which
 * read those fields later. It also starts a PlaybackProgressRunnable for preview playback.
 */
package app.music.picker;

import android.view.View;

import app.adapter.MusicRecyclerAdapter;
import app.gallery.AppUtils;

import com.free.video.maker.music.slide.maker.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class TrimDialogOpener implements MusicRecyclerAdapter.OnMusicItemClickListener {
    public final MusicPickerFragment fragment;

    public TrimDialogOpener(MusicPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        // Each tap creates a new dialog, which replaces the previous one in trimDialog.
        fragment.trimDialog = new BottomSheetDialog(fragment.getContext());
        //Show dialog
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
        // The fragment handles dismissal, pausing playback.
        fragment.trimDialog.setOnDismissListener(fragment);
        fragment.trimDialog.show();
        fragment.nameText.setText(fragment.musicList.get(position).title);
        // Uses the whole-second duration stored at load time rather than reading the file's
        // metadata.
        fragment.trimDuration = fragment.musicList.get(position).duration;
        fragment.endTimeText.setText(AppUtils.formatTime(fragment.trimDuration));
        fragment.startTimeText.setText(AppUtils.formatTime(0));
        fragment.durationText.setText(AppUtils.formatTime(fragment.trimDuration));
        // The range runs from 0 to trimDuration with both thumbs at the ends; for example, a 185 s
        // track gives 0 to 185, and trimEnd is set to match.
        fragment.rangeSeekBar.setRange(0, fragment.trimDuration);
        fragment.rangeSeekBar.setProgress(0, fragment.trimDuration);
        fragment.trimEnd = fragment.trimDuration;
        fragment.trimTitle = fragment.musicList.get(position).title;
        //trim range
        fragment.getActivity().runOnUiThread(new PlaybackProgressRunnable(fragment));
        //Range change
        fragment.rangeSeekBar.setOnRangeChangedListener(new PickerRangeListener(fragment));
        //Play button click
        fragment.playButton.setOnClickListener(new PlayClickListener(fragment, position));
        //Pause button click
        fragment.pauseButton.setOnClickListener(new PauseClickListener(fragment));
        //Trim button click
        fragment.trimLayout.setOnClickListener(new TrimConfirmListener(fragment, position));
    }
}
