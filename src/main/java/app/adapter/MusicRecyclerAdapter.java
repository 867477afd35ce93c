/*
 * Shows a list of AudioInfo entries. Each row has a title, a time or "Download" label, and an icon
 * chosen by the item's selected flag. A tap on a row goes through RawItemClickListener, which
 * calls itemClickListener with the bound position. The constructor's context argument is not kept.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.free.video.maker.music.slide.maker.R;

import app.gallery.AppUtils;
import d.k.a.a.model.AudioInfo;

import java.util.ArrayList;

public class MusicRecyclerAdapter extends RecyclerView.Adapter {

    public ArrayList<AudioInfo> musicItems;
    public interface OnMusicItemClickListener {
        public void onItemClick(int position);
    }
   
    public OnMusicItemClickListener itemClickListener;

    public MusicRecyclerAdapter(Context ctx, ArrayList<AudioInfo> items, OnMusicItemClickListener listener) {
       
        musicItems = items;
        itemClickListener = listener;
    } 

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return musicItems != null ? musicItems.size() : 0;
    } 
 

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        final MusicViewHolder musicHolder = (MusicViewHolder) holder;

        AudioInfo item = musicItems.get(i);

        // Both branches set text, icon and background, so a recycled row keeps nothing from its
        // previous item.
        if(item.selected){
            musicHolder.titleView.setText(item.title);
            musicHolder.durationView.setText(AppUtils.formatTime(item.duration));
            musicHolder.thumbnailView.setImageResource(R.drawable.ic_music_black_36dp);
            musicHolder.durationView.setBackgroundColor(0xFFFFFFFF);
        }else{
            musicHolder.titleView.setText(item.title);
            // Unselected items show a download label and button background in place of the
            // duration.
            musicHolder.durationView.setText("Download");
            musicHolder.thumbnailView.setImageResource(R.drawable.i_download);
            musicHolder.durationView.setBackgroundResource(R.drawable.btn_small);
        }

        // A new listener is built on each bind and captures i, so it keeps the old index if items
        // move without a rebind.
        musicHolder.itemLayout.setOnClickListener(new RawItemClickListener(this, i));
    }
 
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_raw, parent, false);

        return new MusicViewHolder(itemView);
    }


    /**
     * Inner, not static, so each holder keeps a reference to its adapter.
     */
    public class MusicViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnailView;
        public TextView titleView;
        public TextView durationView;
        public LinearLayout itemLayout;

        public MusicViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused on every bind.
            titleView = (TextView) itemView.findViewById(R.id.txt_titles_music);
            durationView = (TextView) itemView.findViewById(R.id.txt_time_music);
            thumbnailView = (ImageView) itemView.findViewById(R.id.img_raw);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item);
          
        }
    }
}
