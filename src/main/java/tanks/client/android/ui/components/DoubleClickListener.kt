/*
 * Wraps a click callback so it fires only when a click comes within doubleClickTimeDelta
 * milliseconds of the previous one, 200 by default.
 */
package tanks.client.android.ui.components

import android.view.View

class DoubleClickListener(
    private val listener: (View) -> Unit
) : View.OnClickListener {

    private var lastClickTime = 0L
    private var doubleClickTimeDelta = 200

    constructor(listener: (View) -> Unit, doubleClickTimeDelta: Int) : this(listener) {
        this.doubleClickTimeDelta = doubleClickTimeDelta
    }

    override fun onClick(v: View) {
        val clickTime = System.currentTimeMillis()
        if (clickTime - lastClickTime < doubleClickTimeDelta) {
            listener(v)
        }
        // Stored on every click, whether or not the callback fired.
        lastClickTime = clickTime
    }
}
