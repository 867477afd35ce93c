/*
 * Answers the font picker for the text editor. The more-fonts action calls the activity's font
 * download. A download request fetches the file of the font at a list position: on success it
 * applies that font, and on failure it shows a network message. A plain selection stores the
 * typeface and applies it with the activity's current text style.
 */
package app.listener;

import android.graphics.Typeface;

import com.free.video.maker.music.slide.maker.R;
import com.video.maker.videomakerpro.TextEditActivity;

import app.adapter.FontListAdapter;
import app.gallery.ToastHelper;
import app.download.ProgressDownloadTask;
import app.download.DownloadCallbacks;

public class TextEditFontListener implements FontListAdapter.FontPickerCallback {
    public final TextEditActivity activity;

    public TextEditFontListener(TextEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMoreFontsClick() {
        activity.downloadFonts();
    }

    @Override
    public void onDownloadFont(final int position) {
        // The download saves under the item's fileName and fetches from its fileUrl, both read
        // when the request starts.
        ProgressDownloadTask downloadTask = new ProgressDownloadTask(activity, new DownloadCallbacks.DownloadCallback() {
            @Override
            public void onDownloaded(String path) {
                Typeface typeface = Typeface.createFromFile(path);
                // builtIn and the loaded typeface are set on the item before the adapter
                // refreshes.
                activity.fontItems.get(position).builtIn = true;
                activity.fontItems.get(position).typeface = typeface;
                activity.fontAdapter.notifyDataSetChanged();
                // Applied without a style argument, unlike onFontSelected, which passes textStyle.
                activity.inputText.setTypeface(typeface);
            }

            @Override
            public void onFailed(String path) {
                // The toast helper is created on first use and shared through its static instance.
                if (ToastHelper.instance == null) {
                    ToastHelper.instance = new ToastHelper(activity);
                }
                ToastHelper.instance.showMessage(activity.getString(R.string.check_network_connection));
            }
        },  activity.fontItems.get(position).fileName);
        downloadTask.execute(new String[]{activity.fontItems.get(position).fileUrl});
    }

    @Override
    public void onFontSelected(Typeface typeface) {
        activity.defaultTypeface = typeface;
        activity.inputText.setTypeface(typeface, activity.textStyle);
    }
}
