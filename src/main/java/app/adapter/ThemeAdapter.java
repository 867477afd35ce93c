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
 * A grid of theme thumbnails in which each entry's enabled flag shows or hides the selected icon.
 */
public class ThemeAdapter extends RecyclerView.Adapter {

    public ArrayList<ToggleState> themes;
    public ThemeAdapterListener listener;

    /**
     * The context is not kept.
     */
    public ThemeAdapter(ArrayList<ToggleState> themes, Context context) {
        this.themes = themes;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ThemeViewHolder themeViewHolder = (ThemeViewHolder) holder;
        ToggleState theme = themes.get(position);
        Objects.requireNonNull(theme);
        File imgFile = new File(theme.path);
        // NO_CACHE skips Picasso's memory cache, so the file is read again on every bind and is
        // not stored in memory.
        Picasso.get()
                .load(Uri.fromFile(imgFile))
                .fit()
                .placeholder(R.drawable.no_media)
                .error(R.drawable.nophotos)
                .centerCrop()
                .memoryPolicy(MemoryPolicy.NO_CACHE )
                .into(themeViewHolder.thumbnail);
        // Both branches set the visibility because a recycled holder still carries the previous
        // row's state.
        if (themes.get(position).enabled) {
            themeViewHolder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            themeViewHolder.selectedIcon.setVisibility(View.GONE);
        }

        // A new listener is made on each bind so it captures this bind's position.
        themeViewHolder.thumbnail.setOnClickListener(new PhotoClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_themes, parent, false);

        return new ThemeViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    public static class ThemeViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public ImageView selectedIcon;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imgThemes);
            selectedIcon = itemView.findViewById(R.id.iconSelected);
        }
    }

    /**
     * The interface declares no methods.
     */
    public static interface ThemeAdapterListener {
    }
}
