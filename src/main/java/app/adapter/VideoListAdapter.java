/*
 * Shows saved videos in a RecyclerView, mixing video rows with native ad rows according to each
 * entry's isAd flag. Binding a video row wires taps to open the player, to share, to rename
 * through the title and to delete through the menu icon. Rename and delete run through separate
 * listener classes that read and write this adapter's public fields, which hold the rename dialog,
 * its buttons, the input and the old and new files. itemCallback must be set before a row is
 * tapped.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.free.video.maker.music.slide.maker.R;
import com.video.maker.videomakerpro.MyVideoActivity;
import com.video.maker.videomakerpro.ViewVideoActivity;

import app.ads.nativead.AdsTheme;
import app.gallery.StorageUtils;
import app.gallery.ToastHelper;
import app.media.share.ShareHelper;
import app.media.types.MediaType;
import d.k.a.a.model.VideoClip;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import ixbezo.cucumbering.ui.widget.medium.banner.NativeBannerAd;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set by RenameClickListener each time a rename starts, and dismissed by the cancel and
     * confirm listeners.
     */
    public AlertDialog renameDialog;
    public Button okButton;
    public Button cancelButton;
    public EditText nameInput;
    public ArrayList<VideoClip> videos;
    public Context context;
    public VideoItemCallback itemCallback;
    /**
     * Old and new paths of the latest rename, written by RenameConfirmListener.
     */
    public File oldFile;
    public File newFile;

    /**
     * Empty marker type; the row click handler casts itemCallback to the activity's listener class
     * to reach its activity.
     */
    public interface VideoItemCallback {
    }

    public VideoListAdapter(ArrayList<VideoClip> arrayList, Context context) {
        this.videos = arrayList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // View type 1 marks an ad row and 0 a video row; onCreateViewHolder picks the holder by
        // the same numbers.
        return this.videos.get(position).isAd ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Ad rows only load an ad and return, so none of the video listeners below are attached to
        // them.
        if (this.videos.get(position).isAd) {
            ((AdHolder) viewHolder).adView.loadAd(new AdsTheme());
            return;
        }
        VideoHolder videoHolder = (VideoHolder) viewHolder;
        // An IndexOutOfBoundsException while filling the row is logged and leaves the row partly
        // filled; the share, rename and delete listeners below are still attached.
        try {
            videoHolder.titleView.setText(StorageUtils.stripExtension(this.videos.get(position).fileName));
            TextView textView = videoHolder.durationView;
            // Length is in milliseconds; shown as hh:mm:ss
            long totalSeconds = this.videos.get(position).length / 1000L;
            long hours = totalSeconds / 3600L;
            long hourSeconds = 3600L * hours;
            long minutes = (totalSeconds - hourSeconds) / 60L;
            textView.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, totalSeconds - (60L * minutes + hourSeconds)));
            videoHolder.dateView.setText(this.videos.get(position).displayDate);
            Glide.with(this.context).load(this.videos.get(position).filePath).into(videoHolder.thumbnail);
            videoHolder.albumLayout.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    // The click reads the activity's videoList rather than this adapter's videos,
                    // using the position captured at bind time.
                    int index = position;
                    MyVideoActivity.VideoItemListener listener = (MyVideoActivity.VideoItemListener) VideoListAdapter.this.itemCallback;
                    // Throws a NullPointerException if itemCallback was never set.
                    Objects.requireNonNull(listener);
                    // If the file still exists, it opens in ViewVideoActivity through the
                    // activity's result launcher under the urlVideo extra. Otherwise the entry is
                    // removed, the whole list is redrawn and a toast says the file is gone.
                    if (new File(listener.activity.videoList.get(index).filePath).exists()) {
                        Intent intent = new Intent(listener.activity, ViewVideoActivity.class);
                        intent.putExtra("urlVideo", listener.activity.videoList.get(index).filePath);
                        listener.activity.activityResultLauncher.launch(intent);
                    } else {
                        listener.activity.videoList.remove(index);
                        VideoListAdapter.this.notifyDataSetChanged();
                        ToastHelper.getInstance(listener.activity.getApplicationContext()).showMessage("File not exists");
                    }
                }
            });
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        videoHolder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // Shares the file path of the entry at the position captured when the row was
                // bound.
                ShareHelper.getInstance(VideoListAdapter.this.context).share(MediaType.VIDEO, VideoListAdapter.this.videos.get(position).filePath);
            }
        });
        videoHolder.titleView.setOnClickListener(new RenameClickListener(this, position));
        videoHolder.menuButton.setOnClickListener(new DeleteClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video, viewGroup, false);
        VideoHolder videoHolder = new VideoHolder(linearLayout);
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ads, viewGroup, false);
        AdHolder adHolder = new AdHolder(relativeLayout);
        // viewType 1 comes from getItemViewType for ad entries; any other value gets a video
        // holder.
        if (viewType == 1) {
            return adHolder;
        }
        return videoHolder;
    }

    public static class AdHolder extends RecyclerView.ViewHolder {
        /**
         * Loaded with a new AdsTheme on every bind.
         */
        public NativeBannerAd adView;

        public AdHolder(RelativeLayout relativeLayout) {
            super(relativeLayout);
            this.adView = (NativeBannerAd) relativeLayout.findViewById(R.id.myNativeAdsLayout);
        }
    }

    /**
     * Caches the views of an item_video row; the title doubles as the rename trigger and the menu
     * icon as the delete trigger.
     */
    public static class VideoHolder extends RecyclerView.ViewHolder {
        public ImageView menuButton;
        public ImageView shareButton;
        public TextView titleView;
        public TextView durationView;
        public TextView dateView;
        public ImageView thumbnail;
        public LinearLayout albumLayout;

        public VideoHolder(LinearLayout linearLayout) {
            super(linearLayout);
            this.shareButton = (ImageView) linearLayout.findViewById(R.id.img_share);
            this.menuButton = (ImageView) linearLayout.findViewById(R.id.img_menu);
            this.thumbnail = (ImageView) linearLayout.findViewById(R.id.thumb);
            this.titleView = (TextView) linearLayout.findViewById(R.id.title);
            this.durationView = (TextView) linearLayout.findViewById(R.id.duration);
            this.dateView = (TextView) linearLayout.findViewById(R.id.createDate);
            this.albumLayout = (LinearLayout) linearLayout.findViewById(R.id.bg_album);
        }
    }
}
