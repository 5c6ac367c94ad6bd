/*
 * Draws an image with a coloured outer glow, padding the view by border on each side so the glow
 * fits. onDraw asks the cache for a bitmap under cacheId and passes getGlowImage to build it;
 * getGlowImage renders the drawable at its intrinsic size and hands it to blurMaskImage. cacheId
 * changes whenever a new image is set, and the cache is emptied when blurColor changes. The show
 * property toggles visibility with optional animations.
 */
package tanks.client.android.ui.components

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView

import tanks.client.android.ui.resource.BitmapMemoryCache
import tanks.client.ui.components.R

class GlowImage : ImageView {

    constructor(context: Context?)
            : super(context) { initializeView(context) }
    constructor(context: Context?, attrs: AttributeSet?)
            : super(context, attrs) { initializeView(context, attrs) }
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) { initializeView(context, attrs, defStyleAttr) }

    private var border = 0
    private var blurRadius = 0f
    var blurColor = Color.WHITE
        set(value) {
            field = value
            // Glow bitmaps made with the old color are dropped.
            cache.evictAll()
        }
    private var showAnimation = 0
    private var hideAnimation = 0
    /**
     * Cache key. It starts as the view id; setImageResource replaces it with the resource id, and
     * setImageDrawable (which setImageBitmap calls) with a new id.
     */
    private var cacheId = id
    var show = false
        set(value) {
            // Returns early only when the stored value and the real visibility both already match,
            // so if visibility was changed elsewhere, setting the same value again reapplies it.
            if (field == value && (visibility == View.VISIBLE) == value) return
            when(value) {
                true -> {
                    if (showAnimation != 0) startAnimation(AnimationUtils.loadAnimation(context, showAnimation))
                    visibility = View.VISIBLE
                }
                false -> {
                    if (hideAnimation != 0) startAnimation(AnimationUtils.loadAnimation(context, hideAnimation))
                    // INVISIBLE, not GONE, so the view keeps its space in the layout.
                    visibility = View.INVISIBLE
                }
            }
            field = value
        }
    private val cache = BitmapMemoryCache()

    /**
     * With no attrs or a null context the defaults stay: border 0, radius 0 and a white glow.
     */
    private fun initializeView(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) {
        if (attrs != null) {
            val a = context?.obtainStyledAttributes(attrs, R.styleable.glowImageView, defStyleAttr, defStyleRes)
            if (a != null) {
                border = a.getInteger(R.styleable.glowImageView_border, 0)
                blurRadius = a.getFloat(R.styleable.glowImageView_blurRadius, 0f)
                blurColor = a.getColor(R.styleable.glowImageView_blurColor, Color.WHITE)
                showAnimation = a.getResourceId(R.styleable.glowImageView_showAnimation, 0)
                hideAnimation = a.getResourceId(R.styleable.glowImageView_hideAnimation, 0)
                a.recycle()
            }
        }
    }

    override fun setImageResource(resId: Int) {
        super.setImageResource(resId)
        cacheId = resId
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        cacheId = View.generateViewId()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Padding equal to border makes the measured size include the margin that blurMaskImage
        // adds for the glow.
        if (border > 0) setPadding(border, border, border, border)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onDraw(canvas: Canvas?) {
        // Skips drawing when there is no drawable or the size is zero; super.onDraw is not called,
        // so only the glow bitmap is drawn, at the top left corner.
        if (canvas != null && drawable != null && width != 0 && height != 0) {
            canvas.drawBitmap(cache.getOrCreate(cacheId, ::getGlowImage), 0f, 0f, null)
        }
    }

    private fun getGlowImage(): Bitmap =
        blurMaskImage(getBitmap(drawable), blurRadius, border, blurColor)

    private fun getBitmap(drawable: Drawable): Bitmap {
        val canvas = Canvas()
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)

        canvas.setBitmap(bitmap)
        drawable.draw(canvas)

        return bitmap
    }

    fun blurMaskImage(src: Bitmap, radius: Float = 8.0F, border: Int = radius.toInt()/2, color: Int = Color.WHITE): Bitmap {

        // The output grows by border on every side: a 40x30 source with border 4 gives a 48x38
        // bitmap, with the source drawn at (4,4).
        val returnedBitmap = Bitmap.createBitmap(src.width + (border*2), src.height + (border*2), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(returnedBitmap)

        val blurPaint = Paint().apply { if (radius > 0f) this.maskFilter = BlurMaskFilter(radius, BlurMaskFilter.Blur.OUTER) }
        val offset = IntArray(2)

        // With an OUTER blur, extractAlpha returns a mask of the glow outside the shape and fills
        // offset with the position that lines it up with the source; adding border shifts it into
        // the enlarged bitmap. With radius 0 no blur is set, and the mask is just the source
        // alpha.
        val alpha = src.extractAlpha(blurPaint, offset)
        Paint().also { it.color = color }.also { canvas.drawBitmap(alpha, offset[0] + border.toFloat(), offset[1] + border.toFloat(), it) }
        alpha.recycle()
        canvas.drawBitmap(src, border.toFloat(), border.toFloat(), null)

        return returnedBitmap
    }
}
