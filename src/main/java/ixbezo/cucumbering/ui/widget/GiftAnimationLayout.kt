/*
 * Inflates a gift layout and animates its light glow, seven twinkling stars and a jewelry image
 * with view animations, starting them as soon as the view is built. init looks up the views and
 * creates one animation per star. showAnimations then switches everything between a running,
 * visible state and a stopped, hidden one. It indexes starIds, starImages and starAnimations by
 * the same position, so init must fill the two lists in starIds order.
 */
package ixbezo.cucumbering.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import com.free.video.maker.music.slide.maker.R
import app.ui.gift.GiftAnimationListener

class GiftAnimationLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    var lightImage: ImageView? = null
    var borringFaceImage: ImageView? = null
    var jewelryImage: ImageView? = null
    /**
     * Each id must exist in the inflated layout, because the non-null assertion in init throws if
     * one is missing.
     */
    val starIds: IntArray = intArrayOf(
        R.id.imgStar1,
        R.id.imgStar2,
        R.id.imgStar3,
        R.id.imgStar4,
        R.id.imgStar5,
        R.id.imgStar6,
        R.id.imgStar7
    )
    var starImages: MutableList<ImageView> = ArrayList()
    var starAnimations: MutableList<Animation> = ArrayList()

    var alphaAnimation: Animation? = null
    var jewelryAnimation: Animation? = null
    var boxAnimation: Animation? = null
    var onAnimSuccessListener: OnAnimSuccessListener? = null

    interface OnAnimSuccessListener {
        fun onSuccess()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_gift_anim, /*parent:*/this, true)
        this.lightImage = this.findViewById(R.id.imgLigh)
        this.borringFaceImage = this.findViewById(R.id.imgBorringFace)
        this.jewelryImage = this.findViewById(R.id.imgJewelry)
        this.alphaAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_alpha)
        this.jewelryAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_jewelry)
        this.boxAnimation = AnimationUtils.loadAnimation(
            getContext(),
            R.anim.anim_box
        )
        this.boxAnimation!!.setAnimationListener(GiftAnimationListener(this))
        this.lightImage!!.setAnimation(this.alphaAnimation)
        // Clearing first keeps both lists the same length as starIds, so their indices line up.
        this.starAnimations.clear()
        this.starImages.clear()
        for (i in starIds.indices) {
            val starImage = this.findViewById<ImageView>(starIds[i])!!
            starImages.add(starImage)
            // Each star gets its own instance of the alpha animation, so each can have its own
            // duration.
            val starAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_alpha)
            // A remainder of 0 gives 600 ms, and the else branch gives 300 times the remainder. So
            // stars 1 and 4 get 300 ms, and stars 0, 2, 3, 5 and 6 get 600 ms; for example, i = 6
            // has remainder 0 and gets 600.
            when (i % 3) {
                0 -> starAnimation.setDuration(600)
                else -> starAnimation.setDuration((i % 3 * 300).toLong())
            }
            starAnimations.add(starAnimation)
        }
        for (i in starIds.indices) starImages[i].setAnimation(starAnimations[i])
        this.showAnimations(true)
    }

    fun showAnimations(isShow: Boolean) {
        if (isShow) {
            this.lightImage!!.setVisibility(View.VISIBLE)
            // Calling reset before start restarts the animation from its beginning each time the
            // method is called with true.
            this.alphaAnimation!!.reset()
            this.alphaAnimation!!.start()
            this.lightImage!!.setAnimation(this.alphaAnimation)
            for (i in starIds.indices) {
                starImages[i].setVisibility(View.VISIBLE)
                starAnimations[i].reset()
                starAnimations[i].start()
                starImages[i].setAnimation(starAnimations[i])
            }
            this.jewelryImage!!.setVisibility(View.VISIBLE)
            this.jewelryAnimation!!.reset()
            this.jewelryAnimation!!.start()
            this.jewelryImage!!.setAnimation(this.jewelryAnimation)
        } else {
            this.lightImage!!.clearAnimation()
            this.lightImage!!.setVisibility(View.INVISIBLE)
            for (i in starIds.indices) {
                starImages[i].setVisibility(View.INVISIBLE)
                starImages[i].clearAnimation()
            }
            this.jewelryImage!!.setVisibility(View.INVISIBLE)
            this.jewelryImage!!.clearAnimation()
            // The face image is hidden only here, because the show branch never makes it visible
            // again.
            this.borringFaceImage!!.setVisibility(View.INVISIBLE)
        }
    }
}
