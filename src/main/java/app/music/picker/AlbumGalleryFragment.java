/*
 * Shows the device's photo albums as a vertical list with ad rows mixed in, and opens an album's
 * photos on tap. onCreateView builds the list and its adapter, puts a PhotoPickerCallback for this
 * instance into MediaStoreModel.listener, and then starts a GalleryLoader on a new thread. The
 * adapter reads every row from the static albums list, so whatever fills that list decides what is
 * shown and in what order. getItemViewType, onCreateViewHolder and onBindViewHolder all branch on
 * the same isAd flag, which keeps holder types and casts in step. Tapping an album row swaps in
 * AlbumPhotosFragment, passing the row's position and folder name.
 */
package app.music.picker;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.GalleryLoader;
import app.gallery.MediaStoreModel;
import app.gallery.MediaStoreModel.PhotoFolder;
import app.gallery.MediaStoreModel.PhotoItem;
import app.ads.nativead.AdsTheme;
import d.k.a.a.model.AlbumRow;

import com.free.video.maker.music.slide.maker.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import ixbezo.cucumbering.ui.widget.medium.banner.NativeBannerAd;

public class AlbumGalleryFragment extends Fragment implements View.OnTouchListener {
    public RecyclerView recyclerView;
    public AlbumAdapter adapter;
    public Context context;
    public LinearLayoutManager layoutManager;
    /**
     * Starts hidden; while visible it swallows every touch through this fragment's onTouch.
     */
    public TextView emptyView;

    /**
     * Static, so it is shared by every instance. Each entry is either an ad row (isAd true) or
     * an album row holding its folder. Rows are read by position, so list order is display
     * order.
     */
    public static ArrayList<AlbumRow> albums = new ArrayList<>();

    /**
     * Builds the list UI and then starts loading; the callback is registered before the loader
     * thread starts, and this method returns without waiting for that thread.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = getActivity();
        View rootView = inflater.inflate(R.layout.fragment_gallery, null);
        recyclerView = rootView.findViewById(R.id.grid_view);
        emptyView = rootView.findViewById(R.id.searchEmptyView);
        emptyView.setVisibility(View.GONE);
        // Tells RecyclerView that adapter changes do not change the list's own size, so it can
        // skip a full relayout of the RecyclerView itself.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new AlbumAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // Each call replaces the shared static listener with one bound to this instance; the
        // loader thread below is given only the context.
        MediaStoreModel.listener = new PhotoPickerCallback(this);
        // Loading runs off the main thread and this method does not wait for it, so the list can
        // be empty when first drawn.
        new Thread(new GalleryLoader(context)).start();

        // onTouch returns true, so touches on the empty view are consumed there and do not reach
        // views behind it.
        emptyView.setOnTouchListener(this);
        return rootView;
    }

    /**
     * The toolbar's up arrow is routed to the activity's back handling; any other item falls
     * through to the default handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                AlbumGalleryFragment.this.getActivity().onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * Two row types: 1 for ad rows and 0 for album rows, chosen from the entry's isAd flag.
     */
    public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Holds the cover, name and count views of an album row; container is the cover image's
         * parent and serves both as the part made visible and as the tap target.
         */
        public class AlbumViewHolder extends RecyclerView.ViewHolder {
            public ImageView photo;
            public TextView albumName;
            public TextView albumCount;
            public RelativeLayout container;

            public AlbumViewHolder(View itemView) {
                super(itemView);
                photo = (ImageView) itemView.findViewById(R.id.media_photo_image);
                albumName = (TextView) itemView.findViewById(R.id.album_name);
                albumCount = (TextView) itemView.findViewById(R.id.album_count);
                container = (RelativeLayout) photo.getParent();
            }
        }

        /**
         * Holds the native banner view of an ad row; binding asks it to load with a new AdsTheme.
         */
        public class AdViewHolder extends RecyclerView.ViewHolder {
            public NativeBannerAd nativeAd;

            public AdViewHolder(View itemView) {
                super(itemView);
                nativeAd = (NativeBannerAd) itemView.findViewById(R.id.myNativeAdsLayout);
            }
        }

        /**
         * Takes a context but stores nothing; all row data comes from the static albums list.
         */
        public AlbumAdapter(Context context) {

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                          int viewType) {
            // Type 1 is returned by getItemViewType only for entries with isAd set.
            if (viewType == 1) {
                View v = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.photo_picker_ads, viewGroup, false);
                return new AdViewHolder(v);
            } else {
                View v = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.photo_picker_album_layout, viewGroup, false);
                return new AlbumViewHolder(v);
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder,
                                     @SuppressLint("RecyclerView") final int position) {
            // The casts match onCreateViewHolder: ad entries got an AdViewHolder, the rest an
            // AlbumViewHolder.
            if (albums.get(position).isAd) {
                ((AdViewHolder) viewHolder).nativeAd.loadAd(new AdsTheme());
            } else {
                AlbumViewHolder albumHolder = (AlbumViewHolder) viewHolder;
                albumHolder.container.setVisibility(View.VISIBLE);
                PhotoFolder folder = albums.get(position).folder;

                // A missing cover, or one without a thumbnail path, gets the nophotos drawable.
                // Otherwise the image is loaded by its MediaStore id rather than by path; for
                // example, id 42 gives EXTERNAL_CONTENT_URI with /42 appended.
                PhotoItem photo = folder.cover;
                if (photo != null && photo.thumbPath != null) {
                    Uri mediaUri = ContentUris.withAppendedId(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            photo.id);
                    // Picasso shows no_media until the image arrives; fit() scales it to the
                    // ImageView's measured size, and centerCrop() fills the view and crops the
                    // overflow.
                    Picasso.get().load(mediaUri).placeholder(
                            R.drawable.no_media)
                            .fit().centerCrop()
                            .into(albumHolder.photo);
                } else {
                    albumHolder.photo.setImageResource(R.drawable.nophotos);
                }

                albumHolder.albumName.setText(folder.name);
                // The count is turned into text by string concatenation, so 12 photos shows "12".
                // Passing the int directly to setText would make TextView treat it as a resource
                // id.
                albumHolder.albumCount.setText("" + folder.photos.size());

                // The click listener captures the bound position and reads albums at that index
                // again on tap, so it relies on the list order not changing after binding.
                albumHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Replaces the fragment container with AlbumPhotosFragment and adds a back stack
                        // entry, so back returns to the album list.
                        Fragment albumPhotos = new AlbumPhotosFragment();
                        FragmentManager manager = getActivity().getSupportFragmentManager();
                        Bundle args = new Bundle();
                        // AlbumPhotosFragment gets the row's index in albums (ad rows included)
                        // under Key_ID and the folder name under Key_Name. Because of the
                        // concatenation, a null name becomes the text null.
                        args.putInt("Key_ID", position);
                        args.putString("Key_Name", "" + albums.get(position).folder.name);
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.replace(R.id.fragment_container, albumPhotos);
                        transaction.addToBackStack(null);
                        transaction.commit();
                        albumPhotos.setArguments(args);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null list reference counts as zero rows.
            return albums != null ? albums.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            if (albums.get(position).isAd) {
                return 1;
            } else {
                return 0;
            }
        }
    }


}
