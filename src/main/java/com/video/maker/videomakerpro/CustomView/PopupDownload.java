/*
 * Panel that inflates its own layout and looks up its ad view, thumbnail and progress bar once in
 * the constructor, exposing them as public fields. Each showDownloadPopup call makes the panel
 * visible and loads a native ad. It then fetches the thumbnail with Picasso and starts a
 * DownloadTask, which receives the embedded progress bar and the caller's callback. Nothing in
 * this class hides the panel again.
 */
package com.video.maker.videomakerpro.CustomView;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.free.video.maker.music.slide.maker.R;
import com.squareup.picasso.Picasso;

import app.ads.nativead.AdsTheme;
import app.crypto.CryptoUtils;
import app.download.DownloadTask;
import app.download.DownloadCallbacks;

import ixbezo.cucumbering.ui.widget.medium.NativeAdsLayout;

public class PopupDownload extends LinearLayout {

    public NativeAdsLayout nativeAdsLayout;
    public ImageView thumbView;
    public ProgressBar progressBar;

    public PopupDownload(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this layout makes the inflated children its own, so the findViewById calls
        // below resolve against them.
        LayoutInflater.from(context).inflate(R.layout.poup_layout, this, true);

        nativeAdsLayout = (NativeAdsLayout) findViewById(R.id.nativeLayout);
        thumbView = (ImageView) findViewById(R.id.thumb);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar's range is fixed at 0 to 100 before any download can update it.
        progressBar.setMax(100);
    }

    /**
     * Context must be an Activity because of the cast below. The output path comes from
     * CryptoUtils.getFilePath of the file URL, and the download starts immediately.
     */
    public void showDownloadPopup(Context context, String thumbURL, String fileURL, DownloadCallbacks.DownloadCallback callback){
        // Visibility is switched on before the ad, the image and the download start, so the panel
        // shows while they load.
        setVisibility(View.VISIBLE);

        nativeAdsLayout.loadAd(new AdsTheme());

        Picasso.get().load(thumbURL).into(thumbView);

        String fileOutput = CryptoUtils.getFilePath(fileURL);
        DownloadTask downloadTask = new DownloadTask((Activity) context, fileOutput, progressBar, callback);
        // The file URL is the task's single execute parameter.
        downloadTask.execute(new String[]{fileURL});
    }
}
