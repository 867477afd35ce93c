/*
 * Lists local music tracks and lets the user trim one before it is used. onCreateView builds the
 * list with a MusicRecyclerAdapter over musicList and a TrimDialogOpener, then runs MusicLoadTask
 * to fill musicList. The trim sheet's views, the chosen range in seconds (trimStart, trimEnd) and
 * trimTitle sit in public fields. TrimDialogOpener and PickerRangeListener write these fields, and
 * the play, pause, progress and confirm listeners read them. Playback lives on the host
 * SelectMusicActitvity, which is paused when the sheet closes or the fragment pauses.
 */
package app.music.picker;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MusicRecyclerAdapter;
import app.download.AsyncTaskCoroutine;
import d.k.a.a.model.AudioInfo;

import com.free.video.maker.music.slide.maker.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jaygoo.widget.RangeSeekBar;
import com.video.maker.videomakerpro.SelectMusicActitvity;

import java.util.ArrayList;
import java.util.List;

public class MusicPickerFragment extends Fragment implements DialogInterface.OnDismissListener{
    public RecyclerView recyclerView;
    public MusicRecyclerAdapter adapter;

    public LinearLayout emptyLayout;
    /**
     * Set by a cast in onCreate, so a host that is not a SelectMusicActitvity makes onCreate throw
     * ClassCastException.
     */
    public SelectMusicActitvity activity;
    public static final int defaultIndex = 0;
    /**
     * Stays the same object for the fragment's lifetime; the adapter receives this reference and
     * MusicLoadTask refills it in place.
     */
    public ArrayList<AudioInfo> musicList = new ArrayList<>();
    public LinearLayoutManager layoutManager;

    public TextView nameText;
    public TextView endTimeText;
    public TextView durationText;
    public TextView startTimeText;
    public ImageView playButton;
    public ImageView pauseButton;
    public LinearLayout trimLayout;
    public RangeSeekBar rangeSeekBar;
    public BottomSheetDialog trimDialog;
    /**
     * Track length in whole seconds, and the upper bound of the seek bar.
     */
    public int trimDuration;
    /**
     * Bound to the thread that creates the fragment; PlaybackProgressRunnable reposts itself on it
     * every second.
     */
    public Handler handler = new Handler();
    public String trimTitle;
    public AsyncTaskCoroutine<Void, List<AudioInfo>> loadTask;

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (SelectMusicActitvity) getActivity();
    }

    @Override @Nullable public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_music, container, false);
        recyclerView = rootView.findViewById(R.id.lv_music);
        emptyLayout = rootView.findViewById(R.id.emty);
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new MusicRecyclerAdapter(getActivity(), musicList, new TrimDialogOpener(this));
        recyclerView.setAdapter(adapter);

        //Load music
        loadTask = new MusicLoadTask(this);
        loadTask.execute();

        loadTask = new MusicLoadTask(this);
        loadTask.execute();
        return rootView;
    }

    /**
     * Pauses the activity's player whenever the trim sheet closes.
     */
    @Override public void onDismiss(DialogInterface dialogInterface) {
        activity.pauseMusic();
        trimDialog.dismiss();
    }

    /**
     * Start of the trim range in whole seconds; play starts at this value times 1000 ms, and
     * trimMusic receives it as the start.
     */
    public int trimStart = 0;

    /**
     * End of the trim range in whole seconds; TrimDialogOpener sets it to the full length, and
     * PlaybackProgressRunnable pauses playback once it is reached.
     */
    public int trimEnd = 0;

    /**
     * Stops preview playback when the fragment leaves the foreground.
     */
    @Override public void onPause() {
        super.onPause();
        activity.pauseMusic();
    }
}
