/*
 * On click, sets effect 11 on the editor's selectedEffect, then hides the effect panel through
 * EditVideoNewActivity.hideEffectPanel.
 */
package app.listener;

import android.view.View;

import com.video.maker.videomakerpro.EditVideoNewActivity;

public class VideoEffectElevenClickListener implements View.OnClickListener {

    public final EditVideoNewActivity activity;

    public VideoEffectElevenClickListener(EditVideoNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.selectedEffect.setEff(11);
        EditVideoNewActivity.hideEffectPanel(this.activity);
    }
}
