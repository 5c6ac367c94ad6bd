/*
 * A ConstraintLayout button that inflates a layout with an icon, lock and unlock icons, a
 * selection background, a notification label and four corner images, then shows a set of them
 * chosen by State. XML attributes can preset icon, color and state before the layout is inflated.
 * The public properties are mostly plain fields that only update() reads, so callers change them
 * and then call update() to see the result. update() also runs after inflation finishes and on
 * each setOnClickListener call, and subclasses may override updateState while reusing the corner
 * helpers.
 */
package tanks.client.android.ui.components

import alternativa.ServiceDelegate
import alternativa.audio.service.UiSoundResources
import android.content.Context
import android.graphics.Bitmap
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.lazyView
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible
import tanks.client.ui.components.R

open class CornerIconButton : ConstraintLayout {
    constructor(context: Context) : super(context) {
        initializeViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initializeViews(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initializeViews(context, attrs, defStyleAttr)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, resourceId: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // The fourth argument picks the layout to inflate in place of the default; it is not
        // forwarded to super, and defStyleRes stays 0.
        initializeViews(context, attrs, defStyleAttr, 0, resourceId)
    }

    private fun initializeViews(
        context: Context?,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0,
        resourceId: Int = R.layout.corner_icon_button,
    ) {
        // Attributes are read only when an AttributeSet exists; a missing icon or color resolves
        // to 0.
        attrs?.let {
            context?.obtainStyledAttributes(attrs, R.styleable.CornerIconButton, defStyleAttr, defStyleRes)?.apply {
                iconRes = getResourceId(R.styleable.CornerIconButton_icon, 0)
                color = getColor(R.styleable.CornerIconButton_color, 0)
                val stateStr: String? = getString(R.styleable.CornerIconButton_state)
                if (stateStr != null && stateStr.isNotEmpty()) {
                    // valueOf needs the exact constant name, such as "MOUNTED", and throws
                    // IllegalArgumentException for any other text.
                    state = State.valueOf(stateStr)
                }
                // The TypedArray must be recycled once the values are copied out.
                recycle()
            }
        }

        val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with this as root attaches the children here, so the lazyView and findViewById
        // lookups below can find them.
        inflater.inflate(resourceId, this)
    }

    private val soundResources: UiSoundResources by ServiceDelegate()

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Applies the XML-preset values to the children, which exist only from this point.
        update()
    }

    /**
     * Each child is looked up by id on first access, so it must not be touched before inflation.
     */
    private val buttonIcon: ImageView by lazyView(R.id.button_icon)
    private val lockIcon: ImageView by lazyView(R.id.button_icon_lock)
    private val lockUnlockedIcon: ImageView by lazyView(R.id.button_icon_unlock)
    private val selectedBackground: ImageView by lazyView(R.id.selected_bg)
    private val notificationView: TextView by lazyView(R.id.button_icon_notification)

    /**
     * Setting a resource drops any bitmap, so the next update() shows this resource.
     */
    @DrawableRes
    var iconRes: Int = 0
        set(value) {
            field = value
            iconBitmap = null
        }
    /**
     * 0 means no tint: setIconColor skips it and does not clear an earlier tint.
     */
    var color: Int = 0
    /**
     * null hides the label; an empty string still shows an empty one.
     */
    var notification: String? = null
    private var iconBitmap: Bitmap? = null

    /**
     * Stays DISABLED when XML gives no state.
     */
    var state: State = State.DISABLED

    /**
     * Looked up once on first use; both corner helpers apply to every entry.
     */
    val corners by lazy { listOf<ImageView>(
        findViewById(R.id.corner_lt),
        findViewById(R.id.corner_rt),
        findViewById(R.id.corner_rb),
        findViewById(R.id.corner_lb),
    ) }

    /**
     * Only stored; it is drawn at the next update() and is cleared by a later iconRes assignment.
     */
    fun setIconBitmap(bitmap: Bitmap?) {
        iconBitmap = bitmap
    }

    fun getIconBitmap() = iconBitmap

    fun update() {
        setIconItem()
        setIconColor()
        updateState()
        updateNotification()
    }

    private fun setIconItem() {
        // A bitmap takes precedence over iconRes.
        if (iconBitmap != null)
            buttonIcon.setImageBitmap(iconBitmap)
        else
            buttonIcon.setImageResource(iconRes)
    }

    private fun setIconColor() {
        if (color != 0)
            buttonIcon.setColorFilter(color)
    }

    /**
     * Each branch sets clickability, the corners and all four child views, so the result never
     * depends on the previous state. For example, DISABLED shows only the lock with hidden
     * corners, ENABLED shows the unlock icon with corners at 0.2 alpha, and the MOUNTED states use
     * the selected color at alpha 1.
     */
    protected open fun updateState() {
        when (state) {
            State.DISABLED -> {
                isClickable = false
                setVisibleCorners(false)
                setColorCorners(resources.getColor(R.color.corner_icon_color), .2f)
                buttonIcon.hide()
                lockUnlockedIcon.hide()
                lockIcon.show()
                selectedBackground.visible(false)
            }
            State.ENABLED -> {
                isClickable = true
                setVisibleCorners(true)
                setColorCorners(resources.getColor(R.color.corner_icon_color), .2f)
                buttonIcon.hide()
                lockUnlockedIcon.show()
                lockIcon.hide()
                selectedBackground.visible(false)
            }
            State.ACTIVE -> {
                isClickable = true
                setVisibleCorners(true)
                setColorCorners(resources.getColor(R.color.corner_icon_color), .2f)
                buttonIcon.show()
                lockUnlockedIcon.hide()
                lockIcon.hide()
                selectedBackground.visible(false)
            }
            State.SELECTED -> {
                isClickable = true
                setVisibleCorners(true)
                setColorCorners(resources.getColor(R.color.corner_icon_color), .2f)
                buttonIcon.show()
                lockUnlockedIcon.hide()
                lockIcon.hide()
                selectedBackground.visible(true)
            }

            State.MOUNTED -> {
                isClickable = true
                setVisibleCorners(true)
                setColorCorners(resources.getColor(R.color.corner_icon_selected_color), 1f)
                buttonIcon.show()
                lockUnlockedIcon.hide()
                lockIcon.hide()
                selectedBackground.visible(false)
            }

            State.MOUNTED_SELECTED -> {
                isClickable = true
                setVisibleCorners(true)
                setColorCorners(resources.getColor(R.color.corner_icon_selected_color), 1f)
                buttonIcon.show()
                lockUnlockedIcon.hide()
                lockIcon.hide()
                selectedBackground.visible(true)
            }
        }
    }

    /**
     * Draws the icon in shades of grey, as for a thing not owned. The filter stays on the icon
     * through later update() calls and bitmap changes.
     */
    fun setGrayColorIcon() {
        buttonIcon.colorFilter = ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0f) })
    }

    protected fun setVisibleCorners(vis: Boolean) {
        corners.forEach { it.visible(vis) }
    }

    protected fun setColorCorners(color: Int, alpha: Float) {
        corners.forEach {
            it.setColorFilter(color)
            // Alpha is set per corner, so 0.2 makes each corner image mostly transparent.
            it.alpha = alpha
        }
    }

    // Wraps the listener so every click also plays the click sound
    override fun setOnClickListener(l: OnClickListener?) {
        // The wrapper is installed even when l is null, so a click always plays the sound, after
        // the caller's listener.
        super.setOnClickListener {
            l?.onClick(this)
            soundResources.getOrCreate(R.raw.mouse_click).play()
        }
        // Setting a click listener makes an Android view clickable; update() restores isClickable
        // = false for DISABLED.
        update()
    }

    private fun updateNotification() {
        notificationView.visible(notification != null)
        notificationView.text = notification
    }

    /**
     * XML state strings must match these constant names.
     */
    enum class State(val value: Int) {
        DISABLED(0),
        ENABLED(1),
        ACTIVE(2),
        SELECTED(3),
        MOUNTED(4),
        MOUNTED_SELECTED(5),
    }
}
