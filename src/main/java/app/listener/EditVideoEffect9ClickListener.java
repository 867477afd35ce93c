/*
 * On click, sets effect 9 on the effect item the activity currently has selected, then hides the
 * effect panel through the activity's static helper.
 */
package app.listener;

import android.view.View;

import com.video.maker.videomakerpro.EditVideoNewActivity;

public class EditVideoEffect9ClickListener implements View.OnClickListener {
    public final EditVideoNewActivity activity;

    public EditVideoEffect9ClickListener(EditVideoNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectedEffect.setEff(9);
        EditVideoNewActivity.hideEffectPanel(activity);
    }
}
