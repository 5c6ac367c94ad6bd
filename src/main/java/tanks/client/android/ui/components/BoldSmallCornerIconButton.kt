/*
 * A small bold button that builds on CornerIconButton and maps each button state onto its
 * clickability, its corner colour and which of four image views is visible. The two constructors
 * that take attributes pass corner_icon_button_bold_small to the base class. updateState reads the
 * inherited state and sets all of these properties in each branch.
 */
package tanks.client.android.ui.components

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.lazyView
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible
import tanks.client.ui.components.R

class BoldSmallCornerIconButton : CornerIconButton {

    /**
     * Each of these four views is bound by id through lazyView from this button's layout.
     */
    private val buttonIcon: ImageView by lazyView(R.id.button_icon)
    private val selectedBackground: ImageView by lazyView(R.id.selected_bg)
    private val lockIcon by lazyView<ImageView>(R.id.button_icon_lock)
    private val lockUnlockedIcon by lazyView<ImageView>(R.id.button_icon_unlock)

    /**
     * Unlike the other two constructors, this one passes no layout id, so its layout is whatever
     * CornerIconButton chooses.
     */
    constructor(context: Context) : super(context)

    constructor(
        context: Context,
        attrs: AttributeSet?,
    ) : super(context, attrs, 0, R.layout.corner_icon_button_bold_small)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr,
        R.layout.corner_icon_button_bold_small
    )

    /**
     * Every branch sets the same seven properties, so the result never depends on the previous
     * state, and a new branch must set them all too. In each state exactly one of buttonIcon,
     * lockIcon and lockUnlockedIcon is visible.
     */
    override fun updateState() {
        when (state) {
            // DISABLED is the only state that is not clickable, and it shows the closed lock.
            State.DISABLED -> {
                isClickable = false
                setVisibleCorners(true)
                setColorCorners(resources.getColor(R.color.corner_icon_color), 1.0f)
                buttonIcon.hide()
                lockUnlockedIcon.hide()
                lockIcon.show()
                selectedBackground.visible(false)
            }

            // ENABLED shows the open lock instead of the button's own icon.
            State.ENABLED -> {
                isClickable = true
                setVisibleCorners(true)
                setColorCorners(resources.getColor(R.color.corner_icon_color), 1.0f)
                buttonIcon.hide()
                lockUnlockedIcon.show()
                lockIcon.hide()
                selectedBackground.visible(false)
            }

            State.ACTIVE -> {
                isClickable = true
                setVisibleCorners(true)
                setColorCorners(resources.getColor(R.color.corner_icon_color), 1.0f)
                buttonIcon.show()
                lockUnlockedIcon.hide()
                lockIcon.hide()
                selectedBackground.visible(false)
            }

            // selectedBackground is visible only here and in MOUNTED_SELECTED.
            State.SELECTED -> {
                isClickable = true
                setVisibleCorners(true)
                setColorCorners(resources.getColor(R.color.corner_icon_color), 1.0f)
                buttonIcon.show()
                lockUnlockedIcon.hide()
                lockIcon.hide()
                selectedBackground.visible(true)
            }

            // Each mounted state matches its unmounted counterpart, ACTIVE or SELECTED, except
            // that it uses the selected corner colour.
            State.MOUNTED -> {
                isClickable = true
                setVisibleCorners(true)
                setColorCorners(resources.getColor(R.color.corner_icon_selected_color), 1.0f)
                buttonIcon.show()
                lockUnlockedIcon.hide()
                lockIcon.hide()
                selectedBackground.visible(false)
            }

            State.MOUNTED_SELECTED -> {
                isClickable = true
                setVisibleCorners(true)
                setColorCorners(resources.getColor(R.color.corner_icon_selected_color), 1.0f)
                buttonIcon.show()
                lockUnlockedIcon.hide()
                lockIcon.hide()
                selectedBackground.visible(true)
            }
        }
    }
}
