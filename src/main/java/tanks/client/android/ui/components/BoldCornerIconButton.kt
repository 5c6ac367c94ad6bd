package tanks.client.android.ui.components

import android.content.Context
import android.util.AttributeSet
import tanks.client.ui.components.R

/**
 * Alteration and skin tile of the garage: a [CornerIconButton] drawn from the thick-cornered
 * layout corner_icon_button_bold.
 */
class BoldCornerIconButton : CornerIconButton {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0, R.layout.corner_icon_button_bold)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr,
        R.layout.corner_icon_button_bold
    )
}
