/*
 * Application class that installs MultiDex before the base onCreate runs. It then loads the
 * encoded configuration and registers the splash activity's class name with the base application.
 */
package app.listener;

import androidx.multidex.MultiDex;

import com.video.maker.videomakerpro.SplashActivity;

import app.boot.MainApplication;
import app.gallery.EncodedConfigLoader;

public class VideoMakerApplication extends MainApplication {
    @Override
    public void onCreate() {
        MultiDex.install(this.getApplicationContext());
        super.onCreate();

        EncodedConfigLoader.loadConfig(this);

        addActivityName(SplashActivity.class.getName());
    }
}
