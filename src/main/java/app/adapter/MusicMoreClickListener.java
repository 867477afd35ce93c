/*
 * Shows the popup_munu menu, anchored to the tapped view, for one row of MusicListAdapter.
 */
package app.adapter;

import android.view.MenuInflater;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.free.video.maker.music.slide.maker.R;

public class MusicMoreClickListener implements View.OnClickListener {

    public final MusicListAdapter adapter;
    public final int position;

    public MusicMoreClickListener(MusicListAdapter adapter,int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        PopupMenu popup = new PopupMenu(adapter.context, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_munu, popup.getMenu());
        // Passes itself so the item listener can reach both the adapter and the row position.
        popup.setOnMenuItemClickListener(new MusicMenuItemClickListener(this));
        popup.show();
    }
}
