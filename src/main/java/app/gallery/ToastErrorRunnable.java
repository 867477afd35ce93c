/*
 * When run, shows a short "Create File Error" toast on the held activity; as a Runnable it can be
 * posted to the main thread.
 */
package app.gallery;

import android.app.Activity;
import android.widget.Toast;

public class ToastErrorRunnable implements Runnable {
    public final Activity activity;

    public ToastErrorRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, "Create File Error", Toast.LENGTH_SHORT).show();
    }
}
