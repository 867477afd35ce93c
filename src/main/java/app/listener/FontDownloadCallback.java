/*
 * Handles font picker events for the photo editor. A "more fonts" request fetches the "fonts" list
 * and hands it to FontListCallback. A download request saves one font file through
 * ProgressDownloadTask and then marks the font usable. A selection applies a typeface straight
 * away. Both download and selection change only the text sticker at the activity's
 * selectedTextIndex in photoRoot, and a download also updates the shared fonts list and its
 * adapter.
 */
package app.listener;

import android.graphics.Typeface;

import app.adapter.FontListAdapter;
import app.dialog.TextStickerView;
import app.download.DataFetcher;
import app.download.DownloadCallbacks;
import app.download.ProgressDownloadTask;
import app.gallery.ToastHelper;
import com.free.video.maker.music.slide.maker.R;
import com.video.maker.videomakerpro.EditPhotoActivity;

public class FontDownloadCallback implements FontListAdapter.FontPickerCallback {

    public final EditPhotoActivity activity;

    public FontDownloadCallback(EditPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMoreFontsClick() {
        EditPhotoActivity photoActivity = this.activity;
        // FontListCallback receives the fetched JSON and rebuilds activity.fonts from it.
        new DataFetcher(photoActivity, new FontListCallback(photoActivity)).fetchData("fonts");
    }

    @Override
    public void onDownloadFont(int i) {
        // i indexes activity.fonts: the entry's fileName names the saved file and its fileUrl is
        // the only download argument. i is read again when the download ends, so that font must
        // still sit at the same index by then.
        new ProgressDownloadTask(this.activity, new DownloadCallbacks.DownloadCallback() {
            @Override
            public void onFailed(String str) {
                ToastHelper.getInstance(FontDownloadCallback.this.activity).showMessage(FontDownloadCallback.this.activity.getString(R.string.error_download));
            }

            @Override
            public void onDownloaded(String str) {
                Typeface createFromFile = Typeface.createFromFile(str);
                // Marking the font builtIn keeps this entry when FontListCallback later drops
                // every non-built-in font on a refresh.
                FontDownloadCallback.this.activity.fonts.get(i).builtIn = true;
                FontDownloadCallback.this.activity.fonts.get(i).typeface = createFromFile;
                FontDownloadCallback.this.activity.fontAdapter.notifyDataSetChanged();
                // Only a TextStickerView at selectedTextIndex gets the typeface. Other children, or
                // an index out of range (getChildAt returns null), are left as they are.
                if (FontDownloadCallback.this.activity.photoRoot.getChildAt(FontDownloadCallback.this.activity.selectedTextIndex) instanceof TextStickerView) {
                    ((TextStickerView) FontDownloadCallback.this.activity.photoRoot.getChildAt(FontDownloadCallback.this.activity.selectedTextIndex)).textView.setTypeface(createFromFile);
                }
            }
        }, this.activity.fonts.get(i).fileName).execute(new String[]{this.activity.fonts.get(i).fileUrl});
    }

    @Override
    public void onFontSelected(Typeface typeface) {
        // Follows the same rule as after a download: only a TextStickerView child at
        // selectedTextIndex changes, and anything else leaves the screen untouched.
        if (this.activity.photoRoot.getChildAt(this.activity.selectedTextIndex) instanceof TextStickerView) {
            ((TextStickerView) this.activity.photoRoot.getChildAt(this.activity.selectedTextIndex)).textView.setTypeface(typeface);
        }
    }
}
