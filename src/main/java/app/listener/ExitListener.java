package app.listener;

import android.content.DialogInterface;
import android.content.Intent;

import com.video.maker.videomakerpro.ExitActivity;
import com.video.maker.videomakerpro.MainActivity;

/**
 * "Exit" button of the exit dialog: shows the goodbye screen and closes the main activity.
 */
public class ExitListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public ExitListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        this.activity.startActivity(new Intent(this.activity, ExitActivity.class));
        this.activity.finish();
    }
}
