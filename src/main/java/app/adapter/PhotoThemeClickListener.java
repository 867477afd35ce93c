/*
 * Applies the clicked border to the photo editor and leaves the clicked entry as the only selected
 * one. It reaches the activity through the adapter's listener, cast to PhotoOptionHolder, where it
 * clears saved, shows or hides borderImage and stores lastPath.
 */
package app.adapter;

import android.view.View;

import com.free.video.maker.music.slide.maker.R;
import com.squareup.picasso.Picasso;
import com.video.maker.videomakerpro.EditPhotoActivity;

import app.listener.PhotoOptionHolder;

public class PhotoThemeClickListener implements View.OnClickListener {
    public final PhotoThemeAdapter adapter;
    public final int position;

    public PhotoThemeClickListener(PhotoThemeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ((PhotoOptionHolder) adapter.listener).activity.saved = false;
        // Position 0 means no border, so the image is only hidden. Any other position loads the
        // matching entry of the activity's borderList from the themes_photo assets.
        if (position == 0){
            ((PhotoOptionHolder) adapter.listener).activity.borderImage.setVisibility(View.INVISIBLE);
        }else {
            ((PhotoOptionHolder) adapter.listener).activity.borderImage.setVisibility(View.VISIBLE);
            ((PhotoOptionHolder) adapter.listener).activity.lastPath = "file:///android_asset/themes_photo/" + ((PhotoOptionHolder) adapter.listener).activity.borderList.get(position).entryName;
            Picasso.get().load(((PhotoOptionHolder) adapter.listener).activity.lastPath).
                    error(R.drawable.no_media).fit()
                    .centerCrop()
                    .into(((PhotoOptionHolder) adapter.listener).activity.borderImage);
        }
        // Exactly one entry ends up selected, the one at the position captured when the row was
        // bound. A full redraw then moves the check icon.
        for (int i = 0; i < adapter.themes.size(); i++) {
            if (i == this.position) {
                adapter.themes.get(i).selected = true;
            }else adapter.themes.get(i).selected = false;
        }
        adapter.notifyDataSetChanged();
    }
}
