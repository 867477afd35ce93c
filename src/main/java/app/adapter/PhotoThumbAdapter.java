/*
 * Binds ToggleState entries to thumbnail rows: each row loads the image file at the entry's path
 * and gets a PhotoClickListener built with this adapter and the bound position. The adapter only
 * reads the list, so whatever changes the enabled flags must notify it before the icons update.
 */
package app.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.free.video.maker.music.slide.maker.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import d.k.a.a.model.ToggleState;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

/**
 * A strip of the photo editor's photo thumbnails in which each entry's enabled flag shows or hides
 * the selected icon.
 */
public class PhotoThumbAdapter extends RecyclerView.Adapter {

    public ArrayList<ToggleState> photos;
    /**
     * Its interface declares no methods, so the adapter itself never calls it.
     */
    public PhotoThumbListener listener;

    public PhotoThumbAdapter(ArrayList<ToggleState> photos, Context context) {
        this.photos = photos;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ThumbViewHolder thumbViewHolder = (ThumbViewHolder) holder;
        ToggleState photo = photos.get(position);
        // A null entry at this position ends the bind with a NullPointerException before any view
        // is touched.
        Objects.requireNonNull(photo);
        File imgFile = new File(photo.path);
        // The file is read from disk on every bind, because NO_CACHE keeps Picasso from reading or
        // storing the bitmap in its memory cache, so a photo rewritten under the same path shows
        // its new content. no_media shows while loading, and nophotos shows if the file is missing
        // or cannot be decoded.
        Picasso.get()
                .load(Uri.fromFile(imgFile))
                .fit()
                .placeholder(R.drawable.no_media)
                .error(R.drawable.nophotos)
                .centerCrop()
                .memoryPolicy(MemoryPolicy.NO_CACHE )
                .into(thumbViewHolder.thumbnail);
        if (photos.get(position).enabled) {
            thumbViewHolder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            thumbViewHolder.selectedIcon.setVisibility(View.GONE);
        }

        thumbViewHolder.thumbnail.setOnClickListener(new PhotoClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_themes, parent, false);

        return new ThumbViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public static class ThumbViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public ImageView selectedIcon;

        public ThumbViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imgThemes);
            selectedIcon = itemView.findViewById(R.id.iconSelected);
        }
    }

    public static interface PhotoThumbListener {
    }
}
