/*
 * Shows the popup menu held by the video editor's themeManager when clicked; themeManager and its
 * popupMenu must already exist.
 */
package app.listener;

import android.view.View;

import com.video.maker.videomakerpro.EditVideoNewActivity;

public class ShowCategoryMenuClickListener implements View.OnClickListener {

    public final EditVideoNewActivity activity;

    public ShowCategoryMenuClickListener(EditVideoNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.themeManager.popupMenu.show();
    }
}
