/*
 * Provides shorthand helpers for view visibility and child lookup. In visible, false means
 * INVISIBLE, which keeps the view's space. In visibleOrGone, false means GONE, which frees that
 * space.
 */
package tanks.client.android.ui.extension

import android.graphics.Point
import android.view.View

/**
 * The view's top-left corner on screen. Named apart from View.getLocationOnScreen(), whose hidden
 * no-argument form (returning IntArray) would otherwise shadow this property.
 */
inline val View.screenLocation: Point get() {
    val location = IntArray(2)
    getLocationOnScreen(location)
    return Point(location[0], location[1])
}

infix fun View.visible(condition: Boolean) {
    if (condition) {
        show()
    } else {
        hide()
    }
}

infix fun View.visibleOrGone(condition: Boolean) {
    if (condition) {
        show()
    } else {
        nonDisplay()
    }
}

/**
 * This helper can only hide: a true condition leaves the current visibility unchanged.
 */
fun View.goneUnless(condition: Boolean) {
    if (!condition) {
        nonDisplay()
    }
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.INVISIBLE
}

fun View.nonDisplay() {
    visibility = View.GONE
}

/**
 * Zero or negative alpha makes the view GONE and leaves its stored alpha untouched.
 */
fun View.alphaOrGone(alpha: Float) {
    if (alpha > 0F) {
        show()
        this.alpha = alpha
    } else {
        nonDisplay()
    }
}

/**
 * The lookup runs on first access, so this view's hierarchy must be inflated by then.
 */
fun <T : View> View.lazyView(viewId: Int): Lazy<T> {
    return lazy { findViewById<T>(viewId) }
}
