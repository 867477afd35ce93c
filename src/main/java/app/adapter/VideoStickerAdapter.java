/*
 * Binds each StickerItem to a row whose container, effect label and range bar each get a listener
 * carrying the row index. The items are changed by those listeners, not by this class.
 * RangeChangeListener writes startTime and endTime, EffectMenuItemClickListener writes
 * effectIndex, and selection goes through the editing activity. All of them cast listener to
 * AddStickerFrameChangeListener, so the adapter works only with that implementation.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.free.video.maker.music.slide.maker.R;
import com.jaygoo.widget.RangeSeekBar;
import com.squareup.picasso.Picasso;

import d.k.a.a.model.StickerItem;

import java.io.File;
import java.util.ArrayList;

/**
 * Rows for stickers placed on the video: a thumbnail, an effect name and a range bar over
 * startTime and endTime. The selected row is highlighted.
 */
public class VideoStickerAdapter extends RecyclerView.Adapter {

    /**
     * Typed as the empty OnStickerActionListener, so the other listeners must cast it to reach the
     * activity.
     */
    public OnStickerActionListener listener;
    public ArrayList<StickerItem> videoStickers;
    /**
     * Holders read this when they are created, so a later change affects only holders made
     * afterwards.
     */
    public float maxDuration;
    public Context context;
    public String[] effectNames;

    public VideoStickerAdapter(ArrayList<StickerItem> stickerItems, Context ctx, float duration) {
        videoStickers = stickerItems;
        context = ctx;
        maxDuration = duration;
        // Read once. Every item's effectIndex must lie inside this array, since binding indexes it
        // directly.
        effectNames = ctx.getResources().getStringArray(R.array.array_eff);
    }

    @Override
    public int getItemCount() {
        // videoStickers must be non-null; there is no null check.
        return videoStickers.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        final VideoStickerViewHolder stickerHolder = (VideoStickerViewHolder) holder;

        StickerItem item = videoStickers.get(i);

        // path is loaded as a File, so it must be a local file path.
        Picasso.get().load(new File(item.path)).into(stickerHolder.stickerImage);

        // Listeners are rebuilt on each bind so a recycled row never keeps an earlier row's index.
        stickerHolder.itemContainer.setOnClickListener(new StickerVideoSelectListener(this, i));

        stickerHolder.effectText.setOnClickListener(new EffectMoreClickListener(this, i));

        // "#00E0E0E0" has alpha 00 in Color.parseColor's #AARRGGBB form, so unselected rows are
        // transparent. Setting both cases resets recycled rows.
        if (item.selected) {
            stickerHolder.itemContainer.setBackgroundColor(Color.parseColor("#E0E0E0"));
        } else {
            stickerHolder.itemContainer.setBackgroundColor(Color.parseColor("#00E0E0E0"));
        }

        // startTime and endTime are frame values inside the bar's range set in the holder.
        stickerHolder.durationSeekBar.setProgress(item.startTime, item.endTime);

        // The item itself is passed, so the drag writes straight into the StickerItem in
        // videoStickers.
        stickerHolder.durationSeekBar.setOnRangeChangedListener(new RangeChangeListener(this, item, i));

        stickerHolder.effectText.setText(effectNames[item.effectIndex]);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_sticker_video, parent, false);
        return new VideoStickerViewHolder(row);
    }

    /**
     * Marker type with no methods; in this code it is only used after being cast to
     * AddStickerFrameChangeListener.
     */
    public interface OnStickerActionListener {
    }

    /**
     * Inner class because it reads the outer adapter's maxDuration.
     */
    public class VideoStickerViewHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout itemContainer;
        public ImageView stickerImage;
        public RangeSeekBar durationSeekBar;
        public TextView effectText;

        public VideoStickerViewHolder(View itemView) {
            super(itemView);

            itemContainer = (ConstraintLayout) itemView.findViewById(R.id.item);
            stickerImage = (ImageView) itemView.findViewById(R.id.sticker);
            durationSeekBar = (RangeSeekBar) itemView.findViewById(R.id.durationSeekBar);
            // The bar spans 0 to maxDuration - 1; for example, 300 gives 0..299, so times stay
            // below maxDuration.
            durationSeekBar.setRange(0, maxDuration - 1);
            effectText = (TextView) itemView.findViewById(R.id.effText);

        }
    }

}
