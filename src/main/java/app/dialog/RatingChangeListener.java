/*
 * Copies the rating bar into RateDialog: the float is truncated to an int, so 3.5 stars counts as
 * 3. The face shows sad below 4 and happy otherwise, which needs faceImage already set by
 * showDialog.
 */
package app.dialog;

import android.widget.RatingBar;

import com.free.video.maker.music.slide.maker.R;

public class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {

    public final RateDialog rateDialog;

    public RatingChangeListener(RateDialog rateDialog) {
        this.rateDialog = rateDialog;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        rateDialog.rating = (int)rating;
        if (rateDialog.rating < 4) {
            rateDialog.faceImage.setImageResource(R.drawable.ic_rate_sad);
        }
        else {
            rateDialog.faceImage.setImageResource(R.drawable.ic_rate_hp);
        }
    }
}
