/*
 * Base view for shop items that can show a discount badge in a corner and a struck-through price
 * without discount. Subclasses must inflate a layout holding the badge icon and text ids before
 * discountPercent is set, because the setter looks those views up directly.
 */
package tanks.client.html5.mobile.lobby.components.shop

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import tanks.client.html5.mobile.lobby.components.R

open class ShopItemWithDiscount(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : ConstraintLayout(context, attrs, defStyleAttr) {

    var discountPercent = 0
        set(value) {
            field = value
            // A positive value shows the badge, for example 15 as "- 15 %"; zero or a negative
            // value hides both views with GONE, so they take no space.
            if (discountPercent > 0) {
                findViewById<ImageView>(R.id.shop_item_discount_corner_icon).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.shop_item_discount_corner_text).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.shop_item_discount_corner_text).text = "- $discountPercent %"
            } else {
                findViewById<ImageView>(R.id.shop_item_discount_corner_icon).visibility = View.GONE
                findViewById<AppCompatTextView>(R.id.shop_item_discount_corner_text).visibility = View.GONE
            }
        }



    fun updatePriceWithoutDiscount(view: TextView, priceWithoutDiscount: String?) {
        if (priceWithoutDiscount != null) {
            view.visibility = View.VISIBLE
            view.text = priceWithoutDiscount
            // The or keeps the view's existing paint flags and adds strikethrough; a null price
            // hides the view but leaves the flag set.
            view.paintFlags = view.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            view.visibility = View.GONE
        }
    }
}
