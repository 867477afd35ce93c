/*
 * Opens a popup listing every effect name for one sticker row. Before the popup appears, that
 * sticker is made the selected one in the editing activity. Choosing an item is handled by
 * EffectMenuItemClickListener, which gets the same adapter and position.
 */
package app.adapter;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import app.listener.AddStickerFrameChangeListener;

public class EffectMoreClickListener implements View.OnClickListener {

    public final VideoStickerAdapter adapter;
    public final int position;

    public EffectMoreClickListener(VideoStickerAdapter adapter,int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        ((AddStickerFrameChangeListener) adapter.listener).activity.selectSticker(position);

        PopupMenu popup = new PopupMenu(adapter.context,v);
        // Items are added by title only, so the chosen effect can only be recognised by its title,
        // not by an item id.
        for(int i=0;i<adapter.effectNames.length;i++){
            popup.getMenu().add(adapter.effectNames[i]);
        }
        popup.setOnMenuItemClickListener(new EffectMenuItemClickListener(adapter,position));
        popup.show();
    }
}
