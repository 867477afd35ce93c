/*
 * On click, asks the system for the storage permissions listed in MainActivity.storagePermissions.
 */
package app.listener;

import android.view.View;

import androidx.core.app.ActivityCompat;

import com.video.maker.videomakerpro.MainActivity;

public class MainPermissionClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public MainPermissionClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The answer arrives in the activity's onRequestPermissionsResult with request code 10101,
        // so the handler there has to check for this same code.
        ActivityCompat.requestPermissions(this.activity, MainActivity.storagePermissions, 10101);
    }
}
