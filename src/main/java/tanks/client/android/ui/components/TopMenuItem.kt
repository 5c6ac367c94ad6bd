/*
 * A menu item whose child views come from the top_menu_item layout, with properties that push each
 * value straight into those children. The constructor reads the text attribute, then inflates the
 * layout into itself; the text is applied only in onFinishInflate, once the item has been inflated
 * from XML. Setting chosen shows or hides the selection background and marks and switches the text
 * color.
 */
package tanks.client.android.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import tanks.client.android.ui.extension.lazyView
import tanks.client.android.ui.extension.visible
import tanks.client.ui.components.R

class TopMenuItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : ConstraintLayoutWrap(context, attrs, defStyleAttr) {
    /**
     * Initial values are assigned to the backing fields without running the setters, so until the
     * first assignment the children look as the layout defines them.
     */
    var chosen: Boolean = false
        set(value) {
            field = value
            bgView.visible(value)
            markView.visible(value)
            markShadowView.visible(value)
            val colorId =
                if (value) R.color.friend_menu_chosen else R.color.friend_menu_normal
            textView.setTextColor(ContextCompat.getColor(context, colorId))
        }
    private val bgView: View by lazyView(R.id.selected_bg)
    private val markView: View by lazyView(R.id.selected_mark)
    private val markShadowView: View by lazyView(R.id.selected_mark_shadow)
    private val textView: TextView by lazyView(R.id.text)
    private val textInfoView: TextView by lazyView(R.id.text_info)
    private val notificationView: View by lazyView(R.id.notification)
    private val dropdownButtonView: View by lazyView(R.id.dropdown_button)
    var text = ""
        set(value) {
            field = value
            textView.text = value
        }
    /**
     * An empty string hides the info view as well as clearing it.
     */
    var textInfo = ""
        set(value) {
            field = value
            textInfoView.text = value
            textInfoView.visible(value.isNotEmpty())
        }
    var notification = false
        set(value) {
            field = value
            notificationView.visible(value)
        }
    var showDropDownButton = false
        set(value) {
            field = value
            dropdownButtonView.visible(value)
        }

    private var textAttr = ""

    /**
     * Attributes are read before the layout is inflated, and the text is kept in textAttr to be
     * applied later in onFinishInflate.
     */
    init {
        if (attrs != null) {
            context
                .obtainStyledAttributes(attrs, R.styleable.TopMenuItem, defStyleAttr, defStyleRes)
                .apply {
                    getText(R.styleable.TopMenuItem_text)?.let {
                        textAttr = getText(R.styleable.TopMenuItem_text).toString()
                    }
                    recycle()
                }
        }
        inflate(context, R.layout.top_menu_item, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        text = textAttr
    }
}
