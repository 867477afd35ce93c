/*
 * Animates the cards of a ViewPager backed by SliderAdapter while pages scroll. The card being
 * left loses elevation and the card being approached gains it; when scaling is on, the same
 * progress also moves their scale between 1.0 and 1.1. The constructor registers the instance as
 * the pager's page change listener, so creating it is enough. updateScale turns scaling on or off
 * and animates the current card to the matching size.
 */
package app.ui.slider

import android.view.View
import androidx.cardview.widget.CardView
import androidx.viewpager.widget.ViewPager

class CardPageChangeListener(
    val viewPager: ViewPager,
    val adapter: SliderAdapter
) : ViewPager.OnPageChangeListener, ViewPager.PageTransformer {
    /**
     * Holds the previous positionOffset, so a drop in the offset shows the scroll has reversed
     * direction.
     */
    var lastOffset = 0f
    var scaled = false


    init {
        viewPager.addOnPageChangeListener(this)
    }

    fun updateScale(enabled: Boolean) {
        // Acts only when the flag changes, so calling it again with the same value starts no
        // animation.
        if (scaled && !enabled) {
            val cardView =
                adapter.getCardView(viewPager.currentItem)
            if (cardView != null) {
                cardView.animate().scaleY(1f)
                cardView.animate().scaleX(1f)
            }
        } else if (!scaled && enabled) {
            val cardView =
                adapter.getCardView(viewPager.currentItem)
            if (cardView != null) {
                cardView.animate().scaleY(1.1f)
                cardView.animate().scaleX(1.1f)
            }
        }
        scaled = enabled
    }

    override fun onPageScrollStateChanged(state: Int) {}
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        val baseElevation = adapter.baseElevation
        val currentCard: CardView?
        val nextCard: CardView?
        val currentPosition: Int
        val nextPosition: Int
        val progress: Float
        // The scroll direction decides which card is left and which is approached
        if (lastOffset > positionOffset) {
            currentPosition = position + 1
            nextPosition = position
            progress = 1.0f - positionOffset
        } else {
            currentPosition = position
            nextPosition = position + 1
            progress = positionOffset
        }
        // While on the last page, position + 1 is past the end, so nothing is changed.
        if (nextPosition > adapter.count - 1 || currentPosition > adapter.count - 1) return
        currentCard = adapter.getCardView(currentPosition)
        if (currentCard != null) {
            if (scaled) {
                // progress 0 gives a scale of 1.1 and progress 1 gives 1.0, so the card being left
                // shrinks as it goes away.
                val scale = ((1.0f - progress) * 0.1 + 1.0).toFloat()
                currentCard.scaleX = scale
                currentCard.scaleY = scale
            }
            // Elevation runs from base * 8 at progress 0 down to base at progress 1, which matches
            // the maxCardElevation of base * 8 that SliderAdapter sets.
            currentCard.cardElevation = baseElevation + baseElevation * 7.0f * (1.0f - progress)
        }
        nextCard = adapter.getCardView(nextPosition)
        if (nextCard != null) {
            if (scaled) {
                val scale = (progress * 0.1 + 1.0).toFloat()
                nextCard.scaleX = scale
                nextCard.scaleY = scale
            }
            nextCard.cardElevation = baseElevation + baseElevation * 7.0f * progress
        }
        lastOffset = positionOffset
    }

    override fun onPageSelected(position: Int) {}
    override fun transformPage(page: View, position: Float) {}
}
