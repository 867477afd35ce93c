/*
 * Loads the device's local MP3 tracks for MusicPickerFragment. doInBackground asks MediaStore for
 * audio flagged as music and keeps rows whose data path ends in the extension mp3. Each kept row
 * becomes an AudioInfo with its duration in seconds, its file path, its content uri and the
 * selected flag set. onPostExecute then refills the fragment's musicList and refreshes the
 * adapter, or shows the empty layout when nothing matched.
 */
package app.music.picker;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;

import app.download.AsyncTaskCoroutine;
import d.k.a.a.model.AudioInfo;

import com.free.video.maker.music.slide.maker.R;

import java.util.ArrayList;
import java.util.List;

public class MusicLoadTask extends AsyncTaskCoroutine<Void, List<AudioInfo>> {
    public final MusicPickerFragment fragment;

    public MusicLoadTask(MusicPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override public List<AudioInfo> doInBackground(Void... voids) {
        Context context = fragment.getContext();
        String[] trackColumns = new String[]{MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DURATION};
        // Only rows with IS_MUSIC non-zero come back; no sort order is given, so order is whatever
        // the provider returns.
        Cursor trackCursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                trackColumns, MediaStore.Audio.Media.IS_MUSIC + " != 0", null, null);
        List<AudioInfo> audios = new ArrayList<>();
        // A null cursor yields an empty list, which onPostExecute treats as nothing found.
        if (trackCursor != null) {
            if (trackCursor.moveToFirst()) {
                do {
                    AudioInfo audio = new AudioInfo();
                    String title = trackCursor.getString(trackCursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                    String author = trackCursor.getString(trackCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                    long duration = trackCursor.getLong(trackCursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                    String url = trackCursor.getString(trackCursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    long trackId = trackCursor.getLong(trackCursor.getColumnIndex(MediaStore.Audio.Media._ID));
                    // A null title falls back to the unknown string resource.
                    String name = title == null ? context.getString(R.string.unknown) : title;
                    // The suffix is the text after the last dot and is compared case-sensitively,
                    // so /music/song.MP3 is skipped, and a path with no dot yields the whole path.
                    String[] pathParts = url.split("\\.");
                    String suffix = pathParts[pathParts.length - 1];
                    if (suffix.equals("mp3")) {
                        audio.title = name;
                        // The cast applies before the division; for example, 185400 ms becomes 185
                        // seconds, with the remainder dropped.
                        audio.duration = (int) duration / 1000;
                        // The file path is later passed as the trim source.
                        audio.path = url;
                        audio.uri = ContentUris.withAppendedId(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, trackId);
                        // Local tracks start out selected, unlike online ones, which are selected
                        // only after download.
                        audio.selected = true;
                        audios.add(audio);
                    }
                } while (trackCursor.moveToNext());
            }
            // The cursor is closed after the loop whether or not any row matched.
            trackCursor.close();
        }
        return audios;
    }

    @Override public void onPreExecute() {
    }

    @Override public void onPostExecute(List<AudioInfo> musicFiles) {
        // An empty result leaves musicList as it was and only shows the empty layout. A non-empty
        // one replaces the contents of the same list object that was handed to the adapter.
        if (musicFiles != null && musicFiles.size() > 0) {
            fragment.musicList.clear();
            fragment.musicList.addAll(musicFiles);
            fragment.adapter.notifyDataSetChanged();
        } else {
            fragment.emptyLayout.setVisibility(View.VISIBLE);
        }
    }
}
