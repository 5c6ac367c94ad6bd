/*
 * Outlines a text view's glyphs by drawing the text twice in onDraw: first as a stroke in the
 * outline color, then as a fill in the normal color. The outline settings are read from XML in the
 * constructor. The isDrawing flag links onDraw to invalidate, so the color changes made while
 * drawing do not cause another redraw.
 */
package tanks.client.html5.mobile.hud.message

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Paint.Join
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import projects.tanks.battlefield.hud.R

class OutlinedTextView : AppCompatTextView {

    private var isDrawing: Boolean = false
    private var strokeColor: Int = 0
    private var strokeWidth: Float = 0.toFloat()
    private var strokeMiter: Float = 0.toFloat()
    private var strokeJoin: Join = Join.MITER

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?,
                defStyle: Int) : super(context, attrs, defStyle) {
        if (attrs != null) {
            val arr = context.obtainStyledAttributes(attrs, R.styleable.OutlinedTextView)

            // Stroke settings are applied only when strokeColor is set; otherwise the fields keep
            // their initial values, including color 0.
            if (arr.hasValue(R.styleable.OutlinedTextView_strokeColor)) {
                val strokeWidth = arr.getDimensionPixelSize(
                        R.styleable.OutlinedTextView_strokeWidth, 1)
                val strokeColor = arr.getColor(
                        R.styleable.OutlinedTextView_strokeColor, 0)
                val strokeMiter = arr.getDimensionPixelSize(
                        R.styleable.OutlinedTextView_strokeMiter, 10)
                val strokeJoin = arr.getInt(R.styleable.OutlinedTextView_strokeJoinStyle, 0)
                // The join attribute is an int: 1 gives BEVEL, 2 gives ROUND, and 0 or any other
                // value gives MITER. Width defaults to 1 px and miter to 10.
                setStroke(strokeWidth.toFloat(), strokeColor, when (strokeJoin) {
                    1 -> Join.BEVEL
                    2 -> Join.ROUND
                    else -> Join.MITER
                }, strokeMiter.toFloat())
            }
            arr.recycle()
        }
    }


    private fun setStroke(width: Float, color: Int, join: Join, miter: Float) {
        strokeWidth = width
        strokeColor = color
        strokeJoin = join
        strokeMiter = miter
    }

    // Swallows the invalidations caused by swapping text colors inside onDraw
    override fun invalidate() {
        if (!isDrawing) {
            super.invalidate()
        }
    }

    // Draws the text twice: first as a stroke in the outline color, then filled in the text color
    override fun onDraw(canvas: Canvas) {
        isDrawing = true
        val defColor = currentTextColor

        with(paint) {
            style = Paint.Style.STROKE
            strokeJoin = this@OutlinedTextView.strokeJoin
            strokeMiter = this@OutlinedTextView.strokeMiter
            strokeWidth = this@OutlinedTextView.strokeWidth
        }

        setTextColor(strokeColor)

        // The stroke pass runs first, so the fill drawn over it covers the inner half of the
        // outline and only the outer edge stays visible.
        super.onDraw(canvas)

        paint.style = Paint.Style.FILL
        // Restoring the saved color leaves currentTextColor unchanged for callers after each
        // frame.
        setTextColor(defColor)

        super.onDraw(canvas)
        isDrawing = false
    }

}
