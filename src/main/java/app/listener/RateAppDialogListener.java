/*
 * On click, opens the store page for this app's package through AppUtils, then closes the main
 * screen.
 */
package app.listener;

import android.content.DialogInterface;

import app.data.AppUtils;
import com.video.maker.videomakerpro.MainActivity;

public class RateAppDialogListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public RateAppDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        // The store is opened through the activity's own activity field, with getPackageName
        // giving this app's package.
        AppUtils.INSTANCE.openStore(this.activity.activity, this.activity.getPackageName());
        this.activity.finish();
    }
}
