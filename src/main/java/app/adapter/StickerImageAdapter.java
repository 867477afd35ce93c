/*
 * Shows one image per entry in imagePaths, each loaded through Picasso with no_media shown if
 * loading fails. Item ids are simply positions.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.free.video.maker.music.slide.maker.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class StickerImageAdapter extends BaseAdapter {

    public ArrayList<String> imagePaths;
    public Context context;

    public StickerImageAdapter(ArrayList<String> images, Context ctx) {
        imagePaths = images;
        context = ctx;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return imagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is discarded, so no row is reused;
        // passing parent with attachToRoot false applies its layout params.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_view_sticker, parent, false);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.img_sticker);
        // Paths are passed as strings, so Picasso takes each as a URI or file path.
        Picasso.get().load(imagePaths.get(position)).error(R.drawable.no_media).into(imageView);
        return convertView;
    }
}
