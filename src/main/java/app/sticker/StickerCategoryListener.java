package app.sticker;

import app.adapter.StickerImageAdapter;
import app.adapter.StickerRecyclerAdapter;

/**
 * Keeps exactly one category flagged selected, the tapped one, then rebuilds the grid with that
 * category's images.
 */
public class StickerCategoryListener implements StickerRecyclerAdapter.OnStickerItemClickListener {

    public final StickerPanel panel;

    public StickerCategoryListener(StickerPanel stickerPanel) {
        this.panel = stickerPanel;
    }

    @Override
    public void onItemClick(int position) {
        for (int i = 0; i < panel.categories.size(); ++i) {
            if (i == position)
                panel.categories.get(i).selected = true;
            else
                panel.categories.get(i).selected = false;
        }

        // Redraws the strip so the changed selected flags show.
        panel.categoryAdapter.notifyDataSetChanged();
        panel.selectedIndex = position;
        panel.previewAdapter = new StickerImageAdapter(panel.categories.get(position).imagePaths, panel.activity);
        panel.gridView.setAdapter(panel.previewAdapter);
    }
}
