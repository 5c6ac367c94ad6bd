/*
 * Shows a card special offer preview whose remaining time counts down. onBind finds the offer by
 * id in store state and then its shop card. It loads the icon asynchronously, keeps the card's
 * activeUntil, builds a countdown controller and sets a click listener that opens the offer
 * dialog. The countdown runs only between onAttached and onDetached, which the adapter forwards.
 * boundItemId stops a late icon load from landing on a holder that now shows another item.
 */
package tanks.client.html5.mobile.lobby.components.announcement

import alternativa.ServiceDelegate
import alternativa.locale.TimeUnitService
import alternativa.types.currentTimeMillis
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.minofen.redux.Store
import projects.tanks.multiplatform.panel.model.shop.card.androidcardspecialoffer.AndroidCardSpecialOfferAction
import tanks.client.android.ui.components.ProgressTimerController
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.lazyView
import tanks.client.android.ui.extension.show
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.cardspecialoffer.CardSpecialOfferAction
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType

class AnnouncementCardSpecialOfferHolder(private val view: View, val store: Store<TOState>) : AnnouncementBaseHolder(view) {

    private val timeUnitService: TimeUnitService by ServiceDelegate()
    private val iconView: ImageView by view.lazyView(R.id.icon)
    private val remainingTimeView: TextView by view.lazyView(R.id.remaining_time)
    private var progressTimerController: ProgressTimerController? = null
    private var activeUntil = 0L
    /**
     * Checked inside the icon callback, which may fire after the holder has been rebound to a
     * different id.
     */
    private var boundItemId: Long? = null

    override fun onBind(id: Long) {
        boundItemId = id
        // If the offer or its shop card is missing, nothing on the holder is changed.
        store.state.cardSpecialOffer.items.find { it.itemId == id }?.let { cardSpecialOffer ->
            store.state.shop.shopItems.shopCards[cardSpecialOffer.itemId]?.let {
                // Hidden until the new bitmap arrives, so the previous item's icon is not shown
                // meanwhile.
                iconView.hide()
                cardSpecialOffer.icon?.loadImageFromUIThread {
                    if (boundItemId == cardSpecialOffer.itemId) {
                        iconView.setImageBitmap(it.data)
                        iconView.show()
                    }
                }
                remainingTimeView.hide()

                // onAttached counts down from the time left until activeUntil, measured on each
                // attach. E.g. activeUntil 60000 ms ahead is shown as formatTime(60).
                activeUntil = it.activeUntil
                progressTimerController = ProgressTimerController { remainingTime ->
                    remainingTimeView.text = timeUnitService.formatTime((remainingTime / 1000).toInt())
                }

                // Selects this card and limits the dialog to it, then shows the dialog, and logs
                // the announcements list as the source.
                view.setOnClickListener {
                    store.dispatch(CardSpecialOfferAction.SetCurrentItem(cardSpecialOffer.itemId))
                    store.dispatch(CardSpecialOfferAction.ShowOnlyCurrentItem(true))
                    store.dispatch(DialogActions.Show(DialogType.CARD_SPECIAL_OFFER))
                    store.dispatch(CardSpecialOfferAction.SendLog(cardSpecialOffer.itemId, AndroidCardSpecialOfferAction.SHOW_FROM_ANNOUNCEMENTS))
                }
            }
        }
    }

    override fun onAttached() {
        progressTimerController?.apply {
            remainingTimeView.show()
            // The time left is worked out again from the clock on each attach, so time spent off
            // screen is counted. An activeUntil already passed gives a negative value.
            startDown(activeUntil - currentTimeMillis())
        }
    }

    override fun onDetached() {
        // The controller is kept, so the next onAttached restarts the countdown.
        progressTimerController?.stop()
    }
}
