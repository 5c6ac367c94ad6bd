/*
 * Inflates a price layout holding a crystal icon with its price and a coin icon with its price,
 * and shows one pair at a time. setCrystal and setCoins each hide the other pair, write the price
 * text and show their own pair, so the last call decides which currency is visible. The child
 * views are bound by id through lazyView after inflation.
 */
package tanks.client.android.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import tanks.client.android.ui.extension.lazyView
import tanks.client.ui.components.R

class PriceComponent : ConstraintLayout {

    constructor(context: Context) : super(context) { initializeViews(context) }
    constructor(context: Context, attrs: AttributeSet?)
            : super(context, attrs) { initializeViews(context, attrs) }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) { initializeViews(context, attrs, defStyleAttr) }

    private fun initializeViews(
            context: Context,
            attrs: AttributeSet? = null,
            defStyleAttr: Int = 0,
            defStyleRes: Int = 0
    ) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.price_component, this)
    }

    private val cristalIcon by lazyView<View>(R.id.crystal_icon)

    private val cristalPrice by lazyView<TextView>(R.id.crystal_price)

    private val coinIcon by lazyView<View>(R.id.coin_icon)

    private val coinPrice by lazyView<TextView>(R.id.coin_price)

    fun setCrystal(price: String){
        // The other pair is set GONE rather than INVISIBLE, so it takes no space in the layout.
        coinIcon.visibility = View.GONE
        coinPrice.visibility = View.GONE
        cristalPrice.text = price
        cristalIcon.visibility = View.VISIBLE
        cristalPrice.visibility = View.VISIBLE
    }

    fun setCoins(price: String){
        cristalIcon.visibility = View.GONE
        cristalPrice.visibility = View.GONE
        coinPrice.text = price
        coinIcon.visibility = View.VISIBLE
        coinPrice.visibility = View.VISIBLE
    }
}
