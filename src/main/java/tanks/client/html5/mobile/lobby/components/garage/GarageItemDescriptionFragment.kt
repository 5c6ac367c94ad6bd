/*
 * Renders the garage's selected item's description as HTML with tappable links. The state mapper
 * looks up the item with currentItemId and takes its description, or an empty string when no item
 * is selected. onChange writes that text into the item_description view of the inflated layout,
 * and does nothing once the fragment has no view.
 */
package tanks.client.html5.mobile.lobby.components.garage

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.minofen.redux.RState
import com.pixplicity.htmlcompat.HtmlCompat

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment

/**
 * The selected item's description (its Info button's screen), in the supplies' description layout.
 */
class GarageItemDescriptionFragment : ConnectedFragment<GarageItemDescriptionFragment.State>({ store, _ ->
    GarageItemDescriptionFragment.State(store.state.garage.currentItemId?.let { store.state.garage.items.getItemById(it).description } ?: "")
}) {

    data class State(val description: String) : RState

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.garage_supply_description, container, false)

    override fun onChange(state: State, oldState: State?) {
        view?.findViewById<TextView>(R.id.item_description)?.apply {
            text = HtmlCompat.fromHtml(context, state.description, 0)
            // Without LinkMovementMethod, links in the rendered HTML would show but not respond to
            // taps.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }
}
