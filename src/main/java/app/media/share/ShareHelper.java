/*
 * Fills an ACTION_SEND intent from a media type and a string, wraps it in a chooser and starts it
 * from the stored context. getInstance returns a new helper on each call and keeps none.
 */
package app.media.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.media.types.MediaType;

import java.io.File;

/**
 * Sends text, or a file through the app's FileProvider, to the system share sheet.
 */
public class ShareHelper {

    public final Context context;

    public ShareHelper(Context context) {
        this.context = context;
    }

    public static ShareHelper getInstance(Context context) {
        return new ShareHelper(context);
    }

    /**
     * TEXT and HTML share the string itself; IMAGE, AUDIO and VIDEO share the file at that path.
     */
    public void share(MediaType type, String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        switch (type) {
            case TEXT:
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, content);
                break;
            case HTML:
                intent.setType("text/html");
                intent.putExtra(Intent.EXTRA_TEXT, content);
                break;
            default:
                // IMAGE, AUDIO and VIDEO come here; the file must lie under a path the provider's
                // configuration covers, or getUriForFile throws IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(content));
                intent.setType(type.name().toLowerCase() + "/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // Without this grant the receiving app cannot read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                break;
        }
        Intent chooser = Intent.createChooser(intent, null);
        // An application or service context cannot start an activity unless a new task is
        // requested.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
