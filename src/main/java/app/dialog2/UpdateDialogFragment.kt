/*
 * Shows a new-version dialog driven by the app info stored in SettingsStore. onCreateDialog loads
 * the AppInFor config and inflates dialog_update. It then gives the top background and the update
 * button one random colour, and picks the message from force_update. onClick reuses that same
 * appInfo: the update button opens either the nextone url or this package's store page. When
 * force_update is 0 both buttons just dismiss; otherwise they finish the activity and exit the
 * process. A landscape or portrait change detaches and reattaches the fragment so its view is
 * rebuilt.
 */
package app.dialog2

import android.app.Dialog
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.data.AppUtils
import app.data.RandomUtils
import app.data.SettingsStore
import com.free.video.maker.music.slide.maker.R
import ixbezo.cucumbering.data.network.model.sub.AppInFor
import java.util.Locale

class UpdateDialogFragment : DialogFragment(), View.OnClickListener {
    private lateinit var myTitleTextView: TextView

    /**
     * Loaded in onCreateDialog. A force_update of 0 marks an optional update, and any other value
     * a forced one.
     */
    @get:NonNull
    lateinit var appInfo: AppInFor
    private lateinit var myMessageTextView: TextView
    private lateinit var myButtonUpdate: Button

    /**
     * Obtained with SettingsStore.getInstance in onCreateDialog. Its getAppInfoConfig must return
     * non-null there.
     */
    @get:NonNull
    lateinit var appInfoManager: SettingsStore
    /**
     * Nullable: the background image is set only if the layout contains myImageViewTop.
     */
    private var mBackgroundImageView: ImageView? = null
    override fun onClick(view: View) {
        if (view.id == R.id.myImageButtonClose) {
            // A forced update closes the app instead of the dialog
            if (appInfo.force_update != 0) {
                activity!!.finish()
                System.exit(0)
            } else {
                dismiss()
            }
        } else if (view.id == R.id.myButtonUpdate) {
            // A null or empty nextone falls back to the store page for this app's own package
            // name. Any other value is opened as a url.
            if (appInfo.nextone == null || appInfo.nextone!!.isEmpty()) {
                AppUtils.openStore(
                    requireContext(),
                    requireActivity().packageName
                )
            } else {
                AppUtils.openUrl(requireContext(), appInfo.nextone)
            }
            // The store page or url is launched first, so with a forced update the exit follows
            // the launch.
            if (appInfo.force_update != 0) {
                activity!!.finish()
                System.exit(0)
            } else {
                dismiss()
            }
        }
    }

    override fun onConfigurationChanged(@NonNull newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The rebuild works as in the suggestion dialog: detach and reattach through
        // childFragmentManager, with any exception printed.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            try {
                val transaction = childFragmentManager.beginTransaction()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    transaction.setReorderingAllowed(false)
                }
                transaction.detach(this).attach(this).commit()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @NonNull
    override fun onCreateDialog(@Nullable savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(
            activity!!, R.style.MyTransparentDialogUpdate
        )
        val layoutInflater = LayoutInflater.from(requireActivity())
        val view = layoutInflater.inflate(R.layout.dialog_update, null)
        appInfoManager =
            SettingsStore.getInstance(requireContext())
        // The !! makes a missing stored config throw here instead of showing the dialog.
        appInfo = appInfoManager.getAppInfoConfig()!!
        myTitleTextView = view.findViewById<TextView>(R.id.myTextViewTitle)!!
        myMessageTextView = view.findViewById<TextView>(R.id.myTextViewMsg)!!
        myButtonUpdate = view.findViewById<Button>(R.id.myButtonUpdate)!!
        view.findViewById<View>(R.id.myImageButtonClose)!!.setOnClickListener(this)
        builder.setView(view)
        mBackgroundImageView =
            view.findViewById(R.id.myImageViewTop)
        myButtonUpdate.setOnClickListener(this)
        // The layout number is fixed at 1 here, so only the colour varies. For example, mColor 2
        // gives "bg_top_dialog_1_2" and "button_selector_round_positive_2".
        val mColor = RandomUtils.randomInt(1, 3)
        if (mBackgroundImageView != null) {
            val nameBackground =
                java.lang.String.format(Locale.ENGLISH, "bg_top_dialog_1_%d", mColor)
            val resId = resources.getIdentifier(
                nameBackground,
                "drawable",
                context!!.getPackageName()
            )
            mBackgroundImageView!!.setImageResource(resId)
        }
        val resIdBtn = resources.getIdentifier(
            "button_selector_round_positive_$mColor",
            "drawable",
            context!!.getPackageName()
        )
        myButtonUpdate.setBackgroundResource(resIdBtn)
        myTitleTextView.setText(getString(R.string.new_version))
        // The message separates optional (0) from forced (non-zero) updates, matching the checks
        // in onClick.
        if (appInfo.force_update == 0) {
            myMessageTextView.text = getString(R.string.suggest_update)
        } else {
            myMessageTextView.text = getString(R.string.force_update)
        }
        return builder.create()
    }

    companion object {
        /**
         * A single static slot, shared by all instances of this class.
         */
        var instance: UpdateDialogFragment? = null
    }
}
