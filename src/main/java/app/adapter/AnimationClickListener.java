package app.adapter;

import android.view.View;

import d.k.a.a.model.ThemeConfig;

/**
 * Handles a click on an animation thumbnail. In the plain layout it leaves only this item flagged
 * selected, and that flag drives the selected icon.
 */
public class AnimationClickListener implements View.OnClickListener {

    public final AnimationAdapter adapter;
    public final ThemeConfig item;
    public final int position;

    public AnimationClickListener(AnimationAdapter adapter, ThemeConfig item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (!adapter.showMenu) {
            for (ThemeConfig themeConfig : adapter.items) {
                themeConfig.selected = false;
            }
            item.selected = true;
            adapter.notifyDataSetChanged();
        }
        // The listener is told of the click in both layouts.
        adapter.listener.onItemSelected(position);
    }
}
