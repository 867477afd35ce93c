/*
 * Lists audio files as rows that show the name without its extension and a details text, plus
 * share and overflow-menu buttons. The constructor sorts the given list in place with
 * FileDateComparator, so the caller's list is reordered too. The adapter also holds shared state
 * for the rename flow. MusicMenuItemClickListener fills dialog, the two buttons and
 * renameEditText. ConfirmRenameClickListener then reads them and writes originalFile and
 * renamedFile.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.free.video.maker.music.slide.maker.R;

import app.gallery.StorageUtils;
import d.k.a.a.model.MediaEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MusicListAdapter extends BaseAdapter {
    /**
     * Start index that ConfirmRenameClickListener uses when cutting the directory out of a path.
     */
    public static final int INITIAL_INDEX = 0;
    /**
     * originalFile and renamedFile are written by ConfirmRenameClickListener for the rename in
     * progress.
     */
    public File originalFile;
    public File renamedFile;
    public ArrayList<MediaEntry> musicItems;
    public Context context;
    /**
     * The dialog, both buttons and the edit text belong to the most recently opened rename dialog;
     * each new rename replaces them.
     */
    public AlertDialog dialog;
    public String sharePath;
    public Button cancelButton;
    public Button okButton;
    public EditText renameEditText;
    public MusicListAdapter(Context ctx, ArrayList<MediaEntry> items) {
        this.context = ctx;
        Collections.sort(items, new FileDateComparator());
        musicItems = items;
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    @Override
    public int getCount() {
        return musicItems.size();
    }

    @Override
    public Object getItem(int position) {
        return musicItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // A new row is inflated on every call and the recycled view is ignored; the null parent
        // means the layout's root params are not applied.
        View container = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.item_list_music, null);

        TextView titleView = container.findViewById(R.id.name);
        TextView sizeView = container.findViewById(R.id.size);
        ImageView shareButton = container.findViewById(R.id.share);
        ImageView menuButton = container.findViewById(R.id.img_menu);

        MediaEntry item = musicItems.get(position);

        titleView.setText(StorageUtils.stripExtension(item.fileName));
        sizeView.setText(item.details);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sharePath keeps the path of the file shared last.
                sharePath = musicItems.get(position).sourcePath;
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("audio/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM,
                        Uri.fromFile(new File(sharePath)));
                Intent intent = Intent.createChooser(shareIntent, "Share Via");
                // NEW_TASK lets startActivity run even when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        });

        // The position is captured at bind time, so the menu acts on the item this row shows.
        menuButton.setOnClickListener(new MusicMoreClickListener(this,position));

        return container;
    }

}
