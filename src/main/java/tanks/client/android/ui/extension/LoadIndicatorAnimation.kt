/*
 * Builds and starts a pulsing loader from a LayerDrawable. Every layer after the first fades up
 * and down between two alpha levels in an endless loop. Each layer starts 200 ms after the one
 * before it, so the pulse travels across the layers.
 */
package tanks.client.android.ui.extension

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.ImageView

fun showLoaderAnimation(loaderView: ImageView) {
    // Throws ClassCastException if the image's drawable is not a LayerDrawable.
    createLoadIndicatorAnimation(loaderView.drawable as LayerDrawable).start()
    loaderView.visibility = View.VISIBLE
}

fun createLoadIndicatorAnimation(indicator: LayerDrawable): AnimatorSet {
    val bricksAnimatorSet = AnimatorSet()
    val signsAnimators = mutableListOf<Animator>()

    // Layer 0 is never animated. With four layers, layers 1 to 3 start at 0, 200 and 400 ms. A
    // single-layer drawable yields an empty set.
    for (i in 1..indicator.numberOfLayers-1) {
        val drawable = indicator.getDrawable(i)
        drawable.alpha = MIN_ALPHA

        val animator = ObjectAnimator.ofInt(drawable, "alpha", MIN_ALPHA, MAX_ALPHA).setDuration(1000)
        animator.repeatCount = ObjectAnimator.INFINITE
        animator.startDelay = ((i - 1) * 200).toLong()
        animator.repeatMode = ObjectAnimator.REVERSE
        signsAnimators.add(animator)
    }

    bricksAnimatorSet.playTogether(signsAnimators)

    return bricksAnimatorSet
}

private const val MIN_ALPHA = 53
private const val MAX_ALPHA = 178
