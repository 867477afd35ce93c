/*
 * Shows video thumbnails in a RecyclerView, one row per entry of the list passed in, and opens a
 * tapped thumbnail in ViewVideoActivity. The thumbnail comes from this adapter's list, but the
 * playback path is read from the activity's myVideos list at the same position. That activity is
 * reached by casting itemCallback to MainActivityListener, so both lists must stay in step, and
 * itemCallback must be set before any tap.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.free.video.maker.music.slide.maker.R;
import com.video.maker.videomakerpro.ViewVideoActivity;

import app.listener.MainActivityListener;
import d.k.a.a.model.VideoClip;

import java.util.ArrayList;
import java.util.Objects;

public class VideoMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public ArrayList<VideoClip> videos;
    /**
     * Empty marker type; the tap handler casts it to MainActivityListener, so any other
     * implementation throws a ClassCastException.
     */
    public VideoMenuCallback itemCallback;

    public VideoMenuAdapter(ArrayList<VideoClip> arrayList, Context context) {
        this.videos = arrayList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        VideoMenuHolder videoHolder = (VideoMenuHolder) viewHolder;
        // Glide loads the thumbnail from the entry's filePath field.
        Glide.with(this.context).load(this.videos.get(position).filePath).into(videoHolder.thumbnail);
        videoHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                MainActivityListener mainActivityListener = (MainActivityListener) VideoMenuAdapter.this.itemCallback;
                // Throws a NullPointerException if itemCallback was never set.
                Objects.requireNonNull(mainActivityListener);
                Intent intent = new Intent(mainActivityListener.activity, ViewVideoActivity.class);
                intent.putExtra("urlVideo", mainActivityListener.activity.myVideos.get(position).filePath);
                // The video path goes in the urlVideo extra, the same key VideoListAdapter uses,
                // and the intent runs through the activity's permissionLauncher.
                mainActivityListener.activity.permissionLauncher.launch(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new VideoMenuHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video_menu, viewGroup, false));
    }

    public interface VideoMenuCallback {
    }

    /**
     * Holds only the thumbnail ImageView from item_video_menu.
     */
    public static class VideoMenuHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public VideoMenuHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.thumb);
        }

    }
}
