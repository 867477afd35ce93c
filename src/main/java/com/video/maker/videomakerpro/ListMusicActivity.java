/*
 * Lists the MP3 files found under the app's music folder and opens a chosen one in an external
 * audio player. On creation, LoadMusicTask scans the folder on a pool thread through
 * collectMusicFiles, builds one MediaEntry per file with its size, duration and modification time,
 * and then fills the list on the UI thread. A tap resolves the file to a MediaStore content URI
 * and hands it to a viewer, while the back key and toolbar home return to MainActivity.
 */
package com.video.maker.videomakerpro;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.free.video.maker.music.slide.maker.R;
import com.safedk.android.utils.Logger;

import app.listener.ToolbarActivity;
import app.adapter.MusicListAdapter;
import d.k.a.a.model.MediaEntry;
import app.gallery.AppUtils;
import app.gallery.StorageUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ListMusicActivity extends ToolbarActivity implements AdapterView.OnItemClickListener {
    /**
     * durationSeconds, duration and filePath are overwritten for each scanned file, so after a
     * scan they hold the values of the last file.
     */
    public int durationSeconds;
    public String duration;
    public String durationText;
    public String filePath;
    public LinearLayout emptyView;
    public MusicListAdapter adapter;
    public ListView listView;
    /**
     * Backs the adapter; it is cleared and refilled only in onPostExecute, and onItemClick indexes
     * it by list position.
     */
    public ArrayList<MediaEntry> items = new ArrayList<>();
    public LinearLayout progressView;

    public class LoadMusicTask extends AsyncTask<String, String, List<MediaEntry>> {
        LoadMusicTask() {
        }

        public void onPreExecute() {
            super.onPreExecute();
            progressView.setVisibility(View.VISIBLE);
        }

        /**
         * The params are ignored; the folder always comes from StorageUtils.myMusicPath.
         */
        public List<MediaEntry> doInBackground(String... params) {
            File file = new File(StorageUtils.myMusicPath);
            List<MediaEntry> arrayList = new ArrayList<>();
            // Entries keep the traversal order of collectMusicFiles; nothing is sorted.
            ArrayList<File> mediaFiles = collectMusicFiles(file);
            for (int i = 0; i < mediaFiles.size(); i++) {
                filePath = mediaFiles.get(i).getPath();
                String fileName = mediaFiles.get(i).getName();
                // size in megabytes, rounded to two decimals
                String size = String.valueOf(Math.round((int) new File(mediaFiles.get(i).getPath()).length()
                        / 1048576.0f * 100.0f) / 100.0f);
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                try {
                    mediaMetadataRetriever.setDataSource(filePath);
                    // The duration is in milliseconds. It can be null when the file has no readable
                    // duration.
                    duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                } catch (RuntimeException e) {
                    // A file that cannot be read is listed as one without a duration.
                    duration = null;
                }
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
                String modifiedDate = simpleDateFormat.format(new Date(new File(filePath).lastModified()));
                // A missing or zero duration leaves the time out of the label rather than showing
                // 0.
                if (duration == null || duration.equals("0")) {
                    arrayList.add(new MediaEntry(filePath, fileName, size + "Mb", modifiedDate));
                } else {
                    // For example, "185000" ms becomes 185 seconds before formatting; the
                    // remainder below one second is dropped.
                    durationText = AppUtils.formatTime(durationSeconds = Integer.parseInt(duration) / 1000);
                    arrayList.add(new MediaEntry(filePath, fileName, durationText + "   " + size + "Mb", modifiedDate));
                }
            }
            return arrayList;
        }

        public void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
        }

        public void onPostExecute(List<MediaEntry> result) {
            super.onPostExecute(result);
            items.clear();
            if (result != null && result.size() > 0) {
                items.addAll(result);
            }
            // A new adapter is built on every load, but it is attached to the list only when there
            // is at least one item; otherwise the empty view is shown instead.
            adapter = new MusicListAdapter(ListMusicActivity.this, items);
            if (items.size() > 0) {
                emptyView.setVisibility(View.GONE);
                listView.setAdapter(adapter);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Walks the tree depth first and returns a flat list. Hidden directories are skipped, while a
     * file is kept when its path ends in "mp3" or "MP3", without checking for a dot, so "Mp3" does
     * not match. An unreadable or missing folder yields an empty list.
     */
    public ArrayList<File> collectMusicFiles(File file) {
        ArrayList<File> files = new ArrayList<>();
        File[] musicFiles = file.listFiles();
        if (musicFiles == null) {
            return files;
        }
        int length = musicFiles.length;
        for (int i = 0; i < length; i++) {
            File f = musicFiles[i];
            if (f.isDirectory() && !f.isHidden()) {
                files.addAll(collectMusicFiles(f));
            } else if (f.getPath().endsWith("mp3") || f.getPath().endsWith("MP3")) {
                files.add(f);
            }
        }
        return files;
    }

    public void onBackPressed() {
        startActivitySafely(this, new Intent(this, MainActivity.class));
        finish();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_music);
        emptyView = findViewById(R.id.emty);
        progressView = findViewById(R.id.progressbar);
        listView = findViewById(R.id.listconverted);
        new LoadMusicTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        listView.setOnItemClickListener(this);
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Prefers the MediaStore row whose _data column equals the file's absolute path, so the
        // player receives a content URI.
        File file = new File(items.get(position).sourcePath);
        String absolutePath = file.getAbsolutePath();
        String[] projection = new String[]{"_id"};
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, "_data=? ", new String[]{absolutePath}, null);
        Uri uri = null;
        if (cursor != null && cursor.moveToFirst()) {
            uri = Uri.withAppendedPath(Uri.parse("content://media/external/audio/media"), "" + cursor.getInt(cursor.getColumnIndex("_id")));
        } else if (file.exists()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("_data", absolutePath);
            uri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues);
        }
        // The cursor is closed whether or not a row was found.
        if (cursor != null) {
            cursor.close();
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "audio/*");
        startActivitySafely(this, intent);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the toolbar home button is handled here; it behaves exactly like the back key.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        onBackPressed();
        return true;
    }


    /**
     * Logs a fixed line, then starts the activity only for a non-null intent; no other check is
     * made before launching.
     */
    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent != null) {
            activity.startActivity(intent);
        }
    }
}
