/*
 * Binds a list of TrackEntry themes to thumbnail cells, loading each image with Picasso and
 * showing a check icon on the entry whose selected flag is set. Each bind installs a
 * ThemeClickListener carrying the position and entry. That listener reads and rewrites themes and
 * callback on this adapter, so both are shared with it.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.free.video.maker.music.slide.maker.R;
import com.squareup.picasso.Picasso;

import d.k.a.a.model.TrackEntry;

import java.util.ArrayList;

public class VideoThemeAdapter extends RecyclerView.Adapter {
    /**
     * Assigned from outside; ThemeClickListener casts it to VideoEditCallback.
     */
    public ThemeCallback callback;
    public ArrayList<TrackEntry> themes;

    public VideoThemeAdapter(ArrayList<TrackEntry> data, Context context) {
        this.themes = data;
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ThemeViewHolder holder = (ThemeViewHolder) viewHolder;
        TrackEntry theme = themes.get(position);
        // Remote entries load thumbUrl and show a placeholder until it arrives.
        if (theme.online) {
            Picasso.get().load(theme.thumbUrl)
                    .placeholder(R.drawable.no_media)
                    .error(R.drawable.no_media)
                    .fit()
                    .centerCrop()
                    .into(holder.thumbnail);
        } else {
            String value = theme.entryName;
            String path = "file:///android_asset/theme_video_thumb/";
            // Entry 0 keeps its file name; later ones swap the part from ".png" on for ".jpg", so
            // "heart.png" becomes "heart.jpg". A name without ".png" makes indexOf return -1, and
            // substring then throws.
            if (position != 0) {
                value = value.substring(0, value.indexOf(".png")) + ".jpg";
            }
            path += value;
            Picasso.get().load(path)
                    .error(R.drawable.no_media)
                    .fit()
                    .centerCrop()
                    .into(holder.thumbnail);
        }

        if (theme.selected) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIcon.setVisibility(View.GONE);
        }

        // A new listener is set on every bind so that the captured position matches the row now
        // shown.
        holder.thumbnail.setOnClickListener(new ThemeClickListener(this, position, theme));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_themes, parent, false);
        return new ThemeViewHolder(view);
    }

    public static class ThemeViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public ImageView selectedIcon;

        public ThemeViewHolder(View view) {
            super(view);
            this.thumbnail = view.findViewById(R.id.imgThemes);
            this.selectedIcon = view.findViewById(R.id.iconSelected);
        }
    }

    public interface ThemeCallback {
    }
}
