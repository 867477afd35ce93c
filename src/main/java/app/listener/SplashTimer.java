package app.listener;

import android.content.Intent;
import android.os.CountDownTimer;

import com.video.maker.videomakerpro.MainActivity;
import com.video.maker.videomakerpro.SplashActivity;

/**
 * The splash screen's countdown: when its time is up it opens the home screen and closes the
 * splash.
 */
public class SplashTimer extends CountDownTimer {

    public final SplashActivity activity;

    public SplashTimer(SplashActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        this.activity.startActivity(new Intent(this.activity, MainActivity.class));
        this.activity.finish();
    }
}
