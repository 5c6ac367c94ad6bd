/*
 * A countdown callback for an offer card. It truncates the remaining milliseconds to whole seconds
 * (61999 ms becomes 61) and writes them, formatted by the fragment's time unit service, into the
 * card's countdown text.
 */
package tanks.client.html5.mobile.lobby.components.home

import android.view.View
import android.widget.TextView

import tanks.client.html5.mobile.lobby.components.R

internal class OfferCardCountdown(
    private val cardView: View,
    private val fragment: HomeFragment
) : (Long) -> Unit {

    override fun invoke(remainMs: Long) {
        val countdownView = cardView.findViewById<TextView>(R.id.card_countdown)
        countdownView.text = fragment.timeUnitService.shortFormatTime((remainMs / 1000).toInt())
    }
}
