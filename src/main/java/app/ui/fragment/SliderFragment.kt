/*
 * Shows up to six campaign entries as cards in a ViewPager, over a background built from the
 * selected card's large banner. onCreateView wraps the content in a FrameLayout that buildView
 * empties and refills, both at creation and on configuration change. buildView binds at once when
 * repository holds entries and calls fetchData otherwise. bindData picks the entries, installs the
 * adapter and page transformer, and routes page selection to loadBackground through currentIndex.
 */
package app.ui.fragment

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import app.data.RandomUtils
import app.ui.slider.CardPageChangeListener
import app.ui.slider.SliderAdapter
import com.free.video.maker.music.slide.maker.R
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import jp.wasabeef.blurry.Blurry
import ixbezo.cucumbering.data.model.DudeModel
import java.util.ArrayList

@SuppressLint("NonConstantResourceId")

class SliderFragment : BaseFragment(), View.OnClickListener {

    // layout resources
    private var pager: ViewPager? = null

    /**
     * Position of the selected card; loadBackground reads the entry at this index.
     */
    private var currentIndex = 0;
    private var adapter: SliderAdapter? = null
    private var pageTransformer: CardPageChangeListener? = null
    private var zoomTransformer: CardPageChangeListener? = null


    // background layout
    private var backgroundImage: ImageView? = null

    private var rootLayout: RelativeLayout? = null


    private val maxItems = 6
    private var items = ArrayList<DudeModel>()
    // Picasso holds a load's target weakly: the fragment keeps it, or the load may be dropped
    private var backgroundTarget: Target? = null


    override fun bindData() {

        // The pick happens only while items is empty, so a rebuild after a configuration change
        // shows the same entries.
        if (items.isEmpty()) {
            if (repository!!.getDudes()!!.size > maxItems) {
                // With 10 entries the start comes from randomInt(0, 4). A start of 4 takes indices
                // 4 to 9, the last entry, so the upper bound keeps the six consecutive entries
                // inside the list.
                val randomIndex = RandomUtils.randomInt(0, repository!!.getDudes()!!.size - maxItems)
                for (x in randomIndex until randomIndex + maxItems) {
                    items.add(repository!!.getDudes()!![x])
                }
            } else {
                // With no entries there is nothing to page through: the fragment leaves through
                // the host's back handling, and no adapter is set.
                if (repository!!.getDudes()!!.isEmpty()) {
                    hostActivity!!.onBackPressed()
                    return
                }
                items.addAll(repository!!.getDudes()!!)
            }
        }

        adapter = SliderAdapter(requireActivity(), items)
        pager!!.adapter = adapter
        zoomTransformer = CardPageChangeListener(pager!!, adapter!!)
        pageTransformer = CardPageChangeListener(pager!!, adapter!!)
        zoomTransformer!!.updateScale(true)
        pageTransformer!!.updateScale(true)
        pager!!.setPageTransformer(false, pageTransformer)

        // handler background change
        pager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                currentIndex = position
                loadBackground()
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        // Starts on the first card and loads its background, since onPageSelected does not fire
        // for the page shown initially.
        currentIndex = 0
        loadBackground()

    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returning this FrameLayout lets buildView swap the inflated layout without the fragment
        // creating a new view; activity must be attached here.
        this.container = FrameLayout(activity!!)
        this.inflater = inflater
        buildView()
        return this.container
    }

    fun buildView() {
        // Clears the previous layout first, so a rebuild never stacks two layouts.
        container!!.removeAllViews()
        val view = inflater!!.inflate(R.layout.fragment_slider, null, false)

        pager = view.findViewById(R.id.viewPage)
        backgroundImage = view.findViewById(R.id.myImageViewbg)
        rootLayout = view.findViewById(R.id.root)
        view.findViewById<View>(R.id.myButtonClose)!!.setOnClickListener(this)

        // Reset because the newly inflated pager starts at its first page.
        currentIndex = 0

        // With no repository, or with no entries, fetchData asks the view model to load; otherwise
        // the cards are bound immediately.
        if (repository != null) {
            if (repository!!.getDudes().isNullOrEmpty()) {
                fetchData()
            } else {
                bindData()
            }
        } else {
            fetchData()
        }
        container!!.addView(view)
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reinflates fragment_slider so resources for the new configuration apply; the selected
        // items stay the same.
        buildView()
    }



    /**
     * Needs an entry at currentIndex in items, so it only runs after bindData has filled items.
     */
    fun loadBackground() {
        Picasso.get()
                .load(items[currentIndex].largeBanner)
                .error(R.drawable.bg_loading_full_white)
                .placeholder(R.drawable.bg_loading_full_white)
                .into(object : Target {
                    override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                        // A recycled bitmap cannot be drawn, and a fragment closed before the
                        // bitmap arrived has no context: either way the callback does nothing.
                        if (bitmap.isRecycled || !isAdded) return
                        // The sharp bitmap fills the root, while a copy downsampled by 8, blurred
                        // with radius 10 and tinted is drawn asynchronously into backgroundImage.
                        rootLayout!!.background = BitmapDrawable(resources, bitmap)

                        // blur the loaded bitmap into the background image
                        Blurry.with(requireContext())
                                .radius(10)
                                .sampling(8)
                                .color(ContextCompat.getColor(requireContext(), R.color.md_black_1000_50))
                                .async()
                                .from(bitmap)
                                .into(backgroundImage)
                    }

                    override fun onBitmapFailed(e: Exception, errorDrawable: Drawable) {
                    }

                    // The placeholder stays on the root until a bitmap arrives; on failure nothing
                    // replaces it, since onBitmapFailed does nothing.
                    override fun onPrepareLoad(placeHolderDrawable: Drawable) {
                        rootLayout!!.background = placeHolderDrawable
                    }
                }.also { backgroundTarget = it })

    }

    override fun onClick(view: View) {
        when(view.id){
            R.id.myButtonClose -> {
                // The close button leaves through the activity's back handling.
                activity!!.onBackPressed()
            }
        }

    }

}
