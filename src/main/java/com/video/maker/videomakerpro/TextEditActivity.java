/*
 * Screen where the user types a caption, sets its color, style, size and alignment, then confirms
 * it. On confirm the text view is rendered to a PNG in the temporary video folder, and the file
 * name is returned as the "path" extra with RESULT_OK. onCreate fills the font grid from fonts
 * already in the app's font folder plus a trailing download item. downloadFonts then asks
 * DataFetcher for the online list and swaps that item for fonts not yet on disk. Every handler
 * acts directly on the shared inputText, so the image reflects its state at confirm time.
 */
package com.video.maker.videomakerpro;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.free.video.maker.music.slide.maker.R;

import app.listener.TextEditFontListener;
import app.listener.ToolbarActivity;
import app.adapter.FontListAdapter;
import app.download.DataFetcher;
import d.k.a.a.model.FontItem;
import app.gallery.StorageUtils;
import app.gallery.ToastErrorRunnable;
import app.gallery.ToastHelper;

import j.a.a.a.b_2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TextEditActivity extends ToolbarActivity {

    public EditText inputText ;
    public RecyclerView fontRecycler;
    public FontListAdapter fontAdapter;
    public LinearLayoutManager fontLayoutManager;

    /**
     * Backing list of the font grid; while the download item exists it is the last entry, and
     * downloadFonts reads or removes that final element.
     */
    public ArrayList<FontItem> fontItems = new ArrayList<>();
    /**
     * A bare file name (millisecond time plus .png), not a full path; the image itself is written
     * under StorageUtils.tempVideoPath.
     */
    public String savedPath;

    /**
     * Captured in onCreate; each style button reapplies its style to this typeface, not to
     * whatever typeface the view currently has.
     */
    public Typeface defaultTypeface;
    /**
     * Last style picked by the style buttons; the typeface is still always rebuilt from
     * defaultTypeface.
     */
    public int textStyle;
    public TextView fontSizeLabel;
    public int textColor =  Color.parseColor("#505050");
    public static final int DEFAULT_FLAG = 0;
    /**
     * Text size in sp, starting at 24; zoom-out stops at 1 and zoom-in has no upper bound.
     */
    public int fontSize = 24;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_text);

        inputText = findViewById(R.id.textInput);
        ImageView btnColorText = findViewById(R.id.btnColor);

        fontSizeLabel = findViewById(R.id.fontSizetxt);

        textStyle = Typeface.NORMAL;
        defaultTypeface = inputText.getTypeface();

        inputText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        inputText.setTextColor(textColor);

        initViews();

        fontRecycler = (RecyclerView) findViewById(R.id.recyclerFont);
        fontRecycler.setHasFixedSize(true);

        // Fonts are laid out three per row.
        fontLayoutManager = new GridLayoutManager(this, 3);
        fontRecycler.setLayoutManager(fontLayoutManager);

        // The adapter is created while fontItems is still empty; the list is filled below and
        // notifyDataSetChanged refreshes the grid.
        fontAdapter = new FontListAdapter(this, fontItems, new TextEditFontListener(this));
        fontRecycler.setAdapter(fontAdapter);

        fontItems.clear();
        // Downloaded fonts live in the app-private files folder under StorageUtils.fontFolderName,
        // the same folder parseFontItems checks to skip fonts already on disk.
        String fontPath = getFilesDir()+File.separator+StorageUtils.fontFolderName;
        File[] fontFiles = new File(fontPath).listFiles();
        for (File file : fontFiles) {
            // A file that Typeface cannot load is skipped, so one bad file does not stop the rest
            // of the list.
            try {
                Typeface newFont = Typeface.createFromFile(file.getPath());
                fontItems.add(new FontItem(newFont));
            } catch (Exception ignored) {
            }
        }

        // Trailing item that triggers and shows the online font download
        fontItems.add(new FontItem(true));
        fontAdapter.notifyDataSetChanged();

        // Runs after the trailing item is added, since downloadFonts marks the last list entry as
        // loading.
        downloadFonts();
    }

    public void OnClickColor(View view) {
        // The picker opens on the current color with its alpha slider shown; its OK callback
        // stores the chosen color, so the next opening starts from it.
        b_2 colorPicker = new b_2(this, textColor);
        colorPicker.a.setAlphaSliderVisible(true);
        colorPicker.f = new b_2.b_3() {
            public void onOk(b_2 dialog, int color) {
                textColor = color;
                inputText.setTextColor(color);
                inputText.requestLayout();
            }
        };
        colorPicker.show();
    }

    /**
     * Each of the four style handlers records the style, applies it to defaultTypeface and
     * requests layout, because a bold or italic face can change the text's measured size.
     */
    public void OnClickNormal(View view) {
        textStyle = Typeface.NORMAL;
        inputText.setTypeface(defaultTypeface, Typeface.NORMAL);
        inputText.requestLayout();
    }

    public void OnClickBold(View view) {
        textStyle = Typeface.BOLD;
        inputText.setTypeface(defaultTypeface, Typeface.BOLD);
        inputText.requestLayout();
    }

    public void OnClickItalic(View view) {
        textStyle = Typeface.ITALIC;
        inputText.setTypeface(defaultTypeface, Typeface.ITALIC);
        inputText.requestLayout();
    }

    public void OnClickBoldItalic(View view) {
        textStyle = Typeface.BOLD_ITALIC;
        inputText.setTypeface(defaultTypeface, Typeface.BOLD_ITALIC);
        inputText.requestLayout();
    }

    /**
     * Each click changes the size by one sp and updates the label and the text view together.
     */
    public void OnClickZoomIn(View view) {
        fontSize += 1;
        fontSizeLabel.setText("Font size: "+fontSize);
        inputText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        inputText.requestLayout();
    }

    public void OnClickZoomOut(View view) {
        // The size never drops below 1: at 1 the click leaves it at 1 but still refreshes the
        // label.
        if (fontSize > 1) {
            fontSize -= 1;
        }
        fontSizeLabel.setText("Font size: "+fontSize);
        inputText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        inputText.requestLayout();
    }

    /**
     * The alignment handlers keep TOP and change only the horizontal part of the gravity.
     */
    public void OnClickLeft(View view) {
        inputText.setGravity(Gravity.TOP | Gravity.LEFT);
        inputText.requestLayout();
    }

    public void OnClickCenter(View view) {
        inputText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        inputText.requestLayout();
    }

    public void OnClickRight(View view) {
        inputText.setGravity(Gravity.TOP | Gravity.RIGHT);
        inputText.requestLayout();
    }

    @Override
    public void initViews() {
        super.initViews();

        View.OnClickListener clickBack =
                new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };

        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(clickBack);

        rightButton.setImageResource(R.drawable.btn_done);

        View.OnClickListener clickDone =
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Whitespace-only input counts as empty: it only shows a toast, and
                        // nothing is rendered.
                        if (inputText.getText().toString().trim().isEmpty()) {
                            ToastHelper.getInstance(TextEditActivity.this).showMessage("Enter your text");
                        } else {
                            String textString = inputText.getText().toString().trim();
                            inputText.setHint("");
                            // The trimmed text gets one space on each side, e.g. "  hi" becomes "
                            // hi " of length 4.
                            inputText.setText(" "+textString+" ");
                            // Wrap-content sizing shrinks the view to the padded text, so the
                            // layout pass that follows gives the bitmap that size.
                            inputText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                            // Once the text is laid out, render it to a PNG and return its name
                            inputText.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                                @Override
                                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                    inputText.setCursorVisible(false);
                                    // Puts the hidden cursor before the trailing space, e.g. index
                                    // 3 in " hi "; the padding makes the length at least 3, so the
                                    // index is always valid.
                                    inputText.setSelection(inputText.length() - 1);

                                    // The bitmap takes the view's size after this layout pass, and
                                    // ARGB_8888 keeps the alpha channel, so transparent areas stay
                                    // transparent in the PNG.
                                    Bitmap bitmap = Bitmap.createBitmap(inputText.getWidth(), inputText.getHeight(), Bitmap.Config.ARGB_8888);
                                    Canvas canvas = new Canvas(bitmap);
                                    Drawable bgDrawable = inputText.getBackground();
                                    if (bgDrawable != null)
                                        bgDrawable.draw(canvas);
                                    else
                                        canvas.drawColor(Color.TRANSPARENT);
                                    inputText.draw(canvas);

                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                    // PNG is lossless, so the quality argument of 100 has no
                                    // effect.
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                                    byte[] byteArray = stream.toByteArray();

                                    // The name is built from the current millisecond time plus the
                                    // .png extension.
                                    savedPath = System.currentTimeMillis() + ".png";
                                    try {
                                        File dir = new File(StorageUtils.tempVideoPath);
                                        boolean result = true;
                                        if (!dir.exists()) {
                                            result = dir.mkdirs();
                                        }
                                        // Writes only if the folder already exists or mkdirs
                                        // created it. Otherwise, as when the write fails, the error
                                        // toast is posted to the UI thread and the screen stays.
                                        if (result) {
                                            File file = new File(dir, savedPath);
                                            file.createNewFile();
                                            FileOutputStream output = new FileOutputStream(file.getPath());
                                            output.write(byteArray);
                                            output.close();
                                        } else {
                                            runOnUiThread(new ToastErrorRunnable(TextEditActivity.this));
                                            return;
                                        }
                                    } catch (IOException e) {
                                        Log.e("Exception", "File write failed: " + e.toString());
                                        runOnUiThread(new ToastErrorRunnable(TextEditActivity.this));
                                        return;
                                    }
                                    // The name is returned with RESULT_OK once the file is
                                    // written.
                                    Intent returnIntent = new Intent();
                                    // Only the bare file name travels in the "path" extra, not the
                                    // folder it was written to.
                                    returnIntent.putExtra("path", savedPath);
                                    setResult(RESULT_OK,returnIntent);
                                    finish();
                                }
                            });
                        }
                    }
                };
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(clickDone);
        titleView.setText("ADD TEXT");
    }

    /**
     * Builds download entries from a JSON array of objects with "thumb" and "file" paths,
     * prefixing both with host. A null or empty json yields an empty list; a parse error ends the
     * loop and returns the entries gathered so far.
     */
    public static ArrayList<FontItem> parseFontItems(TextEditActivity activity, String json, String host){
        ArrayList<FontItem> array = new ArrayList<>();
        String rootDirectory = activity.getFilesDir()+File.separator+ StorageUtils.fontFolderName;
        if (json!= null && !json.isEmpty()){
            try {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i< jsonArray.length(); i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String thumb = host + jsonObject.getString("thumb");
                    String file = host + jsonObject.get("file");
                    // Keeps the last path segment together with its leading separator, e.g. a file
                    // ending in fonts/a.ttf gives "/a.ttf", which File(rootDirectory, ...) joins
                    // into the font folder.
                    String fileName = file.substring(file.lastIndexOf(File.separator));
                    File fileLink = new File(rootDirectory, fileName);
                    // Only offer fonts that are not downloaded yet
                    if (!fileLink.exists()) {
                        array.add(new FontItem(thumb, file));
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return array;
    }

    /**
     * Marks the trailing download item as loading, then requests the "font" list through
     * DataFetcher; fontItems must be non-empty with that item last.
     */
    public final void downloadFonts() {
        fontItems.get(fontItems.size() -1).loading = true;
        fontAdapter.notifyDataSetChanged();
        new DataFetcher(this, new DataFetcher.DataListener() {
            @Override
            public void onError(String json) {
                // On a failed fetch the item stays in place with loading off, and a toast reports
                // the error.
                fontItems.get(fontItems.size() -1).loading = false;
                fontAdapter.notifyDataSetChanged();
                ToastHelper.getInstance(TextEditActivity.this).showMessage(getString(R.string.error_download));
            }
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // The response must hold a "data_apps" object with "sub_url", used as the host
                    // prefix, and an "items" array.
                    JSONObject data = jsonObject.getJSONObject("data_apps");
                    String host = data.getString("sub_url");
                    JSONArray arrayItems = data.getJSONArray("items");
                    // The items array is turned back into a string because parseFontItems takes
                    // raw JSON text.
                    ArrayList<FontItem> items = parseFontItems(TextEditActivity.this, arrayItems.toString(), host);
                    if (!items.isEmpty()) {
                        // When new fonts exist, the download item is removed and they are appended
                        // in its place, so no download entry remains afterwards.
                        fontItems.remove(fontItems.size() - 1);
                        fontItems.addAll(items);
                        fontAdapter.notifyDataSetChanged();
                    } else {
                        // An empty result, e.g. every listed font already on disk, is handled like
                        // a failed fetch: the item stays, loading is turned off and the same toast
                        // shows.
                        fontItems.get(fontItems.size() - 1).loading = false;
                        fontAdapter.notifyDataSetChanged();
                        ToastHelper.getInstance(TextEditActivity.this).showMessage(getString(R.string.error_download));
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    fontItems.get(fontItems.size() -1).loading = false;
                    fontAdapter.notifyDataSetChanged();
                    ToastHelper.getInstance(TextEditActivity.this).showMessage(getString(R.string.error_download));
                }
            }
        }).fetchData("font");
    }
}
