/*
 * Builds Android property animators for scale, fade and endless rotation, combines them into
 * AnimatorSets, and supplies listeners that react only to the end. Nothing here starts an
 * animator, so callers start the returned Animator themselves.
 */
package tanks.client.android.ui.animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.view.View
import android.view.animation.LinearInterpolator

object AnimatorHelper {

    fun createScaleAnimator(view: View,
                            duration: Long,
                            scaleFrom: Float,
                            scaleTo: Float,
                            interpolator: TimeInterpolator = LinearInterpolator(),
                            delay: Long = 0): Animator {
        var animatorSet = AnimatorSet()
        animatorSet.apply {
            startDelay = delay
            // Inside apply the parameters shadow the set's properties, so this@apply is needed to
            // reach the property; timing set on the AnimatorSet applies to both the X and Y child
            // animators.
            this@apply.duration = duration
            this@apply.interpolator = interpolator
            playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, scaleFrom, scaleTo),
                    ObjectAnimator.ofFloat(view, View.SCALE_Y, scaleFrom, scaleTo))
        }
        return animatorSet
    }

    fun createAlphaAnimator(view: View,
                            duration: Long,
                            alphaFrom: Float,
                            alphaTo: Float,
                            interpolator: TimeInterpolator = LinearInterpolator(),
                            startDelay: Long = 0): Animator {
        var animator = ObjectAnimator.ofFloat(view, View.ALPHA, alphaFrom, alphaTo)
        animator.apply {
            // The parameter has the same name as the property, so this@apply is required to assign
            // the animator's own startDelay.
            this@apply.startDelay = startDelay
            this@apply.duration = duration
            this@apply.interpolator = interpolator
        }
        return animator
    }

    fun createInfiniteRotationAnimator(view: View,
                                       duration: Long,
                                       delay: Long = 0): Animator {
        var animator = ObjectAnimator.ofFloat(view, View.ROTATION, 0f, 360f)
        animator.apply {
            startDelay = delay
            this@apply.duration = duration
            // No interpolator is set, so ObjectAnimator's default applies to each turn, and the
            // rotation stops only when the caller cancels or ends it.
            repeatCount = ObjectAnimator.INFINITE
        }
        return animator
    }

    fun playTogether(vararg animators: Animator): Animator {
        var animatorSet = AnimatorSet()
        animatorSet.playTogether(animators.asList())
        return animatorSet
    }

    /**
     * Each animator starts after the previous one ends, so a 200 ms animator followed by a 300 ms
     * one finishes at 500 ms, plus any start delays.
     */
    fun playSequentially(vararg animators: Animator): Animator {
        var animatorSet = AnimatorSet()
        animatorSet.playSequentially(animators.asList())
        return animatorSet
    }

    class AnimatorEndListener(val onEndHandler: () -> Unit) : Animator.AnimatorListener {
        /**
         * Android also calls onAnimationEnd after onAnimationCancel, so this handler runs whether
         * the animation finished or was cancelled.
         */
        override fun onAnimationEnd(animation: Animator?) {
            onEndHandler()
        }

        override fun onAnimationStart(animation: Animator?) {}
        override fun onAnimationCancel(animation: Animator?) {}
        override fun onAnimationRepeat(animation: Animator?) {}
    }

        class AnimatorEndOnlyListener(val onEndHandler: () -> Unit) : Animator.AnimatorListener {

            /**
             * Set by onAnimationCancel, which comes before onAnimationEnd on a cancel, so the
             * handler runs only after a natural finish; the flag is never reset.
             */
            var isCanceled = false

            override fun onAnimationStart(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                if (!isCanceled)
                    onEndHandler()
            }

            override fun onAnimationCancel(animation: Animator?) {
                isCanceled = true
            }

            override fun onAnimationRepeat(animation: Animator?) {}
        }
}
