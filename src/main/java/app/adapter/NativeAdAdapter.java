/*
 * Shows a list of ItemInfo entries as ad tiles. An entry whose imageResId is 0 loads its iconUrl
 * through Picasso, shows the ads label and title, and opens its url on tap through
 * NativeAdItemClickListener. context is kept only so that click listener can open links.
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
import com.squareup.picasso.Picasso;

import d.k.a.a.model.ItemInfo;

import java.util.List;

public class NativeAdAdapter extends RecyclerView.Adapter {
    public List<ItemInfo> nativeAds;
    public Context context;

    public NativeAdAdapter(List<ItemInfo> nativeAds, Context ctx) {
        this.nativeAds = nativeAds;
        context = ctx;
    }

    @Override
    public int getItemCount() {
        // nativeAds must be non-null; there is no null check.
        return nativeAds.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        final NativeAdViewHolder adHolder = (NativeAdViewHolder) holder;
        // 0 is never a valid Android resource id, so it marks entries whose image comes from
        // iconUrl.
        if (nativeAds.get(i).imageResId == 0) {
            Picasso.get().load(nativeAds.get(i).iconUrl).into(adHolder.adImage);
            // Visibility is set in both branches so recycled holders are reset.
            adHolder.adsLabel.setVisibility(View.VISIBLE);
            adHolder.adTitle.setVisibility(View.VISIBLE);
            adHolder.adTitle.setText(nativeAds.get(i).title);
            // The listener captures i and looks up the url only when tapped.
            adHolder.adImage.setOnClickListener(new NativeAdItemClickListener(this, i));
        } else {
            // Any other count goes to Picasso.load(int), which treats it as a drawable resource
            // id. Label and title are hidden, and a tap opens nothing (a recycled holder may
            // still carry an earlier row's link).
            Picasso.get().load(nativeAds.get(i).imageResId).into(adHolder.adImage);
            adHolder.adsLabel.setVisibility(View.GONE);
            adHolder.adTitle.setVisibility(View.GONE);
            adHolder.adImage.setOnClickListener(null);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast needs the root of native_ad_layout_main to be a LinearLayout, which the
        // holder's constructor also expects.
        LinearLayout row = (LinearLayout)
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.native_ad_layout_main, parent, false);
        return new NativeAdViewHolder(row);
    }


    /**
     * Static, so holders keep no reference to the adapter.
     */
    public static class NativeAdViewHolder extends RecyclerView.ViewHolder {
        public ImageView adImage;
        public TextView adsLabel;
        public TextView adTitle;

        public NativeAdViewHolder(LinearLayout viewItem) {
            super(viewItem);
            adImage = (ImageView) viewItem.findViewById(R.id.native_ad_media);
            adsLabel = (TextView) viewItem.findViewById(R.id.adsLabel);
            adTitle = (TextView) viewItem.findViewById(R.id.titleAds);
        }
    }


}
