package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.free.video.maker.music.slide.maker.R;
import com.squareup.picasso.Picasso;

import d.k.a.a.model.ImageSequence;

import java.util.ArrayList;

/**
 * Sticker thumbnails, with the selector background on selected items. stickerItems must be
 * non-null, since getItemCount does not check it.
 */
public class StickerRecyclerAdapter extends RecyclerView.Adapter {

    public OnStickerItemClickListener itemClickListener;
    public ArrayList<ImageSequence> stickerItems;

    public StickerRecyclerAdapter(Context context, ArrayList<ImageSequence> list) {
        stickerItems = list;
    }

    public interface OnStickerItemClickListener {
        public void onItemClick(int position);
    }

    @Override
    public int getItemCount() {
        return stickerItems.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        final StickerViewHolder stickerHolder = (StickerViewHolder) holder;

        // thumbUrl is handed to Picasso as a path or URL; nophotos shows if loading fails.
        Picasso.get().load(stickerItems.get(i).thumbUrl)
                .error(R.drawable.nophotos)
                .into(stickerHolder.stickerImage);

        stickerHolder.stickerImage.setOnClickListener(new StickerItemClickListener(this, i));

        // Both branches set the background, so recycled rows lose an earlier highlight.
        if (stickerItems.get(i).selected) {
            stickerHolder.parentLayout.setBackgroundResource(R.drawable.selector);
        } else {
            stickerHolder.parentLayout.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = (LinearLayout)
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_sticker, parent, false);
        return new StickerViewHolder(row);
    }

    public static class StickerViewHolder extends RecyclerView.ViewHolder {
        public ImageView stickerImage;
        public LinearLayout parentLayout;

        public StickerViewHolder(LinearLayout viewItem) {
            super(viewItem);
            stickerImage = (ImageView) viewItem.findViewById(R.id.img_sticker);
            // item_sticker must give its container the id parent, or parentLayout is null and
            // binding throws.
            parentLayout = (LinearLayout) viewItem
                    .findViewById(R.id.parent);
        }
    }

}
