/*
 * Shows a warning dialog before the purchase-of-upgrades offer is closed. It keeps no state: the
 * reducer always returns NoState, so onChange does nothing, and each button only dispatches dialog
 * actions to the store.
 */
package tanks.client.html5.mobile.lobby.components.banners.specialoffers

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.minofen.redux.NoState

import tanks.client.android.ui.spannable.insertImages
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType

class PurchaseOfUpgradesOfferCloseWarningFragment :
    SpecialOfferFragment<NoState>({ _, _ -> NoState }) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val content =
            setContent(R.layout.purchase_of_upgrades_special_offer_close_warning)
        // The "<img>" marker placed before the localized text is replaced by the caution drawable,
        // scaled by 1.6f.
        content.findViewById<TextView>(R.id.close_warning_2).text = "<img>   ".plus(
            localizationService.getText(R.string.one_time_offer_close_warning_2),
        ).insertImages(requireContext(), arrayOf("<img>" to R.drawable.caution), 1.6f)

        setTitle(R.string.one_time_offer_title)

        val buttons = setButtons(R.layout.purchase_of_upgrades_special_offer_close_warning_buttons)
        buttons.findViewById<View>(R.id.close_button).setOnClickListener {
            // The close button drops SO_PURCHASE_OF_UPGRADES from the dialog back stack before
            // hiding. The back button and the close action only hide and leave the back stack as
            // it is.
            store.dispatch(DialogActions.DeleteFromBackStack(DialogType.SO_PURCHASE_OF_UPGRADES))
            store.dispatch(DialogActions.Hide)
        }

        buttons.findViewById<View>(R.id.back_button).setOnClickListener {
            store.dispatch(DialogActions.Hide)
        }

        setCloseAction {
            store.dispatch(DialogActions.Hide)
        }

        super.onViewCreated(view, savedInstanceState)
    }

    override fun onChange(state: NoState, oldState: NoState?) {}
}
