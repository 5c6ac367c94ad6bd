/*
 * Provides a FrameLayout that fades its children out radially. Children are drawn into an
 * offscreen layer. A rectangle filled with a radial gradient, opaque at the center and transparent
 * at its radius, is then drawn over them with DST_IN. Each child pixel therefore survives only as
 * much as the gradient's alpha at that point. The radius is an XML factor times the padded content
 * height. Setting gradientEnabled to false draws the children normally.
 */
package tanks.client.android.ui.layout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RadialGradient
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import tanks.client.ui.components.R

class RadialGradientLayout : FrameLayout {

    private val FADE_COLORS = intArrayOf(0xFF000000.toInt(), 0x00000000)
    private var radiusFactor = 1f

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val gradientRect = Rect()

    var gradientEnabled: Boolean = true

    constructor(context: Context) : super(context) {
        initializeViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initializeViews(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        initializeViews(context, attrs, defStyleAttr)
    }

    private fun initializeViews(
            context: Context,
            attrs: AttributeSet? = null,
            defStyleAttr: Int = 0,
            defStyleRes: Int = 0
    ) {
        // Views created in code have no attributes, so radiusFactor stays 1.
        if (attrs != null) {
            val a = context.obtainStyledAttributes(
                    attrs, R.styleable.RadialGradientLayout, defStyleAttr, defStyleRes
            )
            radiusFactor = a.getFloat(
                    R.styleable.RadialGradientLayout_radius, radiusFactor
            )
            a.recycle()
        }
        // DST_IN keeps the already drawn children scaled by the source alpha, which turns the
        // gradient into a mask.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }

    override fun dispatchDraw(canvas: Canvas) {
        if (!gradientEnabled || visibility == View.GONE) {
            super.dispatchDraw(canvas)
        } else {
            val padding = paddingTop + paddingBottom
            val (left, top) = Pair(paddingLeft, paddingTop)
            // bottom works out to height minus paddingBottom. For example, height 100 with
            // paddingTop 10 and paddingBottom 20 gives top 10 and bottom 80.
            val (right, bottom) = Pair(width - paddingRight, top + height - padding)
            gradientRect.set(left, top, right, bottom)
            // The radius follows the content height, not the width. With factor 1 and height 70
            // the radius is 70, so the top and bottom edges, 35 from the center, keep half
            // opacity. With CLAMP, points beyond the radius are fully erased.
            val radius = radiusFactor * (bottom - top)
            val gradient = RadialGradient(
                    left + (right - left) / 2f, top + (bottom - top) / 2f, radius, FADE_COLORS, null, Shader.TileMode.CLAMP
            )
            paint.shader = gradient
            // The offscreen layer confines DST_IN to the children, not to what lies beneath this
            // view. Children drawn in the padding outside gradientRect stay unmasked.
            val saved = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null, Canvas.ALL_SAVE_FLAG)
            super.dispatchDraw(canvas)
            canvas.drawRect(gradientRect, paint)
            canvas.restoreToCount(saved)
        }
    }

}
