package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.free.video.maker.music.slide.maker.R;
import com.squareup.picasso.Picasso;

import d.k.a.a.model.FontItem;

import java.util.ArrayList;

/**
 * Each row shows one of four states, checked in this order: builtIn, then not moreItem, then moreItem
 * and loading, and otherwise the "More font" entry.
 */
public class FontListAdapter extends RecyclerView.Adapter {
    /**
     * Sample text drawn in each built-in typeface.
     */
    public String sampleText = "My Text";
    public FontPickerCallback callback;
    public ArrayList<FontItem> fonts;

    public static class FontHolder extends RecyclerView.ViewHolder {
        public TextView fontName;
        public ImageView fontImage;
        public ProgressBar loadingBar;
        public ImageView downloadIcon;

        public FontHolder(View view) {
            super(view);
            this.fontName = (TextView) view.findViewById(R.id.font);
            this.fontImage = (ImageView) view.findViewById(R.id.imageFont);
            this.loadingBar = (ProgressBar) view.findViewById(R.id.loading);
            this.downloadIcon = (ImageView) view.findViewById(R.id.iconDownload);
        }

    }

    public FontListAdapter(Context context, ArrayList<FontItem> arrayList, FontPickerCallback fontPickerCallback) {
        this.callback = fontPickerCallback;
        this.fonts = arrayList;
    }

    @Override
    public int getItemCount() {
        return this.fonts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FontHolder fontHolder = (FontHolder) viewHolder;
        FontItem item = this.fonts.get(position);
        // A built-in font shows the sample text in its typeface, and tapping the row selects it.
        if (item.builtIn) {
            Typeface typeface = item.typeface;
            fontHolder.fontName.setTypeface(typeface);
            fontHolder.fontName.setText(this.sampleText);
            fontHolder.fontName.setTextColor(Color.parseColor("#000000"));
            ((View) fontHolder.fontName.getParent()).setOnClickListener(new FontSelectListener(this, typeface));
            fontHolder.fontName.setVisibility(View.VISIBLE);
            fontHolder.downloadIcon.setVisibility(View.GONE);
            fontHolder.fontImage.setVisibility(View.GONE);
            fontHolder.loadingBar.setVisibility(View.GONE);
            return;
        }
        // Not moreItem: shows the preview image and download icon, and tapping starts the download.
        // Rows are recycled, so every branch sets the visibility of all four views.
        if (!item.moreItem) {
            fontHolder.fontName.setVisibility(View.GONE);
            fontHolder.loadingBar.setVisibility(View.GONE);
            fontHolder.downloadIcon.setVisibility(View.VISIBLE);
            fontHolder.fontImage.setVisibility(View.VISIBLE);
            ((View) fontHolder.fontImage.getParent()).setOnClickListener(new FontItemClickListener(this, position));
            Picasso.get().load(item.thumbUrl).placeholder(R.drawable.font_holder).into(fontHolder.fontImage);
            return;
        }
        // moreItem and loading: shows only the spinner. The name is INVISIBLE rather than GONE, so the
        // row keeps its height, and taps are ignored.
        if (item.loading) {
            fontHolder.fontName.setVisibility(View.INVISIBLE);
            fontHolder.downloadIcon.setVisibility(View.GONE);
            fontHolder.fontImage.setVisibility(View.GONE);
            fontHolder.loadingBar.setVisibility(View.VISIBLE);
            ((View) fontHolder.fontName.getParent()).setOnClickListener(new EmptyClickListener(this));
            return;
        }
        // moreItem but not loading: the trailing "More font" entry, drawn in red.
        fontHolder.fontName.setText("More font");
        fontHolder.fontName.setTypeface(Typeface.DEFAULT);
        fontHolder.fontName.setTextColor(Color.parseColor("#ED5358"));
        ((View) fontHolder.fontName.getParent()).setOnClickListener(new MoreFontListener(this));
        fontHolder.fontName.setVisibility(View.VISIBLE);
        fontHolder.downloadIcon.setVisibility(View.GONE);
        fontHolder.fontImage.setVisibility(View.GONE);
        fontHolder.loadingBar.setVisibility(View.GONE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new FontHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_font, viewGroup, false));
    }

    public interface FontPickerCallback {
        void onMoreFontsClick();

        void onDownloadFont(int position);

        void onFontSelected(Typeface typeface);
    }
}
