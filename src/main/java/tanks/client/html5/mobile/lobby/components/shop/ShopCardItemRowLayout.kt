/*
 * Draws one text row listing an item inside a shop card by inflating shop_card_item_row_layout
 * into itself. Code creates it with a good's name and count. The two attribute constructors only
 * inflate the layout and leave the text unset. Setting name writes straight into the row's
 * TextView, so it must happen after inflation.
 */
package tanks.client.html5.mobile.lobby.components.shop

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import tanks.client.html5.mobile.lobby.components.R

@Suppress("UNUSED_ANONYMOUS_PARAMETER")
class ShopCardItemRowLayout : ConstraintLayout {

    /**
     * Looked up lazily on first access; in the name constructor that access comes after
     * initializeViews has inflated the row.
     */
    val shopCardItemRow by lazy { findViewById<TextView>(R.id.shop_card_item_row) }

    var name: String? = null
        set(value) {
            field = value
            shopCardItemRow.text = value
        }

    constructor(
            context: Context,
            name: String,
            count: Int
    ) : super(context) {
        initializeViews(context)
        // A count of 1 or less shows the bare name; e.g. ("Mine", 3) gives "Mine x3".
        this.name = "$name${if (count > 1) " x$count" else ""}"
    }

    constructor(
            context: Context,
            attrs: AttributeSet?,
            defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initializeViews(context, attrs, defStyleAttr)
    }

    constructor(
            context: Context,
            attrs: AttributeSet?
    ) : super(context, attrs) {
        initializeViews(context, attrs)
    }

    /**
     * Inflates the views in the layout.
     *
     * @param context the current context for the view.
     */
    private fun initializeViews(context: Context,
                                                    attrs: AttributeSet? = null,
                                                    defStyle: Int = 0,
                                                    defStyleRes: Int = 0) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val v = inflater.inflate(R.layout.shop_card_item_row_layout, this)
        // v is this view itself, because inflate with a root returns that root, so the row fills
        // its parent's width and wraps its height.
        v.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }
}
