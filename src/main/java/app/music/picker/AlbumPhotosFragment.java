/*
 * Builds a three-column photo grid from an album list held statically by AlbumGalleryFragment and
 * sends each tap through selectPhoto. onCreateView must run before any tap, because it sets
 * photos, prefs and selectedCount, which the adapter and selectPhoto read. The handler it starts
 * is emptied in onDestroyView.
 */
package app.music.picker;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.MediaStoreModel.PhotoItem;

import com.free.video.maker.music.slide.maker.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The photos of one album (argument Key_ID, an index into AlbumGalleryFragment.albums) as a
 * grid. A tap hands the photo to the host activity's PhotoSelectListener while fewer than 25 are
 * selected; the selected count is kept in the "MyPrefsFile" preference "number".
 */
public class AlbumPhotosFragment extends Fragment {
    /**
     * selectPhoto tests with >=, so the count stops at 25: a tap at 24 raises it to 25, and a tap
     * at 25 does nothing.
     */
    public static final int MAX_IMAGES = 25;

    public int selectedCount;
    public SharedPreferences prefs;
    public Handler handler;
    public RecyclerView recyclerView;
    /**
     * onCreateView replaces this with the album's own list by reference, so the grid shows
     * whatever that shared list holds.
     */
    public ArrayList<PhotoItem> photos = new ArrayList<>();

    public interface PhotoSelectListener {
        void addImage(Uri imageUri, int orientation);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gallery, container, false);
        rootView.findViewById(R.id.searchEmptyView).setVisibility(View.GONE);
        // A missing Key_ID reads as 0, and an index past the end of albums throws.
        int albumIndex = getArguments().getInt("Key_ID");
        photos = AlbumGalleryFragment.albums.get(albumIndex).folder.photos;
        recyclerView = rootView.findViewById(R.id.grid_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(new PhotoAdapter());

        // Mode 0 is MODE_PRIVATE.
        prefs = getActivity().getSharedPreferences("MyPrefsFile", 0);
        selectedCount = prefs.getInt("number", 0);
        // The count is reread every second, so removals made in the gallery strip show up here.
        handler = new Handler();
        handler.post(new NumberPollTask(this));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing every pending callback stops the poll task once the view is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The count is raised and saved before the activity is told. The host activity must implement
     * PhotoSelectListener, or the cast throws ClassCastException.
     */
    public void selectPhoto(PhotoItem photo) {
        if (selectedCount >= MAX_IMAGES) {
            return;
        }
        selectedCount++;
        prefs.edit().putInt("number", selectedCount).apply();
        ((PhotoSelectListener) getActivity()).addImage(photo.uri, photo.orientation);
    }

    public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {

        public class PhotoHolder extends RecyclerView.ViewHolder {
            public ImageView photo;

            public PhotoHolder(View itemView) {
                super(itemView);
                photo = itemView.findViewById(R.id.thumb);
            }
        }

        @Override
        public PhotoHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new PhotoHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.photo_picker_photo, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(PhotoHolder holder, int position) {
            // The item is captured on each bind, so a recycled holder gets a new listener for its
            // new photo.
            final PhotoItem photo = photos.get(position);
            // The no_media drawable shows while loading and nophotos if the load fails.
            Picasso.get().load(photo.uri).placeholder(R.drawable.no_media).error(R.drawable.nophotos)
                    .fit().centerCrop().into(holder.photo);
            holder.photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPhoto(photo);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Follows the shared list's current size, so an empty album gives an empty grid.
            return photos.size();
        }
    }
}
