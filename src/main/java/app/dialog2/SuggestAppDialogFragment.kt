/*
 * Shows a suggestion for another app in a dialog whose layout and colour are picked at random.
 * onCreateDialog draws a layout number and a colour number from RandomUtils.randomInt and resolves
 * the layout and drawables by name. It then reads a DudeModel and a force flag from the fragment
 * arguments and fills the views from them. onClick later reuses the stored model and flag: the
 * action button opens the model's url and dismisses, and the close button only dismisses. On a
 * landscape or portrait change, the fragment detaches and reattaches itself so its view is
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
import com.free.video.maker.music.slide.maker.R
import com.squareup.picasso.Picasso
import ixbezo.cucumbering.data.model.DudeModel
import java.util.Locale

class SuggestAppDialogFragment : DialogFragment(), View.OnClickListener {
    @get:NonNull
    lateinit var actionButton: Button

    @get:NonNull
    lateinit var iconView: ImageView
    private lateinit var myTitleTextView: TextView

    /**
     * Assigned in onCreateDialog from the "key_Data" argument, and read again by onClick.
     */
    @get:NonNull
    lateinit var dudeModel: DudeModel
    private lateinit var mDescriptionTextView: TextView
    /**
     * Nullable because the chosen layout may lack myImageViewTop. A background image is set only
     * when that view is found.
     */
    private var mBackgroundImageView: ImageView? = null
    /**
     * Copied from the "KEY_FORCE" argument. When true, the icon is hidden and the url is opened
     * exactly as stored.
     */
    private var mForce = false
    /**
     * The initial value is replaced in onCreateDialog before any use.
     */
    private var mLayout = 1
    override fun onClick(view: View) {
        if (view.id == R.id.myButtonAction) {
            var url = dudeModel.url
            // The link's placeholders are filled in unless the suggestion is forced
            if (!mForce) {
                url = url!!.replace("{SOURCE}", "1").replace(
                    "{ADS_TYPE}",
                    "native"
                )
            }
            AppUtils.openUrl(requireActivity(), url)
            dismiss()
        } else if (view.id == R.id.myImageButtonClose) {
            dismiss()
        }
    }

    override fun onConfigurationChanged(@NonNull newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Detaching and reattaching through childFragmentManager makes the fragment recreate its
        // view. Any exception from the transaction is printed and otherwise ignored.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            try {
                val transaction = childFragmentManager.beginTransaction()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Reordering is turned off on API 26 and higher so the detach and the attach
                    // run in the order given.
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
        // The same number selects both the layout dialog_suggest_app_N and the top background
        // family bg_top_dialog_N_M.
        mLayout = RandomUtils.randomInt(1,2)
        val builder = AlertDialog.Builder(
            activity!!, R.style.MyTransparentDialogUpdate
        )
        val layoutInflater = LayoutInflater.from(activity)
        // The layout variant is looked up by name
        val identifier = resources.getIdentifier(
            "dialog_suggest_app_$mLayout",
            "layout",
            context!!.getPackageName()
        )
        // getIdentifier returns 0 when no resource has the given name, so each value mLayout can
        // take needs a matching layout resource.
        val view = layoutInflater.inflate(identifier, null)
        // Each of these views must exist in every layout variant; the !! turns a missing one into
        // an exception here. Only myImageViewTop is optional.
        actionButton = view.findViewById<Button>(R.id.myButtonAction)!!
        myTitleTextView = view.findViewById<TextView>(R.id.myTextViewTitle)!!
        mDescriptionTextView =
            view.findViewById<TextView>(R.id.myTextViewDes)!!
        iconView = view.findViewById<ImageView>(R.id.myImageViewIcon)!!
        mBackgroundImageView =
            view.findViewById(R.id.myImageViewTop)
        // One colour number is shared by the top background and the button selector, so the two
        // match.
        val mColor = RandomUtils.randomInt(1, 3)
        if (mBackgroundImageView != null) {
            // For example, mLayout 2 and mColor 3 give "bg_top_dialog_2_3". Locale.ENGLISH keeps
            // the digits in ASCII form.
            val nameBackground = String.format(
                Locale.ENGLISH,
                "bg_top_dialog_%d_%d",
                mLayout,
                mColor
            )
            val resId = resources.getIdentifier(
                nameBackground,
                "drawable",
                context!!.getPackageName()
            )
            mBackgroundImageView!!.setImageResource(resId)
        }
        view.findViewById<View>(R.id.myImageButtonClose)!!.setOnClickListener(this)
        actionButton.setOnClickListener(this)
        val resIdBtn = resources.getIdentifier(
            "button_selector_round_positive_$mColor",
            "drawable",
            context!!.getPackageName()
        )
        actionButton.setBackgroundResource(resIdBtn)
        // The arguments must hold a DudeModel under "key_Data"; missing arguments or a missing
        // model throw here.
        dudeModel = arguments!!.getParcelable<DudeModel>("key_Data")!!
        mForce = arguments!!.getBoolean("KEY_FORCE")
        builder.setView(view)
        // The title, description and button label all come from the model.
        myTitleTextView.text = dudeModel.randomTitle()
        mDescriptionTextView.text = dudeModel.randomShortDescription()
        actionButton.text = dudeModel.actionButton
        // A forced suggestion shows no icon. Otherwise a null or empty smallIcon loads the
        // placeholder directly, and any other value is loaded as an image with the placeholder
        // shown while loading and on error.
        if (mForce) {
            iconView.visibility = View.GONE
        } else {
            iconView.visibility = View.VISIBLE
            if (dudeModel.smallIcon == null || dudeModel.smallIcon == "") {
                Picasso.get().load(R.drawable.ic_placeholding).into(iconView)
            } else {
                Picasso.get().load(dudeModel.smallIcon).placeholder(R.drawable.ic_placeholding)
                    .error(R.drawable.ic_placeholding).into(iconView)
            }
        }
        return builder.create()
    }
}
