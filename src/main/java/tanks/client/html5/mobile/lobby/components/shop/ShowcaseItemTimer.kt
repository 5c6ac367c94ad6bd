package tanks.client.html5.mobile.lobby.components.shop

import android.content.Context
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import tanks.client.html5.mobile.lobby.components.R

/**
 * The countdown overlay of a showcase card: a clock icon and the text
 * R.id.shop_item_showcase_timer_text, which the card's timer writes the time left into.
 */
class ShowcaseItemTimer(context: Context) : ConstraintLayout(context) {

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.shop_item_showcase_timer, this)
    }
}
