/*
 * Builds one row of the kit table by inflating the row layout into itself, then shows a name and a
 * number in its two text fields. The name and price setters write into those child views, so they
 * only show text once inflation has run, which each constructor does first.
 */
package tanks.client.html5.mobile.lobby.components.shop

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import tanks.client.html5.mobile.lobby.components.R

class ShopItemKitInfoTableRow: ConstraintLayout {

    var name = ""
        set(value) {
            // The safe call makes the setter just store the value while the child view is missing.
            field = value
            findViewById<TextView>(R.id.shop_item_kit_info_item_kit_name)?.text = value
        }

    var price = 0
        set(value) {
            field = value
            findViewById<TextView>(R.id.shop_item_kit_info_item_kit_amount)?.text = value.toString()
        }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initializeViews(context, attrs)
    }

    constructor(context: Context, name: String, count: Int, totalRowPrice: Int) : super(context) {
        initializeViews(context)
        // A suffix is added only when count is above 1: "Mine" with 3 becomes "Mine x3", while a
        // count of 1 leaves the name unchanged.
        this.name = name + if (count > 1) " x$count" else ""
        price = totalRowPrice
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initializeViews(context, attrs, defStyleAttr)
    }

    private fun initializeViews(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val rootView = inflater.inflate(R.layout.shop_item_kit_info_table_row, this)
        // Inflating with this as root returns the row itself, so these params make the row full
        // width and as tall as its content.
        rootView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

}
