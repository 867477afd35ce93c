/*
 * Lists the .mp4 files in the app's video folder, newest first, in a RecyclerView whose row
 * callback is a VideoItemListener holding this activity. loadVideos fills the shared videoList in
 * place rather than replacing it, and the adapter is then told to redraw. onCreate builds the view
 * and loads once. onResume builds a new adapter over the same list and shows the empty view when
 * there is nothing to list. When a screen started through activityResultLauncher returns
 * RESULT_OK, the list is reloaded and redrawn.
 */
package com.video.maker.videomakerpro;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.free.video.maker.music.slide.maker.R;

import app.adapter.VideoListAdapter;
import app.data.RandomUtils;
import app.gallery.StorageUtils;
import app.listener.ToolbarActivity;
import d.k.a.a.model.VideoClip;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MyVideoActivity extends ToolbarActivity {
    public static final int DEFAULT_INDEX = 0;
    public LinearLayout emptyLayout;
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView recyclerView;
    public VideoListAdapter adapter;
    /**
     * Handed to VideoListAdapter; loadVideos clears and refills this same instance instead of
     * assigning a new list.
     */
    public ArrayList<VideoClip> videoList = new ArrayList<>();

    public ActivityResultLauncher<Intent> activityResultLauncher;

    /**
     * The row callback of VideoListAdapter: a tap on a row opens the video through this activity.
     */
    public static class VideoItemListener implements VideoListAdapter.VideoItemCallback {
        public final MyVideoActivity activity;

        public VideoItemListener(MyVideoActivity activity) {
            this.activity = activity;
        }
    }

    public MyVideoActivity() {
        // Registered in the constructor because the Activity Result API requires registration
        // before the activity is started. Cancelled or failed results are ignored.
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                loadVideos();
                // adapter is non-null here once onCreate has run setupRecyclerView.
                adapter.notifyDataSetChanged();
            }
        });
    }

    public final void setupRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Each call makes a new adapter and listener over the same videoList; onResume calls this
        // again after onCreate already did.
        adapter = new VideoListAdapter(videoList, this);
        adapter.itemCallback = new VideoItemListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Scans StorageUtils.myVideoPath, turns each readable video into a VideoClip, sorts newest
     * first, then writes the result plus ad placeholders into videoList. Only the exact endings
     * .mp4 and .MP4 match, so a name like clip.Mp4 is skipped.
     */
    public final void loadVideos() {
        ArrayList<VideoClip> clips = new ArrayList<>();
        File[] fileList = new File(StorageUtils.myVideoPath).listFiles();
        // listFiles returns null when the path is missing or is not a directory; videoList is then
        // simply cleared below.
        if (fileList != null) {
            for (int i = 0; i < fileList.length; i++) {
                File file = fileList[i];
                if (file.getName().endsWith(".mp4") || file.getName().endsWith(".MP4")) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                    SimpleDateFormat displayFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
                    String path = file.getAbsolutePath();
                    VideoClip clip = null;
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    try {
                        mediaMetadataRetriever.setDataSource(path);
                        // If the duration metadata is null or not numeric, Long.parseLong throws
                        // NumberFormatException, a RuntimeException, so clip stays null and the
                        // file is left out. A bad path in setDataSource is caught the same way.
                        long videoDuration = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        Date date = new Date(file.lastModified());
                        // The compact 14-digit timestamp goes into the field read back as dateKey
                        // by the sort below. Its digit order matches time order, so comparing the
                        // numbers compares the times.
                        clip = new VideoClip(file.getName(), path, simpleDateFormat.format(date), videoDuration, displayFormat.format(date));
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    } finally {
                        // The reader holds native resources, so it is released for every file,
                        // read or not.
                        try {
                            mediaMetadataRetriever.release();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (clip != null) {
                        clips.add(clip);
                    }
                }
            }
        }
        videoList.clear();
        // Sort newest first by the yyyyMMddHHmmss timestamp key
        ArrayList<VideoClip> sortedClips = new ArrayList<>();
        // Insertion sort: each clip goes before the first sorted clip with a strictly smaller key,
        // otherwise at the end. Example: keys arriving as 5, 9, 7 give [5], then [9,5], then
        // [9,7,5]. A tie is not greater, so equal keys keep their arrival order.
        for (int i = 0; i < clips.size(); i++) {
            boolean insertInListFlag = false;
            long currentVideoModifiedTime = Long.parseLong(clips.get(i).dateKey);
            if (!sortedClips.isEmpty()) {
                int j = 0;
                while (true) {
                    if (j >= sortedClips.size()) {
                        break;
                    } else if (currentVideoModifiedTime > Long.parseLong(sortedClips.get(j).dateKey)) {
                        sortedClips.add(j, clips.get(i));
                        insertInListFlag = true;
                        break;
                    } else {
                        j++;
                    }
                }
                if (!insertInListFlag) {
                    sortedClips.add(clips.get(i));
                }
            } else {
                sortedClips.add(clips.get(i));
            }
        }
        videoList.addAll(sortedClips);
        if (!videoList.isEmpty()) {
            // Insert an ad placeholder every 8 items, starting at a random offset
            int adOffSet = RandomUtils.INSTANCE.randomInt(0, 3);
            for (int i2 = 0; i2 < videoList.size(); i2++) {
                if ((i2 -adOffSet) % 8 == 0) {
                    videoList.add(i2, new VideoClip(true));
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP closes any activities above an existing MainActivity in the task instead of
        // stacking another copy; finish then removes this screen as well.
        Intent intent = new Intent(MyVideoActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_video);
        initViews();
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back button takes the same route to MainActivity as the system back
                // key.
                onBackPressed();
            }
        };
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(onClickListener);
        String title = getString(R.string.btn_my_video);
        titleView.setText(title);
        setupRecyclerView();
        loadVideos();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the adapter is rebuilt here; the list is not reloaded, so files added while this
        // screen was away appear only after a RESULT_OK return or a fresh onCreate.
        setupRecyclerView();
        File[] list = new File(StorageUtils.myVideoPath).listFiles();
        LinearLayout linearLayout = findViewById(R.id.empty);
        this.emptyLayout = linearLayout;
        // The empty view shows when the folder is empty or none of its files is a readable
        // video, so videoList is empty.
        if (list == null || list.length <= 0 || videoList.isEmpty()) {
            linearLayout.setVisibility(View.VISIBLE);
            return;
        }
        linearLayout.setVisibility(View.GONE);
    }
}
