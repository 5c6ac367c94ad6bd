/*
 * Plays a looping pulse on a set of hint images: each one fades in, grows to double size and fades
 * out every 3000 ms without end. One AnimatorSet per image is built at construction, and a single
 * outer set runs them together. Each image starts 500 ms later than the one before it. start and
 * stop toggle the outer set and guard against starting it twice.
 */
package tanks.client.html5.mobile.lobby.components.tutorial

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.view.View
import android.widget.ImageView
import kotlin.math.pow

private const val DURATION = 3000L

class TutorialHintAnimator(private val images: List<ImageView>) {

    private var started = false
    private val animatorList = ArrayList<Animator>()
    private val mainAnimatorSet = AnimatorSet()

    init {
        for (image in images) {
            // Images stay hidden until their delayed animation reaches them.
            image.alpha = 0f
            animatorList.add(createAnimatorSet(image))
        }
        animatorList.forEachIndexed { index, animator ->
            animator.startDelay = (index * 500L)
        }
        mainAnimatorSet.playTogether(animatorList)
    }

    fun start() {
        if (started) return
        started = true
        mainAnimatorSet.start()
    }

    fun stop() {
        mainAnimatorSet.end()
        started = false
    }

    private fun createAnimatorSet(view: View): AnimatorSet {
        val animatorSet = AnimatorSet()

        // Alpha rises from 0 to 0.8 in the first tenth of each cycle and returns to 0 by its end,
        // with cubicOut easing applied to the cycle fraction.
        val alphaAnimator: Animator = ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofKeyframe(
                View.ALPHA,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.1f, 0.8f),
                Keyframe.ofFloat(1f, 0f),
            )
        ).apply {
            duration = DURATION
            repeatCount = ValueAnimator.INFINITE
            interpolator = TimeInterpolator { cubicOut(it) }
        }

        val xAnimator = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 2f).apply {
            duration = DURATION
            repeatCount = ValueAnimator.INFINITE
            interpolator = TimeInterpolator { quartOut(it) }
        }

        val yAnimator = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 2f).apply {
            duration = DURATION
            repeatCount = ValueAnimator.INFINITE
            interpolator = TimeInterpolator { quartOut(it) }
        }

        animatorSet.playTogether(
            listOf(
                alphaAnimator,
                xAnimator,
                yAnimator
            )
        )

        return animatorSet
    }

    /**
     * Both are ease-out curves: at input 0.5, cubicOut gives 0.875 and quartOut gives 0.9375, so
     * most of the change happens early in each cycle.
     */
    private fun cubicOut(input: Float)= 1f - (1f - input).toDouble().pow(3).toFloat()
    private fun quartOut(input: Float) = 1f - (1f - input).toDouble().pow(4).toFloat()
}
