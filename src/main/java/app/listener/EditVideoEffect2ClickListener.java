/*
 * On click, sets effect 2 on the effect item the activity currently has selected, then hides the
 * effect panel through the activity's static helper.
 */
package app.listener;

import android.view.View;

import com.video.maker.videomakerpro.EditVideoNewActivity;

public class EditVideoEffect2ClickListener implements View.OnClickListener {
    public final EditVideoNewActivity activity;

    public EditVideoEffect2ClickListener(EditVideoNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectedEffect.setEff(2);
        EditVideoNewActivity.hideEffectPanel(activity);
    }
}
