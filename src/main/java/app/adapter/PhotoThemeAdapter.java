/*
 * Shows border thumbnails, one per TrackEntry, with a check icon on entries whose selected flag is
 * set. Each bind attaches a PhotoThemeClickListener that holds this adapter and the bound
 * position. That listener rewrites the selected flags and calls notifyDataSetChanged, so the icons
 * here follow its state.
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

public class PhotoThemeAdapter extends RecyclerView.Adapter {

    public ArrayList<TrackEntry> themes;
    /**
     * Its interface declares no methods. PhotoThemeClickListener casts it to PhotoOptionHolder to
     * reach the editing activity, so it must be set to such an object before any thumbnail is
     * clicked.
     */
    public PhotoThemeAdapterListener listener;

    public PhotoThemeAdapter(ArrayList<TrackEntry> themes, Context context) {
        this.themes = themes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_themes_photo, parent, false);

        return new PhotoThemeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        PhotoThemeViewHolder themeViewHolder = (PhotoThemeViewHolder) holder;
        String path = "file:///android_asset/thumb_photo/" + themes.get(position).entryName;
        Picasso.get().load(path).error(R.drawable.no_media).fit()
                .centerCrop()
                .into(themeViewHolder.thumbnail);
        if (themes.get(position).selected) {
            themeViewHolder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            themeViewHolder.selectedIcon.setVisibility(View.GONE);
        }

        themeViewHolder.thumbnail.setOnClickListener(new PhotoThemeClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    public static class PhotoThemeViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public ImageView selectedIcon;

        public PhotoThemeViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imgThemes);
            selectedIcon = itemView.findViewById(R.id.iconSelected);
        }
    }

    public static interface PhotoThemeAdapterListener {
    }
}
