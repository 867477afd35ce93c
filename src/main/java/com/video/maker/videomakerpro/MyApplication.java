/*
 * Sets up the process: installs multidex, loads the encoded config, and caches the application
 * context, a main-looper Handler, screen size and density in static fields for other classes. The
 * statics hold their defaults until onCreate runs.
 */
package com.video.maker.videomakerpro;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Handler;
import android.view.Display;
import android.view.WindowManager;

import androidx.multidex.MultiDex;

import app.gallery.BlurredBackgroundFactory;
import app.gallery.EncodedConfigLoader;
import d.k.a.a.model.VideoMakerApp;

public class MyApplication extends VideoMakerApp {
    public static Context appContext;
    public static volatile Handler mainHandler = new Handler();
    public static Point screenSize = new Point();
    public static float screenDensity = 1.f;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
    }



    /**
     * Rounds up after scaling, so density 2.75 and size 10 give 27.5, returned as 28. Before
     * onCreate the density is 1.
     */
    public static int scaleToDensity(float size){
        return (int)Math.ceil(screenDensity * size);
    }



    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install((base));
        android.support.multidex.MultiDex.install(this);

    }


    @Override
    public void onCreate() {

        MultiDex.install(getApplicationContext());
        super.onCreate();
        EncodedConfigLoader.loadConfig(this);


        appContext = getApplicationContext();
        // Replaces the field's initial Handler with one bound explicitly to the main looper.
        mainHandler = new Handler(appContext.getMainLooper());
        try {
            WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                if (display != null) {
                    display.getSize(screenSize);
                }
            }
        }catch (Exception e){}
        screenDensity = appContext.getResources().getDisplayMetrics().density;
        // displayMetrics is filled only if still null, and its pixel width becomes
        // BlurredBackgroundFactory's default size.
        if(displayMetrics==null){
        displayMetrics = getResources().getDisplayMetrics();}
        BlurredBackgroundFactory.defaultSize = displayMetrics.widthPixels;


    }
}
