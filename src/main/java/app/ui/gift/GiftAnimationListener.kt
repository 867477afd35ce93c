/*
 * Ties an animation's life to a GiftAnimationLayout. The layout hides its animations when the
 * animation starts, shows them again when it ends, and then tells the success listener, if one is
 * set.
 */
package app.ui.gift

import android.view.animation.Animation
import ixbezo.cucumbering.ui.widget.GiftAnimationLayout

class GiftAnimationListener(private val layout: GiftAnimationLayout) : Animation.AnimationListener {
    override fun onAnimationEnd(animation: Animation) {
        layout.showAnimations(true)
        layout.onAnimSuccessListener?.onSuccess()
    }

    override fun onAnimationStart(animation: Animation) {
        layout.showAnimations(false)
    }

    override fun onAnimationRepeat(animation: Animation) {

    }
}
