/*
 * Adapts a view Animation listener so a single handler runs when the animation ends, while the
 * start and repeat callbacks do nothing.
 */
package tanks.client.android.ui.animation

import android.view.animation.Animation

object AnimationHelper {

    class AnimationEndListener(val onEndHandler: () -> Unit) : Animation.AnimationListener {

        override fun onAnimationRepeat(animation: Animation?) {
        }

        override fun onAnimationEnd(animation: Animation?) {
            onEndHandler()
        }

        override fun onAnimationStart(animation: Animation?) {
        }
    }

}
