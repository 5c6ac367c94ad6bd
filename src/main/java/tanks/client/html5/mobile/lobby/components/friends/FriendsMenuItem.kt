/*
 * A constraint-layout row for a friends menu that inflates its own layout into itself and exposes
 * plain properties whose setters write straight into child views. The child views are looked up
 * lazily by id, so they can be used only after the constructor has inflated the layout. Each
 * setter changes only text, text colour or visibility.
 */
package tanks.client.html5.mobile.lobby.components.friends

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import tanks.client.android.ui.extension.lazyView
import tanks.client.android.ui.extension.visible
import tanks.client.html5.mobile.lobby.components.R

class FriendsMenuItem : ConstraintLayout {

    constructor(context: Context) : super(context) {
        initialize(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize(context)
    }

    /**
     * Inflates the row layout with this view as its parent, so the ids the lazy fields below look
     * up exist once either constructor has run.
     */
    private fun initialize(context: Context) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.friends_menu_item, this)
    }

    private val bgView by lazyView<View>(R.id.selected_bg)
    private val markView by lazyView<View>(R.id.selected_mark)
    private val markShadowView by lazyView<View>(R.id.selected_mark_shadow)
    private val textView by lazyView<TextView>(R.id.text)
    private val textInfoView by lazyView<TextView>(R.id.text_info)
    private val counterView by lazyView<TextView>(R.id.counter)
    private val dropdownButtonView by lazyView<View>(R.id.dropdown_button)

    /**
     * Selecting shows the background, the mark and its shadow together and switches the label to
     * the chosen colour; clearing hides all three and restores the normal colour.
     */
    var chosen = false
        set(value) {
            field = value
            bgView.visible(value)
            markView.visible(value)
            markShadowView.visible(value)
            if (value) textView.setTextColor(ContextCompat.getColor(context, R.color.friend_menu_chosen))
            else textView.setTextColor(ContextCompat.getColor(context, R.color.friend_menu_normal))
        }

    var text: String = ""
        set(value) {
            textView.text = value
        }

    var textInfo: String = ""
        set(value) {
            textInfoView.text = value
            // An empty string hides the info label as well as clearing it.
            textInfoView.visible(value.isNotEmpty())
        }

    var counter = 0
        set(value) {
            counterView.text = value.toString()
            // Zero or a negative count hides the badge, though its text is still updated to that
            // number.
            counterView.visible(value > 0)
        }

    var showDropDownButton = false
        set(value) {
            dropdownButtonView.visible(value)
        }
}
