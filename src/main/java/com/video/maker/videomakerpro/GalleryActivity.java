/*
 * Lets the user pick photos into a thumbnail strip, then turns each pick into a blurred-background
 * PNG frame before handing off to the next screen. addImage, the PhotoSelectListener callback,
 * runs once per picked photo, and selectedItems, imageContainer and imageCount grow together, so
 * each view's index matches its slot. Tapping the edit button or its container starts ExportTask
 * once at least three photos are in the strip. The task writes numbered files into
 * StorageUtils.tempImagePath on a background thread while a progress dialog tracks it. When it
 * ends, the exporting flag is cleared and an interstitial is shown with a VideoDataLauncher
 * callback.
 */
package com.video.maker.videomakerpro;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.free.video.maker.music.slide.maker.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import app.listener.GalleryEffect0ClickListener;
import app.listener.GalleryEffect10Listener;
import app.listener.GalleryEffect11Listener;
import app.listener.GalleryEffect1ClickListener;
import app.listener.GalleryEffect2ClickListener;
import app.listener.GalleryEffect3ClickListener;
import app.listener.GalleryEffect4ClickListener;
import app.listener.GalleryEffect5ClickListener;
import app.listener.GalleryEffect6ClickListener;
import app.listener.GalleryEffect7ClickListener;
import app.listener.GalleryEffect8Listener;
import app.listener.GalleryEffect9Listener;
import app.listener.GalleryItemListener;
import app.listener.ExportProgressRunnable;
import app.listener.GalleryScrollToEndRunnable;
import app.listener.GalleryTabSelectListener;
import app.listener.ToolbarActivity;
import app.listener.VideoDataLauncher;
import app.dialog.ImageSelectView;
import app.dialog.LoadingDialog;
import app.download.AsyncTaskCoroutine;
import app.gallery.BlurredBackgroundFactory;
import app.gallery.StorageUtils;
import app.gallery.ToastHelper;
import app.boot.MainApplication;
import app.music.picker.AlbumGalleryFragment;
import app.music.picker.AlbumPhotosFragment;

import kotlin.jvm.internal.Intrinsics;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class GalleryActivity extends ToolbarActivity implements AlbumPhotosFragment.PhotoSelectListener, View.OnClickListener {
    /**
     * Static, so it is shared by every instance. onCreate reassigns it and addImage updates its
     * text.
     */
    public static TextView counterText;
    public LinearLayout imageContainer;
    public HorizontalScrollView scroller;
    public LoadingDialog progressDialog;
    public HorizontalScrollView effectContainer;
    /**
     * The strip item whose effect panel is open; hideEffects clears its highlight.
     */
    public ImageSelectView item;
    public SharedPreferences.Editor prefsEditor;
    public ImageView editButton;
    public LinearLayout editButtonContainer;
    /**
     * Guards against starting a second ExportTask while one is running; set in onClick, cleared in
     * onPostExecute.
     */
    public boolean exporting;
    public FragmentManager fragmentManager = null;
    public FragmentTransaction fragmentTransaction = null;
    public Fragment fragment = null;
    /**
     * Kept in the same order as the views in imageContainer; the export names its output files by
     * position in this list.
     */
    public ArrayList<ImageSelectView> selectedItems = new ArrayList<>();
    /**
     * After each addImage it equals selectedItems.size(), and it is both the next item's index and
     * the counter shown to the user.
     */
    public int imageCount = 0;

    public GalleryActivity() {
        new ArrayList<>();
        new ArrayList<>();
        new BitmapFactory.Options();
    }

    @Override // app.music.picker.AlbumPhotosFragment.PhotoSelectListener
    public void addImage(Uri imageUri, int orientation) {
        // Closes an open effect panel first, so a new photo never arrives while another item's
        // panel is showing.
        hideEffects();
        // The item that was last until now gets a blinking effect icon. For example, adding a 4th
        // photo makes the 3rd item blink.
        if (this.imageCount > 0) {
            ImageSelectView item = this.selectedItems.get(this.imageCount - 1);
            item.animate = true;
            item.effectImage.clearAnimation();
            item.effectImage.startAnimation(AnimationUtils.loadAnimation(this, R.anim.blink_animation));
            item.effectImage.setVisibility(View.VISIBLE);
        }
        ImageSelectView imageSelectView = new ImageSelectView(this, false);
        imageSelectView.uri = imageUri;
        // NO_CACHE keeps Picasso from storing these full-size photos in its memory cache; fit()
        // with centerCrop sizes the image to the thumbnail view.
        Picasso.get().load(imageUri).fit().placeholder(R.drawable.no_media).centerCrop().error(R.drawable.nophotos).centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE).into(imageSelectView.thumbnail);
        // The index is taken before imageCount is incremented, so the first photo gets index 0.
        imageSelectView.setIndexChild(this.imageCount);
        this.imageCount++;
        imageSelectView.setOrientation(orientation);
        imageSelectView.setListener(new GalleryItemListener(this));
        imageSelectView.setOnClickEff(new GalleryTabSelectListener(this));
        this.imageContainer.addView(imageSelectView);
        this.selectedItems.add(imageSelectView);
        this.imageContainer.invalidate();
        counterText.setText("[" + this.imageCount + "/25]");
        // The scroll is delayed 100 ms so the new child has been laid out before the strip scrolls
        // to show it.
        this.scroller.postDelayed(new GalleryScrollToEndRunnable(this), 100L);
        imageSelectView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_bot));
        // Three is the minimum onClick requires to export, so the edit button starts blinking
        // exactly when export becomes possible.
        if (this.imageCount == 3) {
            this.editButton.clearAnimation();
            this.editButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.blink_animation));
        }
    }

    /**
     * Does nothing unless the effect panel is visible.
     */
    public final void hideEffects() {
        if (this.effectContainer.getVisibility() == View.VISIBLE) {
            this.effectContainer.clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override // android.view.animation.Animation.AnimationListener
                public void onAnimationRepeat(Animation animation2) {
                }

                @Override // android.view.animation.Animation.AnimationListener
                public void onAnimationStart(Animation animation2) {
                }

                @Override // android.view.animation.Animation.AnimationListener
                public void onAnimationEnd(Animation animation2) {
                    // The panel is set to GONE only when the slide-out ends, so the view stays
                    // visible while it animates out.
                    GalleryActivity.this.effectContainer.setVisibility(View.GONE);
                }
            });
            this.effectContainer.startAnimation(animation);
            // Assumes item was set when the panel was opened, since it is read without a null
            // check.
            this.item.setHighlighted(this, false);
        }
    }

    @Override // androidx.appcompat.app.AppCompatActivity, androidx.activity.ComponentActivity, android.app.Activity
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnEdit:
            case R.id.btnEditContainer:
                // Keeps the screen on from the first tap, before the photo count is checked.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                // Counts the views in the strip rather than selectedItems; addImage adds to both
                // together.
                if (this.imageContainer.getChildCount() < 3) {
                    ToastHelper.getInstance(getApplicationContext()).showMessage(getResources().getString(R.string.more_pic));
                    return;
                }
                try {
                    // Set before execute so repeated taps start only one export; cleared when
                    // the export ends.
                    if (!this.exporting) {
                        this.exporting = true;
                        new ExportTask().execute(new Void[0]);
                        return;
                    }
                    return;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Runs the export as an async task: onPreExecute and onPostExecute touch views, while
     * doInBackground does the decoding and file writes and reaches the UI only through
     * runOnUiThread.
     */
    public class ExportTask extends AsyncTaskCoroutine {
        public final GalleryActivity gallery = GalleryActivity.this;

        public ExportTask() {
            // Runs when the task is constructed in onClick, before execute. Frames from an earlier
            // export are removed before new ones are written.
            StorageUtils.deleteFilesIn(StorageUtils.tempImagePath);
        }

        @Override // app.download.AsyncTaskCoroutine
        public void onPreExecute() {
            GalleryActivity.this.progressDialog = new LoadingDialog();
            GalleryActivity.this.progressDialog.initDialog(GalleryActivity.this);
            GalleryActivity.this.progressDialog.messageText.setText(GalleryActivity.this.getString(R.string.title_create_photo));
            // The maximum is the number of picked photos, which matches the i + 1 values posted
            // from doInBackground.
            GalleryActivity.this.progressDialog.progressBar.setMax(GalleryActivity.this.selectedItems.size());
            GalleryActivity.this.progressDialog.showDialog();
        }

        @Override // app.download.AsyncTaskCoroutine
        public Object doInBackground(Object[] params) {
            for (int i = 0; i < GalleryActivity.this.selectedItems.size(); i++) {
                Context context = GalleryActivity.this.getApplicationContext();
                ImageSelectView item = GalleryActivity.this.selectedItems.get(i);
                Bitmap srcBitmap = null;
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the image's dimensions, without allocating pixels, so
                // the sample size can be chosen before the real decode.
                options.inJustDecodeBounds = true;
                try {
                    try (InputStream boundsStream = context.getContentResolver().openInputStream(item.getUri())) {
                        BitmapFactory.decodeStream(boundsStream, null, options);
                    }
                    int reqSize = BlurredBackgroundFactory.defaultSize;
                    int inSampleSize = 1;
                    // Grow the sample size in powers of two while the halved image still exceeds the target size
                    if (options.outHeight > reqSize || options.outWidth > reqSize) {
                        int halfHeight = options.outHeight / 2;
                        int halfWidth = options.outWidth / 2;
                        while (halfHeight / inSampleSize >= reqSize && halfWidth / inSampleSize >= reqSize) {
                            inSampleSize *= 2;
                        }
                    }
                    options.inSampleSize = inSampleSize;
                    options.inJustDecodeBounds = false;
                    // A second stream is opened because the first one was consumed and closed by
                    // the bounds decode.
                    try (InputStream imageStream = context.getContentResolver().openInputStream(item.getUri())) {
                        srcBitmap = BitmapFactory.decodeStream(imageStream, null, options);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                boolean success = false;
                if (srcBitmap != null) {
                    int orientation = item.getOrientation();
                    Matrix matrix = new Matrix();
                    // The media store's orientation is in degrees: only 180, 90 and 270 rotate.
                    // Any other value leaves the matrix as identity and the bitmap upright.
                    if (orientation == 180) {
                        matrix.postRotate(180.0f);
                    } else if (orientation == 90) {
                        matrix.postRotate(90.0f);
                    } else if (orientation == 270) {
                        matrix.postRotate(270.0f);
                    }
                    // filter=true smooths the pixels when the matrix rotates. With an identity
                    // matrix, the copy keeps the source's size.
                    Bitmap orientatedBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, true);
                    if (orientatedBitmap != null) {
                        int reqSize2 = BlurredBackgroundFactory.defaultSize;
                        // The frame is created at defaultSize by defaultSize, so every output file
                        // has the same square dimensions whatever the photo's aspect ratio.
                        Bitmap blurredBitmap = BlurredBackgroundFactory.createBlurredBackground(context, orientatedBitmap, reqSize2, reqSize2);
                        // The index is zero-padded to three digits, so item 7 writes img007.png
                        // and the names sort in selection order up to 999 items.
                        File outFile = new File(StorageUtils.tempImagePath + File.separator + "img" + String.format("%03d", Integer.valueOf(i)) + ".png");
                        try {
                            OutputStream stream = new BufferedOutputStream(new FileOutputStream(outFile));
                            // PNG is lossless, so the quality value 100 has no effect on the
                            // output.
                            blurredBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            stream.close();
                            blurredBitmap.recycle();
                            orientatedBitmap.recycle();
                            // success is set only after the file is written and closed; any
                            // earlier exception leaves it false, and the placeholder is written
                            // instead.
                            success = true;
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            if (outFile.exists()) {
                                // A partly written file is deleted, so no truncated PNG stays
                                // under this index.
                                outFile.delete();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            if (outFile.exists()) {
                                outFile.delete();
                            }
                        }
                    }
                }
                if (success) {
                    // Progress is posted to the UI thread as the count of finished images, e.g. 3
                    // after index 2. The placeholder branch posts no progress.
                    GalleryActivity.this.runOnUiThread(new ExportProgressRunnable(this, i + 1));
                } else {
                    // Write a placeholder image in place of the one that could not be processed
                    Bitmap srcBitmap2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.nophotos);
                    int reqSize3 = BlurredBackgroundFactory.defaultSize;
                    Bitmap blurredBitmap2 = BlurredBackgroundFactory.createBlurredBackground(context, srcBitmap2, reqSize3, reqSize3);
                    File outFile2 = new File(StorageUtils.tempImagePath + File.separator + "img" + String.format("%03d", Integer.valueOf(i)) + ".png");
                    try {
                        OutputStream stream2 = new BufferedOutputStream(new FileOutputStream(outFile2));
                        blurredBitmap2.compress(Bitmap.CompressFormat.PNG, 100, stream2);
                        stream2.close();
                        blurredBitmap2.recycle();
                        srcBitmap2.recycle();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        if (outFile2.exists()) {
                            outFile2.delete();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (outFile2.exists()) {
                            outFile2.delete();
                        }
                    }
                }
            }
            return null;
        }

        @Override // app.download.AsyncTaskCoroutine
        public void onPostExecute(Object result) {
            // Runs on the UI thread after every item has been processed. It closes the dialog
            // before the next screen is launched.
            GalleryActivity.this.progressDialog.dismissDialog();
            // Cleared here, so a later tap can start another export.
            GalleryActivity.this.exporting = false;
            GalleryActivity host = GalleryActivity.this;
            VideoDataLauncher launcher = new VideoDataLauncher(this);
            MainApplication controller = host.app;
            // Throws if app is null rather than failing later inside showInterstitial.
            Intrinsics.checkNotNull(controller);
            // The launcher is passed in as the callback, so moving on to the next screen depends
            // on showInterstitial invoking it.
            controller.showInterstitial(launcher);
        }
    }

    @Override // androidx.fragment.app.FragmentActivity, androidx.activity.ComponentActivity, androidx.core.app.ComponentActivity, android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntent().getExtras();
        setContentView(R.layout.activity_gallery);
        // The editor is kept so other code can write to "MyPrefsFile"; nothing is written or
        // applied in this method.
        this.prefsEditor = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).edit();
        getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        // Called before backButton and titleView are used below.
        initViews();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                GalleryActivity.this.onBackPressed();
            }
        };
        this.backButton.setVisibility(View.VISIBLE);
        this.backButton.setOnClickListener(listener);
        String title = getString(R.string.btn_create_video);
        this.titleView.setText(title);
        counterText = findViewById(R.id.numImageSelected);
        // Starts at zero to match imageCount's initial value.
        counterText.setText("[0/25]");
        this.editButton = findViewById(R.id.btnEdit);
        this.editButtonContainer = (LinearLayout) findViewById(R.id.btnEditContainer);
        this.scroller = findViewById(R.id.scroller);
        this.imageContainer = findViewById(R.id.containerImage);
        findViewById(R.id.ln_image_select);
        // Both views route to onClick, which handles the two ids the same way.
        this.editButton.setOnClickListener(this);
        this.editButtonContainer.setOnClickListener(this);
        this.effectContainer = findViewById(R.id.EffContainer);
        this.effectContainer.setVerticalScrollBarEnabled(false);
        this.effectContainer.setHorizontalScrollBarEnabled(false);
        ImageView effNone = findViewById(R.id.effNone);
        ImageView effBlindH = findViewById(R.id.effBlindH);
        ImageView effBlindV = findViewById(R.id.effBlindV);
        ImageView effBroad = findViewById(R.id.effBroad);
        ImageView effCircle = findViewById(R.id.effCircle);
        ImageView effClock = findViewById(R.id.effClock);
        ImageView effDissolve = findViewById(R.id.effDissolve);
        ImageView effFade = findViewById(R.id.effFade);
        ImageView effFlashB = findViewById(R.id.effFlashB);
        ImageView effFlashW = findViewById(R.id.effFlashW);
        ImageView effSlide = findViewById(R.id.effSlide);
        ImageView effZoom = findViewById(R.id.effZoom);
        effNone.setOnClickListener(new GalleryEffect0ClickListener(this));
        effBlindH.setOnClickListener(new GalleryEffect1ClickListener(this));
        effBlindV.setOnClickListener(new GalleryEffect2ClickListener(this));
        effBroad.setOnClickListener(new GalleryEffect3ClickListener(this));
        effCircle.setOnClickListener(new GalleryEffect4ClickListener(this));
        effClock.setOnClickListener(new GalleryEffect5ClickListener(this));
        effDissolve.setOnClickListener(new GalleryEffect6ClickListener(this));
        effFade.setOnClickListener(new GalleryEffect7ClickListener(this));
        effFlashB.setOnClickListener(new GalleryEffect9Listener(this));
        effFlashW.setOnClickListener(new GalleryEffect8Listener(this));
        effSlide.setOnClickListener(new GalleryEffect10Listener(this));
        effZoom.setOnClickListener(new GalleryEffect11Listener(this));
        this.fragmentManager = getSupportFragmentManager();
        this.fragmentTransaction = this.fragmentManager.beginTransaction();
        this.fragment = new AlbumGalleryFragment();
        try {
            // The transaction was just begun and holds no operations yet, so isEmpty is true and
            // the album fragment is added under a tag built from its toString.
            if (this.fragmentTransaction.isEmpty()) {
                this.fragmentTransaction.add(R.id.fragment_container, this.fragment, "" + this.fragment.toString());
                this.fragmentTransaction.commit();
            } else {
                this.fragmentTransaction = this.fragmentManager.beginTransaction();
                this.fragmentTransaction.replace(R.id.fragment_container, this.fragment, "" + this.fragment.toString());
                this.fragmentTransaction.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadInterstitial();
        // Reset on each creation, so a new instance always starts able to export.
        this.exporting = false;
    }
}
