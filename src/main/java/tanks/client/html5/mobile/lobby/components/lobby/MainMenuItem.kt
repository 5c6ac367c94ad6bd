/*
 * A main menu entry that inflates its own icon, glow and notification children. The icon and tint
 * are read from XML attributes in init, before inflation, and applied to the children in
 * onFinishInflate. Selection turns the glow on or off, and the notification badge starts hidden
 * until setHasNotification(true). When no attributes are passed, icon and tint both stay 0.
 */
package tanks.client.html5.mobile.lobby.components.lobby

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import tanks.client.android.ui.components.ConstraintLayoutWrap
import tanks.client.android.ui.components.GlowImage
import tanks.client.android.ui.extension.lazyView
import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.html5.mobile.lobby.components.R

/**
 * Пункт главного меню
 */
class MainMenuItem(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int
) : ConstraintLayoutWrap(context, attrs, defStyleAttr) {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)

    private val iconView by lazyView<ImageView>(R.id.mm_icon)
    private val glowView by lazyView<GlowImage>(R.id.mm_glow)
    private val notificationView by lazyView<ImageView>(R.id.mm_notification)

    private var icon = 0
    private var tint = 0

    init {
        attrs?.let {
            // Styled attributes are read before inflate so the values are stored by the time
            // onFinishInflate applies them.
            context.obtainStyledAttributes(attrs, R.styleable.MainMenuItem, defStyleAttr, defStyleRes).apply {
                icon = getResourceId(R.styleable.MainMenuItem_icon, 0)
                // With attributes present but no tint given, the main_menu_button_colors state
                // list is used.
                tint = getResourceId(R.styleable.MainMenuItem_tint, R.color.main_menu_button_colors)
                recycle()
            }
        }
        // Attaches the child views to this layout, and the lazyView lookups depend on them being
        // there.
        inflate(context, R.layout.main_menu_item, this)
    }

    /**
     * Android calls this after the item is inflated from a layout file, so an item built only in
     * code never gets its icon or tint applied.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        iconView.setImageResource(icon)
        iconView.imageTintList = resources.getColorStateList(tint)
        // The glow reuses the icon drawable, so it outlines the same shape.
        glowView.setImageResource(icon)
        notificationView.nonDisplay()
    }

    fun setItemSelected(isSelected: Boolean) {
        glowView?.show = isSelected
    }

    fun setHasNotification(condition: Boolean) {
        notificationView.visibleOrGone(condition)
    }
}
