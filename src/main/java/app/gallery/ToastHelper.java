/*
 * Lazily creates one shared helper whose single long Toast is reused for every message, so each
 * new text goes onto that same Toast instead of making another.
 */
package app.gallery;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
    public static Toast toast;
    public static ToastHelper instance;

    public ToastHelper(Context context) {
        toast = Toast.makeText(context, "", Toast.LENGTH_LONG);

    }

    /**
     * Only the first context passed is used; later ones are ignored once instance exists.
     */
    public static ToastHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ToastHelper(context);
        }
        return instance;
    }

    public void showMessage(String message) {
        toast.setText(message);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }


}
