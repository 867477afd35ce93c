/*
 * Runs a single-photo editor. The chosen image is shown in a GPUImageView on a square canvas as
 * wide as the screen. Four tabs open bottom panels for filters, border frames, downloaded stickers
 * and text stickers, and stickers and text are added to the canvas as child views. Only one panel
 * is visible at a time, and while one is open a touch-blocking listener sits on the horizontal
 * thumbnail strip used to switch photos. The `saved` flag links the parts: edits clear it, reset
 * sets it, a reposting runnable mirrors it in the toolbar button, and the back and save paths read
 * it to finish, prompt, discard or run EditPhotoSaveTask.
 */
package com.video.maker.videomakerpro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.free.video.maker.music.slide.maker.R;
import com.makeramen.roundedimageview.RoundedImageView;

import app.listener.ToolbarActivity;
import app.listener.EditPhotoSaveTask;
import app.listener.TextStickerClickListener;
import app.listener.GradientColorItemClickListener;
import app.listener.EditPhotoCallback;
import app.listener.PhotoOptionHolder;
import app.listener.PhotoExitDialogListener;
import app.listener.EditPhotoExitListener;
import app.listener.FontDownloadCallback;
import app.listener.FontListCallback;
import app.adapter.FontListAdapter;
import app.adapter.PhotoThemeAdapter;
import app.adapter.ColorAdapter;
import app.adapter.StickerRecyclerAdapter;
import app.adapter.StickerImageAdapter;
import app.adapter.PhotoThumbAdapter;
import app.sticker.TouchBlockListener;
import app.sticker.FilterTypeList;
import app.dialog.ImageSelectView;
import app.dialog.TextStickerView;
import app.dialog.StickerView;
import app.download.DataFetcher;
import app.download.DownloadCallbacks;
import app.download.FileDownloadTask;
import d.k.a.a.model.FontItem;
import d.k.a.a.model.TrackEntry;
import d.k.a.a.model.ToggleState;
import d.k.a.a.model.ImageSequence;
import app.gallery.StorageUtils;
import app.gallery.FilterCatalog;
import app.gallery.ToastHelper;
import app.crypto.CryptoUtils;

import jp.co.cyberagent.android.gpuimage.filter.GPUImage3x3ConvolutionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImage3x3TextureSamplingFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageAddBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageAlphaBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageChromaKeyBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDarkenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDifferenceBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDirectionalSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDivideBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExclusionBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHardLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLinearBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLuminosityBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageNormalBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSourceOverBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSubtractBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener for the tabs, the canvas, the OK button and the text controls
 * through one switch on view id. It is also the item listener of the sticker grid. Sticker pack
 * and font data come from DataFetcher requests started in onCreate.
 */
public class EditPhotoActivity extends ToolbarActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Holds the last text confirmed with the OK button. Because it is static, it is shared by
     * every instance of this screen and outlives each one.
     */
    public static String inputText;
    public LinearLayout errorLayout;
    public LinearLayout loadingLayout;
    public ImageView okButton;
    public ImageView borderImage;
    public TextView colorTab;
    public TextView fontTab;
    public TextView closeText;
    public RecyclerView imageRecycler;
    public RecyclerView borderRecycler;
    public RecyclerView packRecycler;
    public PhotoThumbAdapter thumbAdapter;
    public RecyclerView.LayoutManager photoLayoutManager;
    public RecyclerView.LayoutManager borderLayoutManager;
    public ArrayList<ToggleState> photoList;
    /**
     * True while there is nothing unsaved. onCreate and resetEditor set it, and each filter pick,
     * sticker and text addition clears it. The button updater, onBackPressed and both save paths
     * read it.
     */
    public boolean saved;
    /**
     * Read only together with `saved` in this code. When both are true, back opens the save prompt
     * and the right button finishes with RESULT_OK.
     */
    public boolean hasChanges;
    public Uri photoUri;
    public String lastPath;
    public String photoPath;
    /**
     * Index into `packs` of the pack whose images fill the sticker grid. onItemClick reads it to
     * find the name of the tapped image.
     */
    public int selectedPackIdx;
    public PhotoThemeAdapter borderAdapter;
    public GPUImageFilter currentFilter;
    public LinearLayout imagesLayout;
    /**
     * Strip position of the last filter picked, so resetEditor can hide that entry's selection
     * mark.
     */
    public int selectedFilterIndex;
    public ArrayList<TrackEntry> borderList;
    public StickerRecyclerAdapter packAdapter;
    public GridView appGridView;
    public RelativeLayout cameraRoot;
    public GridView textColorGrid;
    public RelativeLayout photoRoot;
    public StickerImageAdapter stickerGridAdapter;
    public GPUImageView gpuImage;
    public Runnable buttonUpdater;
    public LinearLayout filterTab;
    public StickerView currentSticker;
    public LinearLayout stickerTab;
    public TextStickerView currentTextSticker;
    public LinearLayout borderTab;
    public EditText textInput;
    public LinearLayout textTab;
    public ColorAdapter colorAdapter;
    public LinearLayout filterPanel;
    public boolean textEditing;
    public LinearLayout stickerPanel;
    public DataFetcher packLoader;
    public LinearLayout borderPanel;
    public LinearLayout textPanel;
    public RecyclerView recyclerFont;
    public LinearLayout textEditPanel;
    public LinearLayoutManager fontLayoutManager;
    public LinearLayout stickerContainer;
    public FontListAdapter fontAdapter;
    /**
     * Background alpha given to each panel as it opens. 255 is fully opaque.
     */
    public int mAlpha = 255;
    /**
     * Side of the square canvas in pixels. onCreate replaces the 720 default with the screen width
     * before any view uses it.
     */
    public int canvasSize = 720;
    /**
     * False whenever a panel method attaches `touchBlocker`, and true again once hidePanels
     * removes it.
     */
    public boolean touchActive = true;
    /**
     * Attached to the thumbnail strip while a panel is open. Each show path removes it before
     * adding it, so it is never registered twice.
     */
    public RecyclerView.OnItemTouchListener touchBlocker = new TouchBlockListener();
    /**
     * Maps strip positions to filter types. It stays empty until FilterCatalog.addFilters fills it
     * when the filter strip is first built.
     */
    public FilterTypeList effectList = new FilterTypeList();
    /**
     * Selection marks of the filter strip, one per entry, in strip order. The list is empty until
     * the filter tab is first opened.
     */
    public List<ImageView> filterSelectors = new ArrayList<>();
    /**
     * 0 until showFilterPanel first runs, then 1. The filter tab builds its strip only while this
     * is 0.
     */
    public int filterPanelOpen = 0;
    /**
     * Canvas child index of the selected text sticker, with 0 meaning none. showTextPanel opens
     * the entry panel on 0 and the edit panel otherwise.
     */
    public int selectedTextIndex = 0;
    /**
     * Position of the current photo in `photoList`. confirmDiscard sets it, and -1 leaves no
     * thumbnail enabled.
     */
    public int selectedIndex = 0;
    /**
     * Counter for the view ids given to new text stickers. It starts at 1 and grows by one per
     * sticker.
     */
    public int nextViewId = 1;
    /**
     * Sticker packs parsed from the sticker response. Each successful response appends its items
     * in response order.
     */
    public ArrayList<ImageSequence> packs = new ArrayList<>();
    /**
     * Backing list of fontAdapter. onCreate fills it first with fonts already on disk, then with
     * downloadable entries not yet on disk.
     */
    public ArrayList<FontItem> fonts = new ArrayList<>();

    /**
     * Click handler for one entry of the filter strip. It builds the filter for its position,
     * applies it, moves the selection mark, clears `saved` and asks for a redraw.
     */
    public class FilterClickListener implements View.OnClickListener {
        /**
         * Position in the strip. It is used both to look up the filter type and to choose which
         * selection mark to show.
         */
        public int index;

        public FilterClickListener(int id) {
            this.index = id;
        }

        @Override
        public void onClick(View view) {
            // Position 0 always applies a fresh GPUImageFilter and never reads `effectList`, so it
            // works even before the catalog is filled.
            int i = this.index;
            if (i == 0) {
                EditPhotoActivity.this.applyFilter(new GPUImageFilter());
            } else {
                EditPhotoActivity activity = EditPhotoActivity.this;
                GPUImageFilter filter;
                // The switch runs on the ordinal of the enum constant stored at this position, not
                // on the position itself, so reordering that enum's constants remaps every case
                // below. An ordinal above 46 throws. Example: if position 3 holds the constant
                // with ordinal 1, a grayscale filter is built.
                switch (activity.effectList.filterTypes.get(i).ordinal()) {
                    case 0:
                        filter = new GPUImageContrastFilter(2.0F);
                        break;
                    case 1:
                        filter = new GPUImageGrayscaleFilter();
                        break;
                    case 2: {
                        GPUImageSharpenFilter valueFilter = new GPUImageSharpenFilter();
                        filter = valueFilter;
                        valueFilter.setSharpness(2.0F);
                        break;
                    }
                    case 3:
                        filter = new GPUImageSepiaToneFilter();
                        break;
                    case 4:
                        filter = new GPUImageSobelEdgeDetectionFilter();
                        break;
                    case 5: {
                        GPUImage3x3ConvolutionFilter kernelFilter = new GPUImage3x3ConvolutionFilter();
                        filter = kernelFilter;
                        kernelFilter.setConvolutionKernel(new float[]{-1.0F, 0.0F, 1.0F, -2.0F, 0.0F, 2.0F, -1.0F, 0.0F, 1.0F});
                        break;
                    }
                    case 6: {
                        // Chains three filters into one group, applied in list order: contrast,
                        // then directional edge detection, then grayscale.
                        LinkedList<GPUImageFilter> group = new LinkedList<>();
                        group.add(new GPUImageContrastFilter());
                        group.add(new GPUImageDirectionalSobelEdgeDetectionFilter());
                        group.add(new GPUImageGrayscaleFilter());
                        filter = new GPUImageFilterGroup(group);
                        break;
                    }
                    case 7:
                        filter = new GPUImageEmbossFilter();
                        break;
                    case 8:
                        filter = new GPUImagePosterizeFilter();
                        break;
                    case 9:
                        filter = new GPUImageGammaFilter(2.0F);
                        break;
                    case 10:
                        filter = new GPUImageBrightnessFilter(1.5F);
                        break;
                    case 11:
                        filter = new GPUImageColorInvertFilter();
                        break;
                    case 12:
                        filter = new GPUImageHueFilter(90.0F);
                        break;
                    case 13:
                        filter = new GPUImagePixelationFilter();
                        break;
                    case 14:
                        filter = new GPUImageSaturationFilter(1.0F);
                        break;
                    case 15:
                        filter = new GPUImageExposureFilter(0.0F);
                        break;
                    case 16:
                        filter = new GPUImageHighlightShadowFilter(0.0F, 1.0F);
                        break;
                    case 17:
                        filter = new GPUImageMonochromeFilter(1.0F, new float[]{0.6F, 0.45F, 0.3F, 1.0F});
                        break;
                    case 18:
                        filter = new GPUImageOpacityFilter(1.0F);
                        break;
                    case 19:
                        filter = new GPUImageRGBFilter(1.0F, 1.0F, 1.0F);
                        break;
                    case 20:
                        filter = new GPUImageWhiteBalanceFilter(5000.0F, 0.0F);
                        break;
                    case 21: {
                        PointF center = new PointF();
                        center.x = 0.5F;
                        center.y = 0.5F;
                        filter = new GPUImageVignetteFilter(center, new float[]{0.0F, 0.0F, 0.0F}, 0.3F, 0.75F);
                        break;
                    }
                    case 22: {
                        GPUImageToneCurveFilter curveFilter = new GPUImageToneCurveFilter();
                        filter = curveFilter;
                        // Loads the tone curve from a raw resource stream handed straight to the
                        // filter.
                        InputStream stream = activity.getResources().openRawResource(R.raw.tone_cuver_sample);
                        curveFilter.setFromCurveFileInputStream(stream);
                        break;
                    }
                    case 23:
                        // Cases 23 to 46 each build a blend filter through
                        // CryptoUtils.createFilter, given the activity and the blend class to
                        // create.
                        filter = CryptoUtils.createFilter(activity, GPUImageColorBurnBlendFilter.class);
                        break;
                    case 24:
                        filter = CryptoUtils.createFilter(activity, GPUImageColorDodgeBlendFilter.class);
                        break;
                    case 25:
                        filter = CryptoUtils.createFilter(activity, GPUImageDarkenBlendFilter.class);
                        break;
                    case 26:
                        filter = CryptoUtils.createFilter(activity, GPUImageDifferenceBlendFilter.class);
                        break;
                    case 27:
                        filter = CryptoUtils.createFilter(activity, GPUImageDissolveBlendFilter.class);
                        break;
                    case 28:
                        filter = CryptoUtils.createFilter(activity, GPUImageExclusionBlendFilter.class);
                        break;
                    case 29:
                        filter = CryptoUtils.createFilter(activity, GPUImageSourceOverBlendFilter.class);
                        break;
                    case 30:
                        filter = CryptoUtils.createFilter(activity, GPUImageHardLightBlendFilter.class);
                        break;
                    case 31:
                        filter = CryptoUtils.createFilter(activity, GPUImageLightenBlendFilter.class);
                        break;
                    case 32:
                        filter = CryptoUtils.createFilter(activity, GPUImageAddBlendFilter.class);
                        break;
                    case 33:
                        filter = CryptoUtils.createFilter(activity, GPUImageDivideBlendFilter.class);
                        break;
                    case 34:
                        filter = CryptoUtils.createFilter(activity, GPUImageMultiplyBlendFilter.class);
                        break;
                    case 35:
                        filter = CryptoUtils.createFilter(activity, GPUImageOverlayBlendFilter.class);
                        break;
                    case 36:
                        filter = CryptoUtils.createFilter(activity, GPUImageScreenBlendFilter.class);
                        break;
                    case 37:
                        filter = CryptoUtils.createFilter(activity, GPUImageAlphaBlendFilter.class);
                        break;
                    case 38:
                        filter = CryptoUtils.createFilter(activity, GPUImageColorBlendFilter.class);
                        break;
                    case 39:
                        filter = CryptoUtils.createFilter(activity, GPUImageHueBlendFilter.class);
                        break;
                    case 40:
                        filter = CryptoUtils.createFilter(activity, GPUImageSaturationBlendFilter.class);
                        break;
                    case 41:
                        filter = CryptoUtils.createFilter(activity, GPUImageLuminosityBlendFilter.class);
                        break;
                    case 42:
                        filter = CryptoUtils.createFilter(activity, GPUImageLinearBurnBlendFilter.class);
                        break;
                    case 43:
                        filter = CryptoUtils.createFilter(activity, GPUImageSoftLightBlendFilter.class);
                        break;
                    case 44:
                        filter = CryptoUtils.createFilter(activity, GPUImageSubtractBlendFilter.class);
                        break;
                    case 45:
                        filter = CryptoUtils.createFilter(activity, GPUImageChromaKeyBlendFilter.class);
                        break;
                    case 46:
                        filter = CryptoUtils.createFilter(activity, GPUImageNormalBlendFilter.class);
                        break;
                    default:
                        throw new IllegalStateException("No filter of that type!");
                }
                // Goes through applyFilter, which ignores a filter of the same class as the one
                // already set.
                EditPhotoActivity.this.applyFilter(filter);
            }
            // Shows the mark at this position and hides every other one, so exactly one entry
            // looks selected.
            for (int i2 = 0; i2 < EditPhotoActivity.this.filterSelectors.size(); ++i2) {
                if (i2 == this.index) {
                    EditPhotoActivity.this.filterSelectors.get(i2).setVisibility(View.VISIBLE);
                    continue;
                }
                EditPhotoActivity.this.filterSelectors.get(i2).setVisibility(View.INVISIBLE);
            }
            // Any pick, position 0 included, counts as an unsaved edit, even when applyFilter kept
            // the old filter.
            EditPhotoActivity.this.saved = false;
            EditPhotoActivity.this.selectedFilterIndex = this.index;
            // Requests a new frame so the chosen filter shows at once.
            EditPhotoActivity.this.gpuImage.requestRender();
        }
    }

    /**
     * Replaces the filter only when none is set yet, or when the new one is non-null and of a
     * different exact class. A null or same-class filter is ignored. Example: with a
     * GPUImageGrayscaleFilter current, another grayscale pick changes nothing. Position 0's plain
     * GPUImageFilter does replace it, because getClass compares exact classes, not subtypes.
     */
    public final void applyFilter(GPUImageFilter filter) {
        GPUImageFilter previous = this.currentFilter;
        if (previous == null || filter != null && !previous.getClass().equals(filter.getClass())) {
            this.currentFilter = filter;
            this.gpuImage.setFilter(filter);
            GPUImageFilter current = this.currentFilter;
            if (!(current instanceof GPUImageSharpenFilter) && !(current instanceof GPUImageSepiaToneFilter) && !(current instanceof GPUImageContrastFilter)
                    && !(current instanceof GPUImageGammaFilter) && !(current instanceof GPUImageBrightnessFilter) && !(current instanceof GPUImageSobelEdgeDetectionFilter)
                    && !(current instanceof GPUImage3x3TextureSamplingFilter) && !(current instanceof GPUImageEmbossFilter) && !(current instanceof GPUImageHueFilter)
                    && !(current instanceof GPUImagePosterizeFilter) && !(current instanceof GPUImagePixelationFilter) && !(current instanceof GPUImageSaturationFilter)
                    && !(current instanceof GPUImageExposureFilter) && !(current instanceof GPUImageHighlightShadowFilter) && !(current instanceof GPUImageMonochromeFilter)
                    && !(current instanceof GPUImageOpacityFilter) && !(current instanceof GPUImageRGBFilter) && !(current instanceof GPUImageWhiteBalanceFilter)
                    && !(current instanceof GPUImageVignetteFilter)) {
                boolean lastType = current instanceof GPUImageDissolveBlendFilter;
            }
        }
    }

    /**
     * Back works in steps. First it closes whichever panel is open. With nothing open, a saved
     * photo either finishes or prompts, and an unsaved one asks whether to discard.
     */
    @Override
    public void onBackPressed() {
        if (filterPanel.getVisibility() == View.VISIBLE ||
            stickerPanel.getVisibility() == View.VISIBLE ||
            borderPanel.getVisibility() == View.VISIBLE ||
            textPanel.getVisibility() == View.VISIBLE ||
            textEditPanel.getVisibility() == View.VISIBLE) {
            // Hides the five panels here and again through hidePanels, which also detaches the
            // strip's touch blocker and sets touchActive.
            filterPanel.setVisibility(View.GONE);
            stickerPanel.setVisibility(View.GONE);
            borderPanel.setVisibility(View.GONE);
            textPanel.setVisibility(View.GONE);
            textEditPanel.setVisibility(View.GONE);
            hidePanels();
            return;
        }
        // When saved, a true hasChanges shows the save prompt with the two exit listeners.
        // Otherwise the screen finishes.
        if (this.saved) {
            if (this.hasChanges) {
                // Reattaches the blocker so the thumbnail strip stays blocked while the dialog is
                // up.
                this.imageRecycler.removeOnItemTouchListener(this.touchBlocker);
                this.imageRecycler.addOnItemTouchListener(this.touchBlocker);
                if (this.hasChanges == true) {
                    new AlertDialog.Builder(this)
                        .setTitle("Confirm ")
                        .setMessage("Do you want to save your change ?")
                        .setPositiveButton("Yes", new PhotoExitDialogListener(this))
                        .setNegativeButton("No", new EditPhotoExitListener(this))
                        .show();
                }
                return ;
            }
            finish();
            return ;
        }
        // Passing -1 resets the canvas on Yes but keeps the displayed photo. Afterwards `saved` is
        // true, so the next back press reaches the finish branch.
        confirmDiscard(-1);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            // Removing and re-adding the border view puts it last among the canvas children, so it
            // draws above any stickers and text added before.
            case R.id.ln_eff_border: {
                this.photoRoot.removeView(this.borderImage);
                this.photoRoot.addView(this.borderImage);
                this.filterPanel.setVisibility(View.GONE);
                this.borderPanel.setVisibility(View.VISIBLE);
                this.stickerPanel.setVisibility(View.GONE);
                this.textPanel.setVisibility(View.GONE);
                this.textEditPanel.setVisibility(View.GONE);
                this.touchActive = false;
                this.imageRecycler.removeOnItemTouchListener(this.touchBlocker);
                this.imageRecycler.addOnItemTouchListener(this.touchBlocker);
                this.borderPanel.getBackground().setAlpha(mAlpha);
                this.filterTab.setBackgroundResource(R.drawable.transparent);
                this.borderTab.setBackgroundResource(R.drawable.hover);
                this.stickerTab.setBackgroundResource(R.drawable.transparent);
                this.textTab.setBackgroundResource(R.drawable.transparent);
                // A fresh horizontal layout manager, list and adapter are built each time the
                // border tab is opened.
                this.borderLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                this.borderRecycler.setLayoutManager(this.borderLayoutManager);
                String[] borderNames = null;
                // Border names are the asset files under themes_photo. If listing fails the array
                // stays null and the panel shows an empty list.
                try {
                    borderNames = getAssets().list("themes_photo");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                ArrayList<TrackEntry> borderEntries = new ArrayList<TrackEntry>();
                if (borderNames != null && borderNames.length > 0) {
                    for (int i2 = 0; i2 < borderNames.length; i2++) {
                        // Only the first entry starts marked, because the list is empty only on
                        // the first pass. Example: names a, b, c give the flags true, false,
                        // false.
                        if (borderEntries.isEmpty()) {
                            borderEntries.add(new TrackEntry(borderNames[i2], true));
                        } else {
                            borderEntries.add(new TrackEntry(borderNames[i2], false));
                        }
                    }
                }
                this.borderList = borderEntries;
                this.borderAdapter = new PhotoThemeAdapter(this.borderList, this);
                // PhotoOptionHolder receives the border picks from this adapter.
                this.borderAdapter.listener = new PhotoOptionHolder(this);
                this.borderRecycler.setAdapter(this.borderAdapter);
                return;
            }
            case R.id.ln_eff_sticker: {
                this.touchActive = false;
                this.imageRecycler.removeOnItemTouchListener(this.touchBlocker);
                this.imageRecycler.addOnItemTouchListener(this.touchBlocker);
                this.stickerPanel.getBackground().setAlpha(mAlpha);
                this.filterTab.setBackgroundResource(R.drawable.transparent);
                this.borderTab.setBackgroundResource(R.drawable.transparent);
                this.stickerTab.setBackgroundResource(R.drawable.hover);
                this.textTab.setBackgroundResource(R.drawable.transparent);
                this.filterPanel.setVisibility(View.GONE);
                this.borderPanel.setVisibility(View.GONE);
                this.stickerPanel.setVisibility(View.VISIBLE);
                this.textPanel.setVisibility(View.GONE);
                this.textEditPanel.setVisibility(View.GONE);
                // Shows the packs fetched so far, or the error layout if none have arrived yet.
                this.showStickerPacks();
                return;
            }
            case R.id.ln_eff_text: {
                // With no text selected, every handle and the input box are cleared so the entry
                // panel starts blank. With a text selected, the edit panel opens for it.
                if (this.selectedTextIndex == 0) {
                    this.hideTextHandles();
                    this.hideStickerControls();
                    this.textInput.getText().clear();
                }
                this.showTextPanel();
                return;
            }
            case R.id.ln_eff_fileter: {
                // The strip is built only on the first open. showFilterPanel sets filterPanelOpen
                // to 1, so later opens just show the panel with the marks as they were.
                if (this.filterPanelOpen == 0) {
                    this.showFilterPanel();
                    this.imagesLayout = (LinearLayout)this.findViewById(R.id.images_layout);
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    this.imagesLayout.removeAllViews();
                    int i2 = 0;
                    // Inflates one row per icon id. The name array is read at the same index, so
                    // FilterCatalog.filterNameIds must be at least as long as filterIconIds.
                    while (i2 < FilterCatalog.filterIconIds.length) {
                        View view = LayoutInflater.from(this).inflate(R.layout.item_image, null);
                        RoundedImageView filterIcon = view.findViewById(R.id.image_iv);
                        TextView tvImage = view.findViewById(R.id.image_tv);
                        RoundedImageView selectImg = view.findViewById(R.id.filter_select);
                        // Marks are appended in strip order, so a FilterClickListener's index
                        // finds its own mark.
                        this.filterSelectors.add(selectImg);
                        filterIcon.setImageDrawable(this.getResources().getDrawable(FilterCatalog.filterIconIds[i2]));
                        tvImage.setText(this.getResources().getString(FilterCatalog.filterNameIds[i2]));
                        view.setOnClickListener(new FilterClickListener(i2));
                        this.imagesLayout.addView(view);
                        ++i2;
                    }
                    // The unfiltered entry starts marked. This needs at least one icon id, or
                    // get(0) throws.
                    this.filterSelectors.get(0).setVisibility(View.VISIBLE);
                    // The catalog is filled after the rows exist. Only clicks on positions other
                    // than 0 read it.
                    FilterCatalog.addFilters(this.effectList);
                    return;
                } else {
                    this.filterPanel.setVisibility(View.VISIBLE);
                    this.showFilterPanel();
                    return ;
                }
            }
            case R.id.close_text: {
                this.hidePanels();
                this.hideKeyboard();
                return;
            }
            // Right toolbar button. When saved, it finishes, reporting RESULT_OK only if
            // hasChanges is also true. When unsaved, it hides sticker and text handles and then
            // starts EditPhotoSaveTask.
            case R.id.btnRight: {
                this.hidePanels();
                if (this.saved) {
                    if (this.hasChanges) {
                        this.setResult(RESULT_OK);
                        this.finish();
                        return;
                    }
                    this.finish();
                    return;
                }
                this.hideStickerControls();
                this.hideTextHandles();
                new EditPhotoSaveTask(this).execute(new Void[0]);
                return;
            }
            case R.id.txt_font: {
                this.textColorGrid.setVisibility(View.GONE);
                this.recyclerFont.setVisibility(View.VISIBLE);
                return;
            }
            case R.id.txt_color: {
                this.recyclerFont.setVisibility(View.GONE);
                this.textColorGrid.setVisibility(View.VISIBLE);
                // Builds a new ColorAdapter from the "dataColor" list each time the colour tab
                // opens. Picks go to the GradientColorItemClickListener set in onCreate.
                this.colorAdapter = new ColorAdapter(CryptoUtils.readColorList(this, "dataColor"), this);
                this.textColorGrid.setAdapter(this.colorAdapter);
                return;
            }
            // A tap on empty canvas deselects every sticker and text and closes the panels.
            case R.id.rootView: {
                this.hideStickerControls();
                this.hideTextHandles();
                this.hidePanels();
                return;
            }
            case R.id.img_ok: {
                // The text is capped at 20 characters by the length filter set in onCreate.
                inputText = this.textInput.getText().toString();
                this.hideKeyboard();
                // Empty input adds nothing, but still falls through to reopen the text panel.
                if (inputText.length() > 0 && inputText != null) {
                    this.saved = false;
                    this.currentTextSticker = new TextStickerView(this);
                    this.photoRoot.addView(this.currentTextSticker);
                    // Ids come from nextViewId, so the first text sticker gets 1 and the next gets
                    // 2.
                    this.currentTextSticker.setId(this.nextViewId++);
                    ViewGroup root = this.photoRoot;
                    int sum = 0;
                    // The index of the last text view among the canvas children (the new one), as
                    // TextStickerClickListener sets it: the font and colour pickers apply to that
                    // child. Any non-zero value makes `showTextPanel` open the edit panel.
                    for (int i = 0; i < root.getChildCount(); ++i) {
                        if (root.getChildAt(i) instanceof TextStickerView) {
                            sum = i;
                        }
                    }
                    // Example: with the border view at child 0 and a sticker at 1, the new text
                    // sits at 2. selectedTextIndex becomes 2 and showTextPanel opens the edit
                    // panel. A text that is the canvas's only child gets 0, and the entry panel
                    // opens instead.
                    this.selectedTextIndex = sum;
                    this.textEditing = false;
                    // TextStickerClickListener handles later taps on this text.
                    this.currentTextSticker.setOnClickListener(new TextStickerClickListener(this));
                }
                this.hidePanels();
                this.showTextPanel();
                return;
            }
            default:
                break;
        }
    }

    /**
     * Sets up in order: fonts, then the photo from the URI extra, then the thumbnail strip,
     * toolbar and square sizes, then listeners and the button updater. Last comes the sticker
     * fetch, which needs packLoader assigned before OnClickRetry runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_edit_photo);
        this.cameraRoot = (RelativeLayout)this.findViewById(R.id.rootCamera);
        this.photoRoot = (RelativeLayout)this.findViewById(R.id.rootView);
        this.imageRecycler = (RecyclerView)this.findViewById(R.id.recyclerImage);
        this.packRecycler = (RecyclerView)this.findViewById(R.id.recyclerViewlistIcon);
        this.borderRecycler = (RecyclerView)this.findViewById(R.id.recyclerViewBorder);
        this.gpuImage = (GPUImageView)this.findViewById(R.id.gpuimage);
        this.borderTab = (LinearLayout)this.findViewById(R.id.ln_eff_border);
        this.stickerTab = (LinearLayout)this.findViewById(R.id.ln_eff_sticker);
        this.textTab = (LinearLayout)this.findViewById(R.id.ln_eff_text);
        this.filterTab = (LinearLayout)this.findViewById(R.id.ln_eff_fileter);
        ImageView iconBorder = (ImageView)this.findViewById(R.id.img_border);
        ImageView iconSticker = (ImageView)this.findViewById(R.id.img_sticker);
        ImageView iconText = (ImageView)this.findViewById(R.id.img_text);
        ImageView iconFilter = (ImageView)this.findViewById(R.id.img_filter);
        this.borderImage = (ImageView)this.findViewById(R.id.img_boder);
        TextView iconBorderText = (TextView)this.findViewById(R.id.txt_border);
        TextView iconFilterText = (TextView)this.findViewById(R.id.txt_filter);
        TextView iconStickerText = (TextView)this.findViewById(R.id.txt_sticker);
        TextView iconTextText = (TextView)this.findViewById(R.id.txt_text);
        this.textPanel = (LinearLayout)this.findViewById(R.id.bgr_text);
        this.stickerPanel = (LinearLayout)this.findViewById(R.id.bgr_sticker);
        this.filterPanel = (LinearLayout)this.findViewById(R.id.bgr_filter);
        this.borderPanel = (LinearLayout)this.findViewById(R.id.bgr_border);
        this.closeText = (TextView)this.findViewById(R.id.close_text);
        this.appGridView = (GridView)this.findViewById(R.id.app_gridview);
        this.okButton = (ImageView)this.findViewById(R.id.img_ok);
        this.textInput = (EditText)this.findViewById(R.id.et_text);
        // Caps typed text at 20 characters, which the OK handler relies on.
        this.textInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20)});
        this.textColorGrid = (GridView)this.findViewById(R.id.grid_text_color);
        this.textEditPanel = (LinearLayout)this.findViewById(R.id.bgr_ed_text);
        this.colorTab = (TextView)this.findViewById(R.id.txt_color);
        this.fontTab = (TextView)this.findViewById(R.id.txt_font);
        this.stickerContainer = (LinearLayout)this.findViewById(R.id.stickerLayout);
        this.loadingLayout = (LinearLayout)this.findViewById(R.id.loadingLayout);
        this.errorLayout = (LinearLayout)this.findViewById(R.id.errorLayout);
        this.recyclerFont = (RecyclerView)this.findViewById(R.id.recyclerFont);
        this.recyclerFont.setHasFixedSize(true);
        // Fonts are shown three per row.
        this.fontLayoutManager = new GridLayoutManager(this, 3);
        this.recyclerFont.setLayoutManager(this.fontLayoutManager);
        this.fontAdapter = new FontListAdapter(this, this.fonts, new FontDownloadCallback(this));
        this.recyclerFont.setAdapter(this.fontAdapter);
        this.fonts.clear();
        String fontPath = this.getFilesDir() + File.separator + StorageUtils.fontFolderName;
        // Fonts in the app's font folder come first. A file that Typeface cannot read throws and
        // is skipped by the empty catch.
        for(File file : new File(fontPath).listFiles()) {
            try {
                Typeface tf = Typeface.createFromFile(file.getPath());
                this.fonts.add(new FontItem(tf));
            } catch (Exception ex) {
                // files that are not valid fonts are skipped
            }
        }
        // Next come the downloadable fonts not yet on disk, read from saved preferences.
        List<FontItem> fontList = this.loadDownloadedFonts();
        this.fonts.addAll(fontList);
        this.fontAdapter.notifyDataSetChanged();
        // Requests the current font list. FontListCallback receives the result.
        new DataFetcher(this, new FontListCallback(this)).fetchData("fonts");
        // Starts as saved, so the first back press or right-button tap finishes without prompting.
        this.saved = true;
        // The photo path comes from the URI extra, and loadPhoto needs it set first.
        this.photoPath = this.getIntent().getStringExtra("URI");
        this.loadPhoto();
        this.photoLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        this.imageRecycler.setLayoutManager(this.photoLayoutManager);
        ArrayList<ToggleState> photos = new ArrayList<ToggleState>();
        // Each parsed entry of the data extra becomes one thumbnail, in the same order. Only its
        // path is kept.
        for (ImageSelectView sel : CryptoUtils.parseImageList(this.getIntent().getStringExtra("data"), this)) {
            ToggleState photo = new ToggleState();
            photo.path = sel.getPath();
            photos.add(photo);
        }
        this.photoList = photos;
        this.thumbAdapter = new PhotoThumbAdapter(this.photoList, this);
        // EditPhotoCallback receives thumbnail taps.
        this.thumbAdapter.listener = new EditPhotoCallback(this);
        this.imageRecycler.setAdapter(this.thumbAdapter);
        this.initViews();
        View.OnClickListener backClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditPhotoActivity.this.onBackPressed();
            }
        };
        this.backButton.setVisibility(View.VISIBLE);
        this.backButton.setOnClickListener(backClickListener);
        this.rightButton.setVisibility(View.VISIBLE);
        this.rightButton.setOnClickListener(this);
        this.rightButton.setImageResource(R.drawable.btn_save);
        String title = this.getString(R.string.title_edit_photo);
        this.titleView.setText(title);
        // `saved` was set true above, so this picks btn_done.
        if (this.saved) {
            this.rightButton.setImageResource(R.drawable.btn_done);
        } else {
            this.rightButton.setImageResource(R.drawable.btn_save);
        }
        // Example: a screen 1080 pixels wide makes the camera root, the canvas and the border view
        // each 1080 by 1080.
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.canvasSize = metrics.widthPixels;
        this.setSquareSize(this.cameraRoot, this.canvasSize);
        this.setSquareSize(this.photoRoot, this.canvasSize);
        this.setSquareSize(this.borderImage, this.canvasSize);
        this.borderTab.setOnClickListener(this);
        this.stickerTab.setOnClickListener(this);
        this.textTab.setOnClickListener(this);
        this.filterTab.setOnClickListener(this);
        this.closeText.setOnClickListener(this);
        this.appGridView.setOnItemClickListener(this);
        this.photoRoot.setOnClickListener(this);
        this.okButton.setOnClickListener(this);
        this.colorTab.setOnClickListener(this);
        this.fontTab.setOnClickListener(this);
        this.textColorGrid.setOnItemClickListener(new GradientColorItemClickListener(this));
        // Reposts itself every 100 ms, until the screen is destroyed, to keep the right button
        // icon in step with `saved`, so code elsewhere only has to flip the flag.
        this.buttonUpdater = new Runnable() {
            @Override
            public void run() {
                if (EditPhotoActivity.this.saved) {
                    EditPhotoActivity.this.rightButton.setImageResource(R.drawable.btn_done);
                } else {
                    EditPhotoActivity.this.rightButton.setImageResource(R.drawable.btn_save);
                }
                // isDestroyed ends the loop once the screen is gone. Each run posts exactly one
                // new callback, so the loop never multiplies.
                if (!EditPhotoActivity.this.isDestroyed())
                    new Handler().postDelayed(EditPhotoActivity.this.buttonUpdater, 100);
            }
        };
        this.runOnUiThread(this.buttonUpdater);
        // packLoader handles the sticker request. OnClickRetry runs it here, and can run it again
        // after a failure.
        this.packLoader = new DataFetcher(this, new DataFetcher.DataListener() {
            @Override
            public void onError(String message) {
                EditPhotoActivity.this.errorLayout.setVisibility(View.VISIBLE);
                EditPhotoActivity.this.stickerContainer.setVisibility(View.GONE);
                EditPhotoActivity.this.loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String response) {
                try {
                    // Expects a data_apps object holding a sub_thumb_cat prefix and an items array
                    // of packs, each with thumb, start, end, sub_item_thumb and sub_item_origin.
                    JSONObject object = new JSONObject(response).getJSONObject("data_apps");
                    String stickerPrefix = object.getString("sub_thumb_cat");
                    JSONArray array = object.getJSONArray("items");
                    int i;
                    for(i = 0; i < array.length(); ++i) {
                        object = array.getJSONObject(i);
                        // Each sticker pack
                        ImageSequence sequence = new ImageSequence();
                        String url = stickerPrefix + object.getString("thumb");
                        sequence.thumbUrl = url;
                        sequence.startFrame = object.getInt("start");
                        sequence.endFrame = object.getInt("end");
                        sequence.pathPrefix = object.getString("sub_item_thumb");
                        sequence.namePrefix = object.getString("sub_item_origin");
                        // Called only once every field above is set, since the image lists it
                        // builds are derived from them.
                        sequence.buildPaths();
                        // Packs are appended, not replaced, so every successful response adds its
                        // items to `packs`.
                        EditPhotoActivity.this.packs.add(sequence);
                    }
                    EditPhotoActivity.this.showStickerPacks();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    EditPhotoActivity.this.errorLayout.setVisibility(View.VISIBLE);
                    EditPhotoActivity.this.stickerContainer.setVisibility(View.GONE);
                    EditPhotoActivity.this.loadingLayout.setVisibility(View.GONE);
                }
            }
        });
        // Starts the first sticker fetch, with no view passed.
        this.OnClickRetry(null);
    }

    /**
     * Handles a tap in the sticker grid. It downloads the chosen image of the selected pack and,
     * once the file is on disk, adds it to the canvas as a StickerView and closes the panels.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is read against imageNames of the pack whose imagePaths fill the grid, so
        // both lists must line up index by index.
        String assetPath = this.packs.get(this.selectedPackIdx).imageNames.get(position);
        new FileDownloadTask(this, new DownloadCallbacks.DownloadCallback() {
            @Override
            public void onFailed(String message) {
                Toast.makeText(EditPhotoActivity.this, "Download fail...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDownloaded(String path) {
                // A placed sticker counts as an unsaved edit.
                EditPhotoActivity.this.saved = false;
                EditPhotoActivity.this.currentSticker = new StickerView(EditPhotoActivity.this, path);
                EditPhotoActivity.this.photoRoot.addView(EditPhotoActivity.this.currentSticker);
                // Tapping a sticker hides the controls of every sticker on the canvas.
                EditPhotoActivity.this.currentSticker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View ref) {
                        EditPhotoActivity.this.hideStickerControls();
                    }
                });
                EditPhotoActivity.this.hidePanels();
            }
        }, CryptoUtils.fileNameFor(assetPath)).execute(new String[]{assetPath});
    }

    /**
     * Retry entry point, also called from onCreate with a null view. It shows the loading layout
     * and requests the sticker data, whose result arrives in packLoader's listener.
     */
    public void OnClickRetry(View view) {
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.stickerContainer.setVisibility(View.GONE);
        this.errorLayout.setVisibility(View.GONE);
        this.packLoader.fetchData("sticker");
    }

    /**
     * Explicit save. Only unsaved edits start EditPhotoSaveTask, after handles are hidden.
     * Otherwise a toast reports that the image is saved.
     */
    public void OnClickSaveChangeEff(View view) {
        this.hidePanels();
        if (!this.saved) {
            this.hideStickerControls();
            this.hideTextHandles();
            new EditPhotoSaveTask(this).execute(new Void[0]);
        } else {
            ToastHelper.getInstance(this).showMessage("Image is saved");
        }
    }

    // Resets canvas to default
    public static void resetEditor(EditPhotoActivity activity) {
        // Removes every canvas child, the border view included. The border tab adds that view back
        // when it is next opened.
        activity.photoRoot.removeAllViews();
        List<ImageView> views = activity.filterSelectors;
        // A do-while(false) acts as a block that break can leave early.
        do {
            if (views == null) {
                break;
            }
            // If the filter strip was never built, the list is empty and get throws. The catch
            // then leaves the current filter as it is.
            try {
                views.get(activity.selectedFilterIndex).setVisibility(View.INVISIBLE);
                activity.filterSelectors.get(0).setVisibility(View.VISIBLE);
                activity.applyFilter(new GPUImageFilter());
                FilterCatalog.addFilters(activity.effectList);
            } catch (IndexOutOfBoundsException exception) {
                exception.printStackTrace();
            }
        } while(false);
        // Leaves the editor in its starting state, with `saved` true.
        activity.saved = true;
    }

    // Asks before discarding the edits, then selects the photo at the given position
    public final void confirmDiscard(final int id) {
        new AlertDialog.Builder(this)
            .setTitle(this.getResources().getString(R.string.confirm))
            .setMessage(this.getResources().getString(R.string.discard))
            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The reset runs before the photo switch, so the new photo starts with no
                    // stickers, text or filter.
                    EditPhotoActivity.resetEditor(EditPhotoActivity.this);
                    // Every list position changes the displayed image; the -1 from back navigation
                    // leaves it as is.
                    if (id >= 0) {
                        Objects.requireNonNull(EditPhotoActivity.this.photoList.get(id));
                        EditPhotoActivity.this.photoPath = EditPhotoActivity.this.photoList.get(id).path;
                        Objects.requireNonNull(EditPhotoActivity.this.photoList.get(id));
                        // Builds the URI through StorageUtils.getImageUri, as loadPhoto does.
                        Uri uri = StorageUtils.getImageUri(EditPhotoActivity.this, new File(EditPhotoActivity.this.photoPath));
                        EditPhotoActivity.this.gpuImage.setImage(uri);
                    }
                    EditPhotoActivity.this.selectedIndex = id;
                    // Only the thumbnail at selectedIndex stays enabled. Example: id 2 with four
                    // photos gives false, false, true, false, while id -1 leaves all four false.
                    for (int i2 = 0; i2 < EditPhotoActivity.this.photoList.size(); ++i2) {
                        if (i2 == EditPhotoActivity.this.selectedIndex) {
                            EditPhotoActivity.this.photoList.get(i2).enabled = true;
                        } else {
                            EditPhotoActivity.this.photoList.get(i2).enabled = false;
                        }
                    }
                    EditPhotoActivity.this.thumbAdapter.notifyDataSetChanged();
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {}
            }).show();
    }

    /**
     * Hides the controls of the StickerView children only; text views are handled by
     * `hideTextHandles`.
     */
    public void hideStickerControls() {
        for (int i = 0; i < this.photoRoot.getChildCount(); ++i) {
            if (!(this.photoRoot.getChildAt(i) instanceof StickerView)) continue;
            StickerView sticker = (StickerView)this.photoRoot.getChildAt(i);
            sticker.hideControls();
        }
    }

    /**
     * Hides the soft keyboard using the focused view's window token. With nothing focused, it does
     * nothing.
     */
    @RequiresApi(api = 3)
    public final void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(),0);
        }
    }

    /**
     * Clears the text selection and hides the delete, rotate, scale and border handles of every
     * TextStickerView on the canvas. Other children are left alone.
     */
    public void hideTextHandles() {
        // Resetting to 0 makes the next text tab open the blank entry panel.
        this.selectedTextIndex = 0;
        for (int i = 0; i < this.photoRoot.getChildCount(); ++i) {
            if (!(this.photoRoot.getChildAt(i) instanceof TextStickerView)) continue;
            TextStickerView textView = (TextStickerView)this.photoRoot.getChildAt(i);
            textView.deleteButton.setVisibility(View.INVISIBLE);
            textView.rotateButton.setVisibility(View.INVISIBLE);
            textView.scaleButton.setVisibility(View.INVISIBLE);
            textView.borderImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Closes all five panels and frees the thumbnail strip, undoing what every show path sets.
     */
    public final void hidePanels() {
        this.touchActive = true;
        // Removing a listener that is not attached has no effect, so this can run with no panel
        // open.
        this.imageRecycler.removeOnItemTouchListener(this.touchBlocker);
        this.filterPanel.setVisibility(View.GONE);
        this.borderPanel.setVisibility(View.GONE);
        this.stickerPanel.setVisibility(View.GONE);
        this.textPanel.setVisibility(View.GONE);
        this.textEditPanel.setVisibility(View.GONE);
    }

    /**
     * Opens the filter panel alone, highlights its tab and blocks the thumbnail strip. It also
     * records that the panel has been opened at least once.
     */
    public final void showFilterPanel() {
        this.filterPanelOpen = 1;
        this.touchActive = false;
        this.imageRecycler.removeOnItemTouchListener(this.touchBlocker);
        this.imageRecycler.addOnItemTouchListener(this.touchBlocker);
        this.filterPanel.getBackground().setAlpha(mAlpha);
        this.filterPanel.setVisibility(View.VISIBLE);
        this.borderPanel.setVisibility(View.GONE);
        this.stickerPanel.setVisibility(View.GONE);
        this.textPanel.setVisibility(View.GONE);
        this.textEditPanel.setVisibility(View.GONE);
        this.filterTab.setBackgroundResource(R.drawable.hover);
        this.borderTab.setBackgroundResource(R.drawable.transparent);
        this.stickerTab.setBackgroundResource(R.drawable.transparent);
        this.textTab.setBackgroundResource(R.drawable.transparent);
    }

    /**
     * Decodes the whole photo only to read its size for the view's aspect ratio, then hands the
     * URI to the GPUImageView. Example: 4000 by 3000 gives 1.333. If the image cannot be read, the
     * exception is printed and neither the ratio nor the image is set.
     */
    public final void loadPhoto() {
        this.photoUri = StorageUtils.getImageUri(this, new File(this.photoPath));
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), this.photoUri);
            float aspectRatio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
            this.gpuImage.setRatio(aspectRatio);
            this.gpuImage.setImage(this.photoUri);
        } catch (FileNotFoundException exception) {
            exception.printStackTrace();
        } catch (IOException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Writes width and height into the view's existing layout params. The callers run in onCreate,
     * before the first layout pass, so no layout request is made.
     */
    public final void setSquareSize(View view, int size) {
        view.getLayoutParams().width = size;
        view.getLayoutParams().height = size;
    }

    /**
     * Opens the text panels. With no text selected it shows the entry panel; otherwise it shows
     * the edit panel with the font list visible and the colour grid hidden.
     */
    public final void showTextPanel() {
        this.touchActive = false;
        this.imageRecycler.removeOnItemTouchListener(this.touchBlocker);
        this.imageRecycler.addOnItemTouchListener(this.touchBlocker);
        this.textPanel.getBackground().setAlpha(mAlpha);
        this.filterTab.setBackgroundResource(R.drawable.transparent);
        this.borderTab.setBackgroundResource(R.drawable.transparent);
        this.stickerTab.setBackgroundResource(R.drawable.transparent);
        this.textTab.setBackgroundResource(R.drawable.hover);
        this.filterPanel.setVisibility(View.GONE);
        this.borderPanel.setVisibility(View.GONE);
        this.stickerPanel.setVisibility(View.GONE);
        if (this.selectedTextIndex == 0) {
            this.textPanel.setVisibility(View.VISIBLE);
            return;
        }
        this.textEditPanel.setVisibility(View.VISIBLE);
        this.textColorGrid.setVisibility(View.GONE);
        this.recyclerFont.setVisibility(View.VISIBLE);
    }

    /**
     * Binds the pack strip and the sticker grid. It is called from the sticker tab and from a
     * successful fetch, and with no packs it shows the error layout instead.
     */
    public final void showStickerPacks() {
        this.photoLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        this.packRecycler.setLayoutManager(this.photoLayoutManager);
        if (this.packs.isEmpty()) {
            this.errorLayout.setVisibility(View.VISIBLE);
            this.stickerContainer.setVisibility(View.GONE);
            this.loadingLayout.setVisibility(View.GONE);
            return;
        }
        this.errorLayout.setVisibility(View.GONE);
        this.stickerContainer.setVisibility(View.VISIBLE);
        this.loadingLayout.setVisibility(View.GONE);
        this.packAdapter = new StickerRecyclerAdapter(this, this.packs);
        // A pack tap records its index for onItemClick and refills the grid with that pack's
        // images.
        this.packAdapter.itemClickListener = new StickerRecyclerAdapter.OnStickerItemClickListener() {
            @Override
            public void onItemClick(int idx) {
                EditPhotoActivity.this.selectedPackIdx = idx;
                // Load sticker list
                EditPhotoActivity.this.stickerGridAdapter = new StickerImageAdapter(EditPhotoActivity.this.packs.get(idx).imagePaths, EditPhotoActivity.this.getApplicationContext());
                EditPhotoActivity.this.appGridView.setAdapter(EditPhotoActivity.this.stickerGridAdapter);
            }
        };
        // Starts on the first pack, matching the grid adapter set below.
        this.selectedPackIdx = 0;
        this.packRecycler.setAdapter(this.packAdapter);
        this.stickerGridAdapter = new StickerImageAdapter(this.packs.get(0).imagePaths, this.getApplicationContext());
        this.appGridView.setAdapter(this.stickerGridAdapter);
    }

    /**
     * Lists fonts offered for download that are not yet in the font folder. It reads two
     * preferences: FontDownloadData, a JSON array of items with thumb and file, and
     * FontDownloadLink, a base prepended to both.
     */
    public final ArrayList<FontItem> loadDownloadedFonts() {
        ArrayList<FontItem> filteredData = new ArrayList<FontItem>();
        String dataApps = this.getSharedPreferences("FontDownloadLink", MODE_PRIVATE).getString("FontDownloadData", "");
        String thumb = this.getSharedPreferences("FontDownloadLink", MODE_PRIVATE).getString("FontDownloadLink", "");
        String filePath = this.getFilesDir() + File.separator + StorageUtils.fontFolderName;
        // With no saved data, an empty list is returned.
        if (dataApps != null && !dataApps.isEmpty()) {
            try {
                JSONArray sApps = new JSONArray(dataApps);
                for(int i = 0; i < sApps.length(); ++i) {
                    JSONObject obj = sApps.getJSONObject(i);
                    String thumbURL = thumb + obj.getString("thumb");
                    String sourceURL = thumb + obj.get("file");
                    // The name keeps its leading separator. Example: base B and file dir/Abc.ttf
                    // give /Abc.ttf, which File resolves inside the font folder.
                    String fileName = sourceURL.substring(sourceURL.lastIndexOf(File.separator));
                    String filterURL = this.getFilesDir() + File.separator + StorageUtils.fontFolderName;
                    File folder = new File(filterURL, fileName);
                    // Only fonts missing on disk are offered, because the disk copies were already
                    // added to `fonts` in onCreate.
                    if(!folder.exists()) {
                        filteredData.add(new FontItem(thumbURL, sourceURL));
                    }
                }
            } catch (Exception e) {
                // An error on any item, including a source with no separator, stops the scan.
                // Items found before it are kept.
                e.printStackTrace();
            }
        }
        return filteredData;
    }
}
