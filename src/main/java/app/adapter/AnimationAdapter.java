package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.free.video.maker.music.slide.maker.R;
import com.squareup.picasso.Picasso;

import app.crypto.CryptoUtils;
import d.k.a.a.model.ThemeConfig;

import java.util.ArrayList;

/**
 * An animation picker in which the selected flag is the selection mark, drawn as the
 * selected icon.
 */
public class AnimationAdapter extends RecyclerView.Adapter {

    public ArrayList<ThemeConfig> items;
    public boolean showMenu = false;

    public AnimationSelectionListener listener;

    /**
     * The context is not kept. showMenu decides the item layout for every row.
     */
    public AnimationAdapter(ArrayList<ThemeConfig> items, Context context, boolean showMenu) {
        this.items = items;
        this.showMenu = showMenu;
    }

    /**
     * Clears every mark and then sets at most one. An empty id marks item 0, "theme18" marks item
     * 1, and any other id marks the first item whose converted fileUrl equals it. With no match,
     * nothing stays marked. id must be non-null, and the fixed cases need the list to hold enough
     * items.
     */
    public void selectTheme(String id) {
        for (ThemeConfig item : items) {
            item.selected = false;
        }
        if (id.isEmpty()) {
            items.get(0).selected = true;
        } else if (id.equals("theme18")) {
            items.get(1).selected = true;
        } else {
            for (ThemeConfig item : items) {
                if (CryptoUtils.toThemeId(item.fileUrl).equals(id)) {
                    item.selected = true;
                    break;
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_animtion, parent, false);

        if (showMenu) {
            View itemViewMenu = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_animtion_menu, parent, false);
            return new AnimationViewHolder(itemViewMenu);
        } else {
            return new AnimationViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        AnimationViewHolder themeViewHolder = (AnimationViewHolder) holder;
        ThemeConfig themeConfig = items.get(position);

        // A nonzero iconResId is loaded as an image resource id. Otherwise a locked item shows the
        // "more" label with no image, and any other item loads its name as the image path.
        if (themeConfig.iconResId != 0) {
            Picasso.get()
                    .load(themeConfig.iconResId)
                    .error(R.drawable.no_media)
                    .fit()
                    .centerCrop()
                    .into(themeViewHolder.thumbnail);
            themeViewHolder.moreText.setVisibility(View.GONE);
        } else if (themeConfig.locked) {
            themeViewHolder.moreText.setVisibility(View.VISIBLE);
            // Clearing the bitmap stops a recycled row from showing another item's picture.
            themeViewHolder.thumbnail.setImageBitmap(null);

        } else {
            Picasso.get()
                    .load(themeConfig.thumbUrl)
                    .error(R.drawable.no_media)
                    .fit()
                    .centerCrop()
                    .into(themeViewHolder.thumbnail);
            themeViewHolder.moreText.setVisibility(View.GONE);
        }
        if (themeConfig.selected) {
            themeViewHolder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            themeViewHolder.selectedIcon.setVisibility(View.GONE);
        }
        themeViewHolder.thumbnail.setOnClickListener(new AnimationClickListener(this, themeConfig, position));

        // The download icon stays visible until the item is downloaded.
        if (themeConfig.downloaded) themeViewHolder.downloadIcon.setVisibility(View.GONE);
        else themeViewHolder.downloadIcon.setVisibility(View.VISIBLE);
        // Titles are set only in the menu layout.
        if (showMenu) {
            themeViewHolder.titleText.setText(themeConfig.title);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class AnimationViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public ImageView selectedIcon;
        public ImageView downloadIcon;
        public TextView titleText;
        public TextView moreText;

        public AnimationViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumb);
            downloadIcon = itemView.findViewById(R.id.iconDownload);
            selectedIcon = itemView.findViewById(R.id.iconSelected);
            moreText = itemView.findViewById(R.id.more);
            titleText = itemView.findViewById(R.id.title);
        }
    }

    public static interface AnimationSelectionListener {
        void onItemSelected(int position);
    }
}
