/*
 * Shows a rating dialog that cannot be cancelled; RatingChangeListener copies each star change
 * into rating and swaps the face image. Submit first stores the current time in preferences. It
 * then opens a prefilled mail draft for ratings below 4 and the app's store page for ratings of 4
 * or more. Both buttons dismiss the dialog. rating starts at 4, so submitting without touching the
 * stars goes to the store.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.free.video.maker.music.slide.maker.R;
import com.safedk.android.utils.Logger;

import app.data.AppUtils;
import app.gallery.ToastHelper;

public class RateDialog implements View.OnClickListener {

    public Dialog dialog;
    public Activity activity;
    public RatingBar rateBar;
    public TextView cancelButton;
    public TextView submitButton;
    public ImageView faceImage;

    /**
     * Whole stars written by RatingChangeListener; read only when submit is tapped.
     */
    public int rating = 4;

    /**
     * Builds a new Dialog on every call and keeps the activity for the submit handler's
     * preferences, strings and intents.
     */
    public void showDialog(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity, R.style.MyAlertDialogTheme);
        dialog.setContentView(R.layout.layout_rate);
        dialog.setCancelable(false);

        faceImage = dialog.findViewById(R.id.icon);
        rateBar = dialog.findViewById(R.id.rateBar);
        cancelButton = dialog.findViewById(R.id.btnCancel);
        submitButton = dialog.findViewById(R.id.btnSubmit);

        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        rateBar.setOnRatingBarChangeListener(new RatingChangeListener(this));

        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel:
                dialog.dismiss();
                break;

            case R.id.btnSubmit:
                // Saved under the key getRateTime in a preferences file of the same name; commit
                // writes synchronously, before the mail or store step.
                long currentTime = System.currentTimeMillis();

                SharedPreferences prefs = activity.getSharedPreferences("getRateTime", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putLong("getRateTime", currentTime);
                editor.commit();
                if (rating < 4) {
                    String subject;
                    String content;
                    subject = new StringBuilder()
                            .append("Feedback ")
                            .append(activity.getString(R.string.app_name))
                            .toString();

                    // Plain-text body: the app name, the package name in parentheses, two divider
                    // lines around blank lines left for the user's text, then the device model and
                    // a version string.
                    content = new StringBuilder()
                            .append("")
                            .append(activity.getString(R.string.app_name))
                            .append("\n(")
                            .append(activity.getPackageName())
                            .append(")\n")
                            .append("-------------------------------")
                            .append("\n \n \n \n")
                            .append("-------------------------------")
                            .append("\n")
                            .append("Send from ").append(Build.MODEL)
                            .append(" ver:")
                            .append("1.5")
                            .toString();

                    // Below Android O the body is rebuilt with <br/> tags in place of newlines;
                    // the text is otherwise the same.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        content = new StringBuilder()
                                .append("")
                                .append(activity.getString(R.string.app_name))
                                .append("<br/>(")
                                .append(activity.getPackageName())
                                .append(")<br/>")
                                .append("-------------------------------")
                                .append("<br/> <br/> <br/> <br/>")
                                .append("-------------------------------")
                                .append("<br/>")
                                .append("Send from ").append(Build.MODEL)
                                .append(" ver:")
                                .append("1.5")
                                .toString();
                    }

                    // Subject and body both go through Uri.encode, so spaces, newlines and
                    // ampersands in them cannot split the mailto query.
                    String uriString = new StringBuilder("mailto:")
                            .append("feedback@mail.example")
                            .append("?&subject=")
                            .append(Uri.encode(subject))    // This takes the subject line and makes is a valid URI segment for name/value pairs
                            .append("&body=")
                            .append(Uri.encode(content))    // Similar to above, except for the body line
                            .toString();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(uriString));

                    // resolveActivity returns null when no installed app handles this view intent;
                    // then only a toast shows, and the dialog still closes below.
                    if(intent.resolveActivity(activity.getPackageManager()) != null ) {
                        startActivityLogged(activity, intent);
                    } else {
                        ToastHelper.getInstance(activity).showMessage("You need to install mail application");
                    }
                } else {
                    // Ratings of 4 or 5 go to the store listing for this app's own package.
                    AppUtils.INSTANCE.openStore(activity, activity.getPackageName());
                }

                dialog.dismiss();
                break;
        }
    }

    /**
     * Logs a fixed trace line, then starts the intent; a null intent is logged but not started.
     */
    public static void startActivityLogged(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
