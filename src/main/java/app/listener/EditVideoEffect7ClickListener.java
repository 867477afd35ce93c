/*
 * On click, sets effect 7 on the effect item the activity currently has selected, then hides the
 * effect panel through the activity's static helper.
 */
package app.listener;

import android.view.View;

import com.video.maker.videomakerpro.EditVideoNewActivity;

public class EditVideoEffect7ClickListener implements View.OnClickListener {
    public final EditVideoNewActivity activity;

    public EditVideoEffect7ClickListener(EditVideoNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectedEffect.setEff(7);
        EditVideoNewActivity.hideEffectPanel(activity);
    }
}
