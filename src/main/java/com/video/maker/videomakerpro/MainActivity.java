/*
 * Runs the home screen, which holds three horizontal strips (promo tiles, video themes, the user's
 * saved MP4 videos) and buttons to create a video, rate, share and open the video list. onCreate
 * builds every adapter and the exit dialog. It also asks DataFetcher for "theme" data, and the
 * result is handed to MainThemeListCallback. onResume reloads the video strip whenever storage
 * read permission is held. The create button goes through requestStoragePermission, which, once
 * permission is held, runs ThemeCopyTask to reset the working folders, put the theme18 assets on
 * disk and open GalleryActivity.
 */
package com.video.maker.videomakerpro;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.free.video.maker.music.slide.maker.R;
import com.google.android.material.snackbar.Snackbar;
import com.video.maker.videomakerpro.CustomView.PopupDownload;

import app.adapter.AnimationAdapter;
import app.adapter.NativeAdAdapter;
import app.adapter.VideoMenuAdapter;
import app.ads.nativead.AdsTheme;
import app.dialog.RateDialog;
import app.dialog2.ExitDialog;
import app.download.AsyncTaskCoroutine;
import app.download.DataFetcher;
import app.gallery.AppUtils;
import app.gallery.StorageUtils;
import app.gallery.ThemePrefs;
import app.gallery.ToastHelper;
import app.listener.ExitListener;
import app.listener.MainActivityListener;
import app.listener.MainDialogNoOpListener;
import app.listener.MainPermissionClickListener;
import app.listener.MainThemeSelectListener;
import app.listener.RateAppDialogListener;
import app.listener.MainThemeListCallback;
import app.listener.ToolbarActivity;
import app.media.types.MediaType;
import d.k.a.a.model.ItemInfo;
import d.k.a.a.model.ThemeConfig;
import d.k.a.a.model.VideoClip;
import app.permission.PermissionUtils;
import app.media.share.ShareHelper;
import app.ui.ActivityCallbackAdapter;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ixbezo.cucumbering.data.model.DudeModel;
import ixbezo.cucumbering.ui.widget.medium.NativeAdsLayout;

public class MainActivity extends ToolbarActivity implements View.OnClickListener {
    /**
     * Holds only READ_EXTERNAL_STORAGE; every file listing and copy in this class is gated on it
     * through PermissionUtils.
     */
    public static String[] storagePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    public RelativeLayout mainLayout;
    public TextView rateButton;
    public TextView shareButton;
    public TextView yourVideoButton;
    public TextView emptyVideoText;
    public LinearLayout createVideoButton;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Time of the last accepted click, from SystemClock.elapsedRealtime; onClick compares against
     * it to drop taps that come too close together.
     */
    public long lastClickTime = 0L;
    public String currentName = "";
    public VideoMenuAdapter myVideosAdapter;
    public RecyclerView myVideosList;
    /**
     * Backing list shared with myVideosAdapter; loadMyVideos clears and refills this same instance
     * so the adapter keeps seeing it.
     */
    public ArrayList<VideoClip> myVideos = new ArrayList<>();
    public PopupDownload downloadPopup;

    public NativeAdsLayout nativeAdsLayout;
    public RecyclerView themesRecycler;
    public AnimationAdapter themesAdapter;
    /**
     * Backing list of themesAdapter: the bundled default theme first, then fetched themes appended
     * by loadThemes, or a placeholder appended by showLoadError.
     */
    public ArrayList<ThemeConfig> themeItems;
    public boolean themesLoaded = false;

    /**
     * Runs after each accepted create tap once permission is held. A non-cancelable progress
     * dialog blocks the screen while the background step resets the temp folders and makes sure
     * theme18 is on disk, then GalleryActivity opens.
     */
    public class ThemeCopyTask extends AsyncTaskCoroutine {
        public ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            this.progressDialog = new ProgressDialog(MainActivity.this);
            this.progressDialog.setMessage(MainActivity.this.getString(R.string.please_wait));
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }

        @Override
        public Object doInBackground(Object[] objArr) {
            // Empties the temp folders left by an earlier session so a new project starts without
            // old images, video or audio.
            StorageUtils.deleteFilesIn(StorageUtils.tempImagePath);
            StorageUtils.deleteFilesIn(StorageUtils.tempBaseImagePath);
            StorageUtils.deleteFilesIn(StorageUtils.tempVideoPath);
            StorageUtils.deleteFilesIn(StorageUtils.tempAudioPath);
            StorageUtils.deleteFilesIn(StorageUtils.tempRootPath);
            // Runs after the deletes so the working folders exist before the theme copy, whatever
            // the deletes left behind.
            MainActivity.this.createThemeDirectories();
            StorageUtils.deleteFilesIn(StorageUtils.tempImagePath);
            File themeDir = new File(StorageUtils.animationPath + File.separator + "theme18");
            if (!themeDir.exists()) themeDir.mkdirs();
            try {
                // An IOException here is only logged; onPostExecute still opens the gallery.
                String[] assetFileNames = getAssets().list("theme18");

                // copy the bundled theme only when the copy on disk is missing or incomplete
                if (themeDir.list() == null || themeDir.list().length != assetFileNames.length) {
                    // Copies every asset again when counts differ. For example, 12 assets with 11
                    // files on disk leads to all 12 being copied, while 12 and 12 skips the copy.
                    // Where each file lands is decided by copyAssetEffect from the bare file name.
                    for (int fileNumber = 0; fileNumber < assetFileNames.length; fileNumber++) {

                        StorageUtils.copyAssetEffect(MainActivity.this, "theme18/" + assetFileNames[fileNumber], assetFileNames[fileNumber]);
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(Object obj) {
            ProgressDialog progressDialog = this.progressDialog;
            if (progressDialog != null && progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }

            Intent intent = new Intent(MainActivity.this, GalleryActivity.class);
            // Resets "number" in MyPrefsFile to 0 before the gallery opens. The editor is the one
            // created in onCreate, which always runs before any click can start this task.
            MainActivity.this.prefsEditor.putInt("number", 0);
            MainActivity.this.prefsEditor.apply();
            startActivity(intent);
        }
    }




    /**
     * Appends the parsed themes to themeItems without clearing it, so a second call adds
     * duplicates. The size test is "> 1" because the default theme already fills slot 0, so it
     * passes only if parsing added at least one item. In that case the raw data is committed
     * synchronously to the "ThemesData" prefs. A parse that yields nothing (size stays 1) or
     * throws ends in showLoadError.
     */
    public static void loadThemes(MainActivity mainActivity, String data) {
        try {
            mainActivity.themeItems.addAll(AppUtils.parseAppList(mainActivity, data));
            if (mainActivity.themeItems.size() > 1) {
                SharedPreferences prefs = mainActivity.getSharedPreferences("ThemesData", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("ThemesData", data);
                editor.commit();
                mainActivity.themesAdapter.notifyDataSetChanged();
                return;
            }
            mainActivity.showLoadError();
        } catch (Exception exp) {
            mainActivity.showLoadError();
        }
    }

    /**
     * Appends a locked placeholder item with iconResId 0 so the strip shows a failed load. Each
     * failure adds another placeholder.
     */
    public final void showLoadError() {
        ThemeConfig item = new ThemeConfig();
        item.iconResId = 0;
        item.downloaded = true;
        item.locked = true;
        themeItems.add(item);
        ToastHelper.getInstance(this).showMessage(getString(R.string.error_download));
        themesAdapter.notifyDataSetChanged();
    }

    /**
     * Adds the bundled "The Love" theme, whose thumbnail is theme40.png in the theme18 asset
     * folder. onCreate calls this right after creating themeItems, so it sits at index 0.
     */
    public final void addDefaultTheme() {

        ThemeConfig themeConfig = new ThemeConfig();
        themeConfig.downloaded = true;
        themeConfig.title = "The Love";
        themeConfig.thumbUrl = "file:///android_asset/" + "theme18" + "/" + "theme" + 40 + ".png";
        themeItems.add(themeConfig);

    }

    public RecyclerView adsRecycler;
    public List<DudeModel> themeModels;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainLayout = findViewById(R.id.main_layout);

        createVideoButton = findViewById(R.id.btnCreateVideo);
        rateButton = findViewById(R.id.btnRate);
        shareButton = findViewById(R.id.btnShare);
        yourVideoButton = findViewById(R.id.yourVideo);
        emptyVideoText = findViewById(R.id.emptyVideo);

        // Four fixed drawable tiles fill the strip by default; they are replaced below when promo
        // models exist.
        ArrayList<ItemInfo> ads = new ArrayList<>();
        ads.add(new ItemInfo(R.drawable.df1));
        ads.add(new ItemInfo(R.drawable.df2));
        ads.add(new ItemInfo(R.drawable.df3));
        ads.add(new ItemInfo(R.drawable.df4));


        adsRecycler = findViewById(R.id.recyclerAds);
        adsRecycler.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager
                = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        adsRecycler.setLayoutManager(linearLayoutManager);
        NativeAdAdapter adapter = new NativeAdAdapter(ads, this);
        adsRecycler.setAdapter(adapter);


        List<DudeModel> dudeModels = app.getDudeModels();

        // A null or empty model list keeps the drawable tiles. Otherwise each model becomes a tile
        // with its small icon, url and a random title, and a second adapter replaces the first.
        if(dudeModels!=null) {

            ArrayList<ItemInfo> promoItems = new ArrayList<>();
            for(int i=0; i<dudeModels.size(); i++){
                ItemInfo ad = new ItemInfo(dudeModels.get(i).getSmallIcon());
                ad.url = dudeModels.get(i).getUrl();
                ad.title = dudeModels.get(i).randomTitle();
                promoItems.add(ad);
            }

            if (promoItems.isEmpty()== false) {
                NativeAdAdapter dudeAdapter = new NativeAdAdapter(promoItems, this);
                adsRecycler.setAdapter(dudeAdapter);
            }
        }


        themesRecycler = findViewById(R.id.recyclerViewThemes);
        themesRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        downloadPopup = findViewById(R.id.downloadPopup);
        themeItems = new ArrayList<>();
        addDefaultTheme();
        themesAdapter = new AnimationAdapter(themeItems, this, true);
        themesAdapter.listener = new MainThemeSelectListener(this);
        themesRecycler.setAdapter(themesAdapter);
        // Set as soon as the adapter is attached, before any fetched theme data arrives.
        themesLoaded = true;
        // Fetched theme data goes to MainThemeListCallback, which receives this activity.
        DataFetcher dataFetcher = new DataFetcher(MainActivity.this, new MainThemeListCallback(this));
        dataFetcher.fetchData("theme");
        myVideosList = findViewById(R.id.recyclerMyVideo);
        myVideosList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        myVideosAdapter = new VideoMenuAdapter(myVideos, this);
        myVideosAdapter.itemCallback = new MainActivityListener(this);
        myVideosList.setAdapter(myVideosAdapter);
        // The strip starts hidden behind the empty-state text; loadMyVideos swaps them once it
        // finds videos.
        myVideosList.setVisibility(View.GONE);
        emptyVideoText.setVisibility(View.VISIBLE);
        createVideoButton.setOnClickListener(this);
        yourVideoButton.setOnClickListener(this);
        emptyVideoText.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        // Kept as a field because ThemeCopyTask writes through this editor later.
        prefsEditor = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).edit();
        // The callback is set before startInit so init completion reaches this activity. If init
        // has already finished, the prompts are shown here directly.
        app.setInitCallback(new ActivityCallbackAdapter(this));

        if(app.getInitDone()){
            showPrompts();
        }

        app.startInit();

        // Selects MAX mediation before initializing AppLovin; the init listener does nothing with
        // the configuration.
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        AppLovinSdk.getInstance( this ).initializeSdk( new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
            }
        } );




        nativeAdsLayout = findViewById(R.id.myNativeAdsLayout);




        // The exit dialog is built once here and shown by onBackPressed; cancel does nothing, exit
        // goes through ExitListener and the neutral button through RateAppDialogListener.
        ExitDialog.Builder builder = new ExitDialog.Builder(MainActivity.this);

        builder.titleText = getString(R.string.exit_app);
        builder.messageText = getString(R.string.rate_me_1);
        MainDialogNoOpListener listener = new MainDialogNoOpListener(MainActivity.this);
        // negative button
        builder.negativeText = getString(R.string.cancel);
        builder.negativeListener = listener;

        // positive button
        builder.positiveText = getString(R.string.exit);
        builder.positiveListener = new ExitListener(MainActivity.this);

        // neutral button
        builder.neutralText = getString(R.string.rate_now);
        builder.neutralListener = new RateAppDialogListener(MainActivity.this);
        exitDialog = new ExitDialog(builder);


    }

    // ******* Runtime media permission start ********

    @Override
    public void onStart() {
        super.onStart();

    }



    /**
     * Has three outcomes. Without permission, when PermissionUtils.canRequestPermissions is false,
     * a persistent snackbar offers a retry through MainPermissionClickListener. When it is true,
     * the system dialog opens with code 10101 and the answer arrives in
     * onRequestPermissionsResult. With permission held, the folders are created and ThemeCopyTask
     * starts.
     */
    public final void requestStoragePermission(){
        boolean isStorageGranted = false;
        if (!PermissionUtils.hasPermissions(this, storagePermissions)) {
            if(!PermissionUtils.canRequestPermissions(this, storagePermissions)){
                Snackbar snackbar = Snackbar.make(mainLayout, "Application need access media file. Do you want to grant this permissions?", Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction("OK", new MainPermissionClickListener(this));
                snackbar.show();
            } else {
                ActivityCompat.requestPermissions(
                        this,
                        storagePermissions,
                        10101);
            }
        } else {
            isStorageGranted = true;
            createThemeDirectories();

        }

        if(isStorageGranted){
            new ThemeCopyTask().execute("");
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty result array means the request was interrupted, so nothing is done. The request
        // code is not checked.
        if(grantResults.length > 0){
            // Here the snackbar's OK asks the system again with the same code, so the result
            // returns to this method.
            if(!PermissionUtils.canRequestPermissions(this, storagePermissions)){
                Snackbar snackbar = Snackbar.make(mainLayout, "Application need access media file. Do you want to grant this permissions?", Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction("OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityCompat.requestPermissions(
                                MainActivity.this,
                                storagePermissions,
                                10101);
                    }
                });
                snackbar.show();
            } else {
                // Permission is still missing, so OK opens this app's system settings page, where
                // it can be granted by hand.
                if(!PermissionUtils.hasPermissions(this, storagePermissions)){
                    Snackbar snackbar = Snackbar.make(mainLayout, "All permissions was denied. please grant accept all of them to go further", Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.parse("package:" + getPackageName()));
                            startActivity(intent);
                        }
                    });
                    snackbar.show();
                } else {
                    // Permission is now held, so this re-entry takes the granted branch and starts
                    // ThemeCopyTask.
                    requestStoragePermission();
                }
            }
        }
    }



    /**
     * Creates all nine working folders. Called from onResume, requestStoragePermission and
     * ThemeCopyTask; repeated calls are harmless because createDirectory skips existing folders.
     */
    public final void createThemeDirectories() {
        createDirectory(StorageUtils.tempImagePath);
        createDirectory(StorageUtils.tempBaseImagePath);
        createDirectory(StorageUtils.myVideoPath);
        createDirectory(StorageUtils.tempVideoPath);
        createDirectory(StorageUtils.tempAudioPath);
        createDirectory(StorageUtils.myMusicPath);
        createDirectory(StorageUtils.animationPath);
        createDirectory(StorageUtils.tempRootPath);
        createDirectory(StorageUtils.musicDownloadPath);
    }

    /**
     * mkdirs also creates missing parents; its boolean result is ignored, so a failed create goes
     * unnoticed here.
     */
    public final void createDirectory(String path) {
        File tempDir = new File(path);
        if (!tempDir.exists()) tempDir.mkdirs();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh native ad is requested on every resume, not only on first start.
        nativeAdsLayout.loadAd(new AdsTheme());
        themeModels = app.getDudeModels();

        // Reloading on each resume lets videos saved elsewhere, for example in the editor, appear
        // on return.
        if (PermissionUtils.hasPermissions(this, storagePermissions)) {
            createThemeDirectories();
            loadMyVideos();
        }
    }

    /**
     * Rebuilds the video strip from the files in myVideoPath, newest first, and toggles the strip
     * against the empty-state text.
     */
    public final void loadMyVideos(){
        ArrayList<VideoClip> videos = new ArrayList<>();
        File vidPath = new File(StorageUtils.myVideoPath);
        File[] files = vidPath.listFiles();
        // listFiles returns null when the folder is missing or unreadable; the list then ends up
        // empty and the empty-state text shows.
        if(files != null) {//for some reason (permissions) it will be null
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                // Only the exact endings ".mp4" and ".MP4" match; a mixed-case ending such as
                // ".Mp4" is skipped.
                if (file.getName().endsWith(".mp4") || file.getName().endsWith(".MP4")) {
                    // A fixed-width yyyyMMddHHmmss text keeps larger numbers meaning later times:
                    // a file modified one second after another in the same minute gives a number
                    // one greater.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                    String path = file.getAbsolutePath();
                    String videoName = file.getName();
                    String creationDate = sdf.format(new Date(file.lastModified()));
                    videos.add(new VideoClip(videoName, path, creationDate, 0));
                }
            }
        }
        myVideos.clear();
        // newest first
        ArrayList<VideoClip> sortedVideos = new ArrayList<>();
        // Insertion sort: each video goes before the first entry with a smaller dateKey, otherwise
        // at the end. Equal keys keep their listing order, and the cost grows with the square of
        // the file count.
        for (int i = 0; i < videos.size(); i++) {
            long date = Long.parseLong(videos.get(i).dateKey);
            boolean inserted = false;
            for (int j = 0; j < sortedVideos.size(); j++) {
                if (date > Long.parseLong(sortedVideos.get(j).dateKey)) {
                    sortedVideos.add(j, videos.get(i));
                    inserted = true;
                    break;
                }
            }
            if (!inserted) {
                sortedVideos.add(videos.get(i));
            }
        }
        myVideos.addAll(sortedVideos);
        if (myVideos.isEmpty()) {
            emptyVideoText.setVisibility(View.VISIBLE);
            myVideosList.setVisibility(View.GONE);
        } else {
            emptyVideoText.setVisibility(View.GONE);
            myVideosList.setVisibility(android.view.View.VISIBLE);
        }
        myVideosAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // Taps within 500 ms of the last accepted one are dropped without updating lastClickTime.
        // For example, taps at 1000, 1300 and 1550 ms: the 1300 tap is ignored and the 1550 tap is
        // accepted.
        if (SystemClock.elapsedRealtime() - lastClickTime < 500){
            return;
        }

        lastClickTime = SystemClock.elapsedRealtime();
        switch (view.getId()){
            case R.id.btnCreateVideo:
                // Clears the current name and the saved folder theme so a new project starts
                // without a theme carried over.
                currentName = "";
                ThemePrefs.saveFolderTheme(this,"");

                requestStoragePermission();

                break;
            case R.id.btnRate:
                // When AppUtils reports the rate time as expired, the in-app rating dialog is
                // shown; otherwise the store listing opens directly.
                if (AppUtils.isRateTimeExpired(MainActivity.this)) {
                    RateDialog rateDialog = new RateDialog();
                    rateDialog.showDialog(MainActivity.this);
                } else {
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        // Without a store app, the store's web page opens instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                }
                break;
            case R.id.btnShare:
                // Shares the store web link for this package as plain text.
                String strShare = "https://play.google.com/store/apps/details?id=" + getPackageName();
                ShareHelper.getInstance(this).share(MediaType.TEXT, strShare);
                break;
            case R.id.yourVideo:
                startActivity(new Intent(this, MyVideoActivity.class));
                break;
            case R.id.emptyVideo:
                startActivity(new Intent(this, MyVideoActivity.class));
                break;
        }
    }

    public ExitDialog exitDialog;



    @Override
    public void onBackPressed() {
        // super is not called, so Back never closes the screen by itself; leaving goes through the
        // dialog's exit button. A fresh ad is loaded into the dialog each time, styled by the
        // builder's adsStyle.
        exitDialog.dialog.show();
        NativeAdsLayout dialogAdsLayout = exitDialog.binding.nativeAdsLayout;
        AdsTheme adsTheme = new AdsTheme();
        adsTheme.applyMode(exitDialog.builder.adsStyle);
        dialogAdsLayout.loadAd(adsTheme);
    }



    /**
     * Registered during field initialization, which registerForActivityResult requires to happen
     * before the activity is started. Only RESULT_OK triggers a reload of the video strip.
     */
    public ActivityResultLauncher<Intent> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK)
                        loadMyVideos();
                }
            });

}
