/*
 * Draws one pie-slice button of a radial supply control: a ring segment between innerRadius and
 * the outer edge, with an optional tinted icon in its middle. Radii, angles and colour are read
 * from XML attributes once in init, and isHighlighting switches the fill between a flat grey paint
 * and a gradient paint. Each onDraw paints the slice into an offscreen bitmap created in
 * onSizeChanged, cuts out the inner hole, copies the bitmap to the screen and then places the
 * icon.
 */
package tanks.client.html5.mobile.hud.input.controls.supplies

import alternativa.tanks.models.inventory.SupplyType

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import kotlin.math.cos
import kotlin.math.sin

import projects.tanks.battlefield.hud.R

import tanks.client.android.ui.extension.dpToPx

class SupplySector : View {

    /**
     * ICON_PADDING is how far inside the outer edge the icon centre sits; the width and height are
     * the icon's drawn size in pixels.
     */
    private val ICON_PADDING = dpToPx(25f)
    private val ICON_WIDTH = dpToPx(21f)
    private val ICON_HEIGHT = dpToPx(21f)

    var innerRadius: Int = 0
    var outerRadius: Int = 0
    var startAngle: Float = 0f
    var sweepAngle: Float = 0f
    var icon: Drawable? = null
    /**
     * The setter swaps the paint that fills the slice, and it requests a redraw only when the
     * value actually changes.
     */
    var isHighlighting: Boolean = false
        set(value) {
            if (value != field) {
                mCirclePaint = if (value) selectedPaint else bgPaint
                invalidate()
            }
            field = value
        }
    var type: SupplyType? = null
    var sectorColor: Int? = null

    private var iconColor = Color.WHITE
    private val selectedPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private var selectedGradient: LinearGradient? = null

    private val bgColor = ContextCompat.getColor(context, R.color.light_gray_control_color)
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var mBitmap: Bitmap? = null
    private var mCanvas: Canvas? = null
    private var mEraserPaint: Paint = Paint()
    private var mCirclePaint: Paint = bgPaint

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle,
    ) {
        init(attrs, defStyle)
    }

    /**
     * Attributes missing from the XML fall back to the current field values, so the radii and
     * angles stay 0 and the icon stays null.
     */
    private fun init(attrs: AttributeSet?, defStyle: Int) {
        // Load attributes
        val a = context.obtainStyledAttributes(
            attrs, R.styleable.SupplySector, defStyle, 0
        )

        innerRadius = a.getDimensionPixelSize(
            R.styleable.SupplySector_innerRadius,
            innerRadius
        )

        outerRadius = a.getDimensionPixelSize(
            R.styleable.SupplySector_outerRadius,
            outerRadius
        )

        startAngle = a.getFloat(
            R.styleable.SupplySector_startAngle,
            startAngle
        )

        sweepAngle = a.getFloat(
            R.styleable.SupplySector_sweepAngle,
            sweepAngle
        )

        bgPaint.color = bgColor

        iconColor = a.getColor(R.styleable.SupplySector_sectorColor, Color.WHITE)

        if (a.hasValue(R.styleable.SupplySector_supplyIcon)) {
            icon = a.getDrawable(R.styleable.SupplySector_supplyIcon)
            icon?.callback = this
            icon?.setColorFilter(
                iconColor,
                PorterDuff.Mode.SRC_ATOP
            )
        }

        a.recycle()

        // Set up the sector background paint
        mCirclePaint = Paint()
        mCirclePaint.isAntiAlias = true
        mCirclePaint.color = bgColor

        // Create an eraser Paint object
        mEraserPaint = Paint()
        mEraserPaint.isAntiAlias = true
        mEraserPaint.color = 0x00000000
        // Anything drawn with the CLEAR mode turns the pixels under it fully transparent, which is
        // how the inner hole is cut.
        mEraserPaint.xfermode = (PorterDuffXfermode(PorterDuff.Mode.CLEAR))
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The eraser works on this bitmap, so CLEAR removes only pixels of this slice and not
        // whatever lies beneath the view.
        if (w != oldw || h != oldh) {
            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            mBitmap?.eraseColor(Color.TRANSPARENT)
            mCanvas = Canvas(mBitmap!!)
        }
        super.onSizeChanged(w, h, oldw, oldh)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val paddingLeft = paddingLeft
        val paddingTop = paddingTop
        val paddingRight = paddingRight
        val paddingBottom = paddingBottom

        val contentWidth = width - paddingLeft - paddingRight
        val contentHeight = height - paddingTop - paddingBottom

        // The gradient and the icon treat the slice as a circle of radius r centred at (r, r).
        val r = 0.5f * contentHeight

        // Direction of the sector's middle, in radians
        val angleR = (startAngle + 0.5f * sweepAngle) * (kotlin.math.PI / 180).toFloat()

        // The gradient fades from iconColor at the outer edge, in the slice's middle direction, to
        // transparent at the centre. It is built on the first draw from the angles at that moment
        // and reused afterwards.
        if (selectedGradient == null) {
            selectedGradient = LinearGradient(
                (r + r * cos(angleR)),
                (r + r * sin(angleR)),
                r,
                r,
                iconColor,
                Color.TRANSPARENT,
                Shader.TileMode.REPEAT
            )

            selectedPaint.shader = selectedGradient
        }

        //Clear the bitmap
        mCanvas?.drawColor(0x00000000, PorterDuff.Mode.CLEAR)

        // With useCenter set to true this draws a filled pie from the centre. It runs clockwise
        // from startAngle in degrees, with 0 at three o'clock.
        mCanvas?.drawArc(
            0f,
            0f,
            contentWidth.toFloat(),
            contentHeight.toFloat(),
            startAngle,
            sweepAngle,
            true,
            mCirclePaint
        )

        // The same pie shape is then erased with radius innerRadius about (xcenter, r), leaving
        // only the ring outside the hole.
        val xcenter = contentWidth * 0.5f

        // Draw the eraser
        mCanvas?.drawArc(
            xcenter - innerRadius,
            r - innerRadius,
            xcenter + innerRadius,
            r + innerRadius,
            startAngle,
            sweepAngle,
            true,
            mEraserPaint
        )

        // Draw the transfer buffer to the screen
        canvas.drawBitmap(mBitmap!!, 0f, 0f, null)

        // The icon centre is centerR from the middle along angleR. Because x is negated here and
        // subtracted below, the centre lands at (r + centerR·cos, r + centerR·sin). For example,
        // r=100, ICON_PADDING=25 px and angles 0 and 90 give angleR 45°, centerR 75, and an icon
        // centred near (153, 153).
        val centerR = r - ICON_PADDING
        val x = -centerR * cos(angleR)
        val y = centerR * sin(angleR)

        //Draw icon
        icon?.let {
            it.setBounds(
                ((r - x) - ICON_WIDTH * 0.5).toInt(),
                ((r + y) - ICON_HEIGHT * 0.5).toInt(),
                ((r - x) + ICON_WIDTH * 0.5).toInt(),
                ((r + y) + ICON_HEIGHT * 0.5).toInt()
            )
            it.draw(canvas)
        }
    }
}
