/*
 * Wraps an inflated child layout (corner_button, or one named by the layout attribute) and exposes
 * text, icon, color, font size, enable and sale as properties that write into child views looked
 * up by id. The constructors read XML attributes into those properties before inflating, so at
 * that point the setters only store values. When the button itself is inflated from XML,
 * onFinishInflate pushes the stored values into the children. Disabling grays text and icon and
 * shows a disabled background. Clicks are wrapped so the configured sound plays from the shared
 * UiSoundResources service.
 */
package tanks.client.android.ui.components

import alternativa.ServiceDelegate
import alternativa.audio.service.UiSoundResources

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.ColorFilter
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat

import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.ui.components.R

class CornerButton : ConstraintLayout {

    constructor(context: Context) : super(context) {
        initializeViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initializeViews(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initializeViews(context, attrs, defStyleAttr)
    }

    /**
     * Children exist only after inflation, so values stored during construction are applied here.
     * setEnable runs after the color steps so that a disabled button ends up gray rather than
     * custom-colored.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        setTextItem()
        setTextColor()
        setTextSize()
        setIconItem()
        setIconColor()
        setEnable()
        setMargin()
    }

    /**
     * Converts 8dp to whole pixels for the screen density (e.g. 16 px at density 2.0) and uses it
     * for both side margins. The cast requires the text view's parent to be a ConstraintLayout.
     */
    private fun setMargin() {
        if (isEnableMarginText) {
            val layout = buttonText?.layoutParams as LayoutParams
            val dp = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                8F,
                resources.displayMetrics
            ).toInt()
            layout.marginStart = dp
            layout.marginEnd = dp
        }
    }

    /**
     * Raw resource id of the click sound; zero means no sound. When attributes are present it
     * defaults to mouse_click.
     */
    var soundEffect = 0

    /**
     * Null hides the badge. Any other value shows it, e.g. 25 becomes "-25%".
     */
    var sale: Int? = null
        set(value) {
            field = value
            saleView?.visibleOrGone(value != null)
            saleView?.text = "-${value}%"
        }

    /**
     * Looked up on every access; the result is null before inflation or when the layout lacks this
     * id.
     */
    private val buttonText: TextView?
        get() = findViewById(R.id.button_text)

    val buttonIcon: ImageView?
        get() = findViewById(R.id.button_icon)

    private val disableBg: ImageView?
        get() = findViewById(R.id.disable_bg)

    private val saleView: TextView?
        get() = findViewById(R.id.corner_button_sale)

    private val soundResources by ServiceDelegate(UiSoundResources::class, null)
    /**
     * Filled the first time the button is disabled, so the pre-gray text colors and icon filter
     * can be restored later.
     */
    private var defaultTextColors: ColorStateList? = null
    private var defaultIconFilter: ColorFilter? = null
    var enable: Boolean = true
        set(value) {
            field = value
            setEnable()
        }
    /**
     * When disabling, the current colors are saved only once, so disabling twice never saves gray
     * as the default. When enabling, the saved colors are restored only if no custom color is set;
     * the two calls after that reapply a custom color and do nothing when color is 0.
     */
    private fun setEnable() {
        isClickable = enable
        disableBg?.visible(!enable)
        if (enable) {
            if (color == 0 && defaultTextColors != null) {
                buttonText?.setTextColor(defaultTextColors)
                buttonIcon?.colorFilter = defaultIconFilter
            }
            setTextColor()
            setIconColor()
        } else {
            if (defaultTextColors == null) {
                defaultTextColors = buttonText?.textColors
                defaultIconFilter = buttonIcon?.colorFilter
            }
            buttonText?.setTextColor(Color.GRAY)
            buttonIcon?.setColorFilter(Color.GRAY)
        }
    }

    var textStyle: Int = 0
        set(value) {
            field = value
            setTextStyle()
        }
    var text: CharSequence = ""
        set(value) {
            field = value
            setTextItem()
        }

    /**
     * Zero means no custom color, so fully transparent black can't be picked as a color.
     */
    var color: Int = 0
        set(value) {
            field = value
            setTextColor()
            setIconColor()
        }

    var icon = 0
        set(value) {
            field = value
            setIconItem()
        }

    var fontSize: Int = 0
        set(value) {
            field = value
            setTextSize()
        }

    private var isEnableMarginText = false

    /**
     * Properties are assigned before the layout is inflated, so their setters find no children yet
     * and only keep the values. A replacement layout must reuse the same view ids for these
     * properties to take effect.
     */
    private fun initializeViews(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
    ) {
        var layout = R.layout.corner_button
        attrs?.let {
            val a = context.obtainStyledAttributes(
                attrs,
                R.styleable.CornerButton,
                defStyleAttr,
                defStyleRes
            )

            a.getText(R.styleable.CornerButton_text)?.let {
                text = it.toString()
            }

            a.getResourceId(R.styleable.CornerButton_icon, 0).let {
                icon = it
            }

            a.getColor(R.styleable.CornerButton_color, 0).let {
                color = it
            }

            a.getBoolean(R.styleable.CornerButton_enable, true).let {
                enable = it
            }

            a.getDimensionPixelSize(R.styleable.CornerButton_fontSize, 0).let {
                fontSize = it
            }

            a.getBoolean(R.styleable.CornerButton_isEnableMarginText, false).let {
                isEnableMarginText = it
            }

            a.getResourceId(
                R.styleable.CornerButton_soundEffect,
                R.raw.mouse_click
            ).let {
                soundEffect = it
            }

            // Read last, so this choice has no effect on the attributes read above.
            layout = a.getResourceId(
                R.styleable.CornerButton_layout,
                R.layout.corner_button
            )

            // The typed array must be recycled only after every attribute has been read.
            a.recycle()
        }

        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(layout, this)
    }

    private fun setTextItem() {
        // Empty text hides the view completely, so it takes no room in the layout.
        if (text.isEmpty()) {
            buttonText?.visibility = View.GONE
        } else {
            buttonText?.visibility = View.VISIBLE
        }
        buttonText?.text = text
    }

    private fun setTextStyle() {
        buttonText?.let {
            // A style of zero falls back to the component's default corner_button_text_style.
            if(textStyle != 0) {
                TextViewCompat.setTextAppearance(it, textStyle)
            } else {
                TextViewCompat.setTextAppearance(it, R.style.corner_button_text_style)
            }
        }
    }

    private fun setIconItem() {
        // An icon id of zero hides the icon view instead of loading an image.
        if (icon != 0) {
            buttonIcon?.show()
            buttonIcon?.setImageResource(icon)
        } else {
            buttonIcon?.nonDisplay()
        }
    }

    private fun setTextColor() {
        if (color != 0) {
            buttonText?.setTextColor(color)
        }
    }

    private fun setIconColor() {
        if (color != 0) {
            buttonIcon?.setColorFilter(color)
        }
    }

    private fun setTextSize() {
        // The size is in raw pixels, as read with getDimensionPixelSize. Zero or a negative value
        // keeps the layout's own size.
        if (fontSize > 0) {
            buttonText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize.toFloat())
        }
    }

    // Wraps the given listener so that each click also plays the sound effect.
    override fun setOnClickListener(l: OnClickListener?) {
        // The wrapped listener always receives this button as its view, and the sound plays after
        // that listener returns.
        super.setOnClickListener {
            l?.onClick(this)
            if (soundEffect != 0) {
                soundResources.getOrCreate(soundEffect).play()
            }
        }
        // Setting a click listener makes the view clickable, so clickability is reset to match
        // enable; otherwise a disabled button would react again.
        isClickable = enable
    }
}
