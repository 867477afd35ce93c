/*
 * Lets the user pick a song from two tabs, cut a time range out of it and return the cut file to
 * the caller. trimMusic copies the source into StorageUtils.tempAudioPath on a background task,
 * reading either from a file path or through a content Uri. It then hands an ffmpeg command to
 * ffmpegRunner. trimCallback, attached in onCreate, receives the return code, closes the progress
 * dialog and on success finishes with audioPath and musicTitle as the result. mediaPlayer is
 * paused in onPause and released by the toolbar back button, so pauseMusic and seekMusic check it
 * for null.
 */
package com.video.maker.videomakerpro;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.free.video.maker.music.slide.maker.R;
import com.google.android.material.tabs.TabLayout;

import app.adapter.TabPagerAdapter;
import app.download.AsyncTaskCoroutine;
import app.gallery.AppUtils;
import app.gallery.StorageUtils;
import app.listener.MusicPageChangeListener;
import app.listener.ToolbarActivity;
import app.music.picker.MusicOnlineFragment;
import app.music.picker.MusicPickerFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class SelectMusicActitvity extends ToolbarActivity {
    /**
     * Not set in this class. seekMusic seeks only while it is true, since seeking an unprepared
     * MediaPlayer is an illegal state.
     */
    public boolean prepared;
    public boolean isPaused;
    public TabPagerAdapter pagerAdapter;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    public MediaPlayer mediaPlayer = new MediaPlayer();
    public String audioPath = "";

    public String musicTitle;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_music);
        this.viewPager = findViewById(R.id.viewpager);
        this.tabLayout = findViewById(R.id.tabs);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        // Both lists are filled in the same order, LIBRARY then MY MUSIC, so index i of each
        // belongs to the same tab.
        pagerAdapter.fragments.add(new MusicOnlineFragment());
        pagerAdapter.titles.add("LIBRARY");

        pagerAdapter.fragments.add(new MusicPickerFragment());
        pagerAdapter.titles.add("MY MUSIC");
        viewPager.setAdapter(pagerAdapter);
        this.tabLayout.setupWithViewPager(this.viewPager);
        this.viewPager.addOnPageChangeListener(new MusicPageChangeListener(this));
        initViews();
        String title = getString(R.string.title_select_music);
        titleView.setText(title);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a player that is playing is paused, released and set to null. pauseMusic
                // and seekMusic check for null afterwards.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                onBackPressed();
            }
        };
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(onClickListener);
        // Routes ffmpegRunner's completion to trimCallback, which ends this screen on success.
        ffmpegRunner.callback = trimCallback;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bundle.getInt("time_t");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    public void pauseMusic() {
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
        }
    }

    @Override
    public void onPause() {
        // Silences playback when the screen leaves the foreground; the player is kept, not
        // released.
        pauseMusic();
        super.onPause();
    }

    public void seekMusic(int positionMs) {
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null && this.prepared) {
            mediaPlayer.seekTo(positionMs);
        }
    }

    public ExecuteCallback trimCallback = new ExecuteCallback() {
        @Override
        public void apply(long executionId, int returnCode) {
            // Every return code closes the dialog; only code 0 (success) returns a result, so after
            // a failure the user stays on this screen and can pick again.
            SelectMusicActitvity.this.progressDialog.dismiss();
            if (returnCode == 0) {
                // Matches the output file named in the command built in onPostExecute.
                SelectMusicActitvity.this.audioPath = StorageUtils.tempVideoPath + File.separator + "music.mp3";
                Intent intent = new Intent();
                intent.putExtra("audioPath", SelectMusicActitvity.this.audioPath);
                intent.putExtra("musicTitle", SelectMusicActitvity.this.musicTitle);
                SelectMusicActitvity.this.setResult(RESULT_OK, intent);
                SelectMusicActitvity.this.finish();
            }
        }
    };

    /**
     * timeStart and timeEnd are in whatever units AppUtils.formatTime takes, and the cut length is
     * timeEnd - timeStart. For example, 10 and 40 give -ss formatTime(10) -t formatTime(30). A
     * non-null uri means the source is read through the ContentResolver, and path then only
     * supplies the extension.
     */
    public void trimMusic(final String path, String musicName, final int timeStart, final int timeEnd, final Uri uri) {
        this.musicTitle = musicName;
        new AsyncTaskCoroutine<String, String>() {
            @Override
            public void onPreExecute() {
                // Made non-cancelable so the user cannot leave while copying and trimming;
                // trimCallback is what dismisses it.
                SelectMusicActitvity.this.progressDialog = new ProgressDialog(SelectMusicActitvity.this);
                SelectMusicActitvity.this.progressDialog.setTitle("Trim Music");
                SelectMusicActitvity.this.progressDialog.setMessage("Please wait..");
                SelectMusicActitvity.this.progressDialog.setCancelable(false);
                SelectMusicActitvity.this.progressDialog.show();
            }

            @Override
            public String doInBackground(String... strings) {
                String outFilePath = null;
                if (uri == null) {
                    // The extension is everything after the last dot. With no dot, lastIndexOf
                    // gives -1 and the whole path is used.
                    String fileExtension = path.substring(path.lastIndexOf(".") + 1);
                    String musicDir = StorageUtils.tempAudioPath;
                    outFilePath = musicDir + File.separator + "music." + fileExtension;
                    try {
                        File outDir = new File(musicDir);
                        if (!outDir.exists()) {
                            outDir.mkdirs();
                        }
                        // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                        InputStream in = new FileInputStream(path);
                        OutputStream out = new FileOutputStream(outFilePath);
                        byte[] buffer = new byte[1024];
                        while (true) {
                            int read = in.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            out.write(buffer, 0, read);
                        }
                        in.close();
                        out.flush();
                        out.close();
                    } catch (FileNotFoundException e) {
                        Log.e("///////// ", e.getMessage());
                    } catch (Exception e) {
                        Log.e("///////// ", e.getMessage());
                    }
                } else {
                    String fileExtension = path.substring(path.lastIndexOf(".") + 1);
                    try {
                        InputStream input = SelectMusicActitvity.this.getContentResolver().openInputStream(uri);
                        outFilePath = StorageUtils.writeMusicStream(input, fileExtension, StorageUtils.tempAudioPath);
                    } catch (FileNotFoundException e) {
                        outFilePath = "";
                        e.printStackTrace();
                    }
                }
                // After a failed copy, the file branch still returns the planned path and the Uri
                // branch returns an empty string. onPostExecute runs ffmpeg either way, and a
                // non-zero return code only closes the dialog.
                return outFilePath;
            }

            @Override
            public void onPostExecute(String copyPath) {
                // -ss placed before -i seeks the input, -t sets the length, -acodec copy cuts
                // without re-encoding, and -y overwrites any music.mp3 left by an earlier trim.
                SelectMusicActitvity.this.ffmpegRunner.execute((((("-ss " + AppUtils.formatTime(timeStart) + " -t " + AppUtils.formatTime(timeEnd - timeStart) + " -i ") + copyPath + " ") + "-acodec copy ") + StorageUtils.tempVideoPath) + File.separator + "music.mp3 -y");
            }
        }.execute(new String[0]);
    }
}
