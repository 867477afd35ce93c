/*
 * Fetches an online track list through DataFetcher and shows it in a RecyclerView, with tracks
 * already saved in the music download folder placed first. onCreateView binds the list, loading
 * and error layouts, attaches the adapter and then calls loadMusicList. loadMusicList shows the
 * loading layout, rebuilds musicItems from the JSON reply and switches to the list or to the error
 * layout. The adapter is given musicItems, and the fetch fills that list in place before calling
 * notifyDataSetChanged. Playback belongs to the host activity, and the fragment pauses it when it
 * pauses or when the trim dialog is dismissed.
 */
package app.music.picker;

import android.content.DialogInterface;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MusicRecyclerAdapter;
import app.download.DataFetcher;
import app.gallery.StorageUtils;
import d.k.a.a.model.AudioInfo;
import app.crypto.CryptoUtils;
import com.free.video.maker.music.slide.maker.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jaygoo.widget.RangeSeekBar;
import com.video.maker.videomakerpro.SelectMusicActitvity;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MusicOnlineFragment extends Fragment implements DialogInterface.OnDismissListener {
  public static final int DEFAULT_INDEX = 0;
  public Handler handler = new Handler();
  public int trimStart = 0;

  public TextView nameText;
  public RangeSeekBar rangeSeekBar;
  public TextView durationText;
  public TextView endTimeText;
  public TextView startTimeText;
  public ImageView playButton;
  public ImageView pauseButton;
  public LinearLayout loadingLayout;
  public LinearLayout errorLayout;
  public LinearLayout trimLayout;

  public LinearLayoutManager layoutManager;

  public RecyclerView musicList;
  public BottomSheetDialog trimDialog;
  public MusicRecyclerAdapter adapter;
  public int trimEnd = 0;
  public String durationMetadata;
  public SelectMusicActitvity selectActivity;
  public String trimTitle = null;
  public int trimDuration;
  public ArrayList<AudioInfo> musicItems = new ArrayList<>();
  public MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();

  /**
   * A track counts as cached when a file named from CryptoUtils.toFileName of its remote URL plus
   * ".mp3" exists in the music download folder; loadMusicList builds the same path for cached
   * tracks, so both must change together.
   */
  public static boolean isMusicCached(MusicOnlineFragment fragment, String url) {
    return new File(StorageUtils.musicDownloadPath + File.separator + CryptoUtils.toFileName(url) + ".mp3").exists();
  }

  /**
   * Shared failure path for a fetch error, a parse error and an empty track list; clicking the
   * error layout runs loadMusicList again.
   */
  public static void showErrorLayout(MusicOnlineFragment fragment) {
    fragment.loadingLayout.setVisibility(View.GONE);
    fragment.errorLayout.setVisibility(View.VISIBLE);
    fragment.errorLayout.setOnClickListener(new RetryClickListener(fragment));
  }

  /**
   * Needs the layouts bound in onCreateView, since it uses them at once and again in the
   * callbacks.
   */
  public final void loadMusicList() {
    this.loadingLayout.setVisibility(View.VISIBLE);
    this.errorLayout.setVisibility(View.GONE);

    new DataFetcher(this.getActivity(), new DataFetcher.DataListener() {
        @Override
        public void onSuccess(String jsonString) {
          try {
            JSONObject jSONObject = new JSONObject(jsonString);
            JSONObject dataItem = jSONObject.optJSONObject("data_apps");

            // A missing "data_apps" object or "items" array makes optJSONObject or optJSONArray
            // return null, so the next call on it throws and the catch shows the error layout.
            String subUrl = dataItem.optString("sub_url");

            int cachedFileIndex = 0;
            JSONArray items = dataItem.optJSONArray("items");
            // Each fetch refills the list, so a view made again does not list the tracks twice.
            musicItems.clear();

            for (int i = 0; i < items.length(); i++) {

              AudioInfo audioInfo = new AudioInfo(true);
              audioInfo.title = items.optJSONObject(i).optString("title");
              // At this point path holds the remote URL. It is replaced by the local file path
              // once the file is cached.
              audioInfo.path = subUrl + items.optJSONObject(i).optString("file");

              audioInfo.selected = isMusicCached(MusicOnlineFragment.this, audioInfo.path);
              if (audioInfo.selected) {
                // Cached files are marked as selected
                audioInfo.path = StorageUtils.musicDownloadPath + File.separator + CryptoUtils.toFileName(audioInfo.path) + ".mp3";
                // Only cached tracks get a duration here, in whole seconds read from the local
                // file.
                audioInfo.duration = (int) StorageUtils.getAudioDurationSeconds(audioInfo.path);
                // Cached files inserted at beginning of the list
                musicItems.add(cachedFileIndex, audioInfo);
                // With items A (remote), B (cached) and C (cached), B goes to index 0, C to index
                // 1 and A stays after them, so cached tracks keep their reply order ahead of the
                // rest.
                cachedFileIndex++;

              } else {
                musicItems.add(audioInfo);
              }
            }

            // An empty items array counts as a failure and shows the error layout rather than an
            // empty list.
            if (musicItems.size() > 0) {
              loadingLayout.setVisibility(View.GONE);
              musicList.setVisibility(View.VISIBLE);
              adapter.notifyDataSetChanged();
            } else {
              showErrorLayout(MusicOnlineFragment.this);
            }

          } catch (Exception e) {
            e.printStackTrace();
            showErrorLayout(MusicOnlineFragment.this);
          }
        }

        @Override
        public void onError(String message) {
          showErrorLayout(MusicOnlineFragment.this);
        }
      })
      .fetchData("audio");
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // The cast fails if any other activity hosts the fragment; onPause and onDismiss use this
    // reference to pause playback.
    this.selectActivity = (SelectMusicActitvity)this.getActivity();
  }

  @Override
  public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    View view = layoutInflater.inflate(R.layout.fragment_music_online, viewGroup, false);
    musicList = view.findViewById(R.id.lv_music);
    errorLayout = view.findViewById(R.id.errorLayout);
    loadingLayout = view.findViewById(R.id.loadingLayout);

    musicList.setHasFixedSize(true);
    layoutManager = new LinearLayoutManager(getActivity());
    musicList.setLayoutManager(layoutManager);
    adapter = new MusicRecyclerAdapter(getActivity(), musicItems, new MusicItemClickHandler(this));
    musicList.setAdapter(adapter);

    loadMusicList();
    return view;
  }

  @Override
  public void onDismiss(DialogInterface dialogInterface) {
    // Closing the trim dialog stops the preview so it does not keep playing after the dialog is
    // gone.
    this.selectActivity.pauseMusic();
    this.trimDialog.dismiss();
  }

  @Override
  public void onPause() {
    super.onPause();
    this.selectActivity.pauseMusic();
  }
}
