/*
 * Drives the sticker picker. showSticker shows the loading layout and asks stickerLoader for the
 * "sticker" data. setupViews then shows either the error layout or a horizontal category strip
 * with a grid of the chosen category's images. Tapping a grid cell downloads that image through
 * FileDownloadTask; on success addSticker puts a new StickerView on containerLayout and registers
 * it with the activity. selectedIndex, shared with StickerCategoryListener, decides which category
 * a grid position is read from.
 */
package app.sticker;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.free.video.maker.music.slide.maker.R;
import com.video.maker.videomakerpro.AddStickerVideoActivity;

import app.listener.AddStickerItemListener;
import app.adapter.StickerImageAdapter;
import app.adapter.StickerRecyclerAdapter;
import app.download.DataFetcher;
import app.download.FileDownloadTask;
import app.download.DownloadCallbacks;
import app.dialog.StickerView;
import d.k.a.a.model.ImageSequence;
import d.k.a.a.model.StickerItem;
import app.crypto.CryptoUtils;

import java.util.ArrayList;

public class StickerPanel implements View.OnClickListener, AdapterView.OnItemClickListener {
    public GridView gridView;
    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;

    public LinearLayout contentLayout;
    public LinearLayout loadingLayout;
    public LinearLayout errorLayout;
    public LinearLayout stickerListLayout;
    public RelativeLayout containerLayout;

    public TextView retryButton;

    public AddStickerVideoActivity activity;
    public StickerRecyclerAdapter categoryAdapter;
    public StickerImageAdapter previewAdapter;
    public DataFetcher stickerLoader;

    /**
     * The grid adapter is built from a category's imagePaths, but onItemClick reads imageNames at
     * the same position, so both lists must line up.
     */
    public ArrayList<ImageSequence> categories = new ArrayList<>();
    public int selectedIndex;

    /**
     * Needs the views, activity and categories already set. With no categories, only the error
     * layout shows and no adapters are created, so the grid has nothing to click.
     */
    public static void setupViews(StickerPanel panel) {
        // Made again on every call, so a setup after a retry gets a fresh horizontal layout
        // manager.
        panel.layoutManager = new LinearLayoutManager(panel.activity, LinearLayoutManager.HORIZONTAL, false);
        panel.recyclerView.setLayoutManager(panel.layoutManager);

        if (panel.categories.isEmpty()) {
            panel.errorLayout.setVisibility(View.VISIBLE);
            panel.contentLayout.setVisibility(View.GONE);
            panel.loadingLayout.setVisibility(View.GONE);
        } else {
            panel.errorLayout.setVisibility(View.GONE);
            panel.contentLayout.setVisibility(View.VISIBLE);
            panel.loadingLayout.setVisibility(View.GONE);

            panel.categoryAdapter = new StickerRecyclerAdapter(panel.activity, panel.categories);
            panel.categoryAdapter.itemClickListener = new StickerCategoryListener(panel);

            // The first category starts selected: selectedIndex 0 and its selected flag set, the
            // same state StickerCategoryListener sets on a tap.
            panel.selectedIndex = 0;
            panel.recyclerView.setAdapter(panel.categoryAdapter);

            panel.categories.get(0).selected = true;
            panel.previewAdapter = new StickerImageAdapter(panel.categories.get(0).imagePaths, panel.activity);
            panel.gridView.setAdapter(panel.previewAdapter);
        }
    }

    /**
     * Switches to loadingLayout before starting the "sticker" fetch. btnRetry runs this again.
     */
    public void showSticker() {
        // Visibility switches before the fetch starts, so the loading layout shows while the
        // request runs.
        loadingLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        stickerLoader.fetchData("sticker");
    }

    public void addSticker(String data) {
        // Hides the controls on every existing sticker, so only the new one is left showing them.
        clearStickerViews();

        StickerView sticker = new StickerView(activity, data);
        containerLayout.addView(sticker);

        stickerListLayout.setVisibility(View.GONE);

        sticker.setOnClickStickerView(new AddStickerItemListener(activity));
        // Appended last to activity.stickers, so size() - 1 is its index for selectSticker, which
        // runs before edit mode starts.
        activity.stickers.add(new StickerItem(data, sticker, 0, activity.totalFrames - 1, 0));
        activity.selectSticker(activity.stickers.size() - 1);
        activity.enterEditMode();
    }

    public void hide() {
        stickerListLayout.setVisibility(View.GONE);
    }

    public void clearStickerViews() {
        // hide the controls of every sticker in the container
        for (int i = 0; i < containerLayout.getChildCount(); i++) {
            // Only StickerView children are touched; any other view in the container is skipped.
            if (containerLayout.getChildAt(i) instanceof StickerView) {
                ((StickerView)containerLayout.getChildAt(i)).hideControls();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only btnRetry is handled; any other view routed here does nothing.
        if (v.getId() == R.id.btnRetry) {
            showSticker();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The category comes from selectedIndex, not from parent, so selectedIndex must match the
        // adapter the grid currently shows.
        String data = categories.get(selectedIndex).imageNames.get(position);

        // Success passes the downloaded result to addSticker; failure only shows a toast, and no
        // sticker is added.
        FileDownloadTask task = new FileDownloadTask(activity, new DownloadCallbacks.DownloadCallback() {
            @Override
            public void onDownloaded(String result) {
                addSticker(result);
            }

            @Override
            public void onFailed(String reason) {
                Toast.makeText(activity, "Download fail...", Toast.LENGTH_SHORT).show();
            }
        }, CryptoUtils.encode(data));
        // The task is built with CryptoUtils.encode of the name, while execute receives the raw
        // name.
        task.execute(new String[]{data});
    }
}
