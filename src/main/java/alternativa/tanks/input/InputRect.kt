/*
 * Wraps an Android RectF as an InputArea, with setters that take bounds, position plus size,
 * position alone, or size alone. Hit testing uses RectF.contains, so the left and top edges count
 * as inside, the right and bottom edges do not, and an empty rect contains nothing.
 */
package alternativa.tanks.input

import android.graphics.RectF

class InputRect : InputArea {
    val rect = RectF()
    val left: Float
        get() = rect.left
    val top: Float
        get() = rect.top
    val right: Float
        get() = rect.right
    val bottom: Float
        get() = rect.bottom
    val width: Float
        get() = rect.width()
    val height: Float
        get() = rect.height()

    override fun contains(x: Float, y: Float): Boolean {
        return rect.contains(x, y)
    }

    fun setRect(left: Float, top: Float, right: Float, bottom: Float) {
        rect.set(left, top, right, bottom)
    }

    fun setRect(left: Int, top: Int, right: Int, bottom: Int) {
        setRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())
    }

    /**
     * Converts size to far edges: left 10, top 20, width 100, height 50 gives a rect from (10, 20)
     * to (110, 70).
     */
    fun setRectPositionAndSize(left: Float, top: Float, width: Float, height: Float) {
        setRect(left, top, width + left, height + top)
    }

    fun setPosition(left: Float, top: Float) {
        // offsetTo moves the rect and keeps its width and height.
        rect.offsetTo(left, top)
    }

    fun setSize(width: Float, height: Float) {
        // Keeps left and top fixed, and moves only the right and bottom edges.
        rect.right = rect.left + width
        rect.bottom = rect.top + height
    }
}
