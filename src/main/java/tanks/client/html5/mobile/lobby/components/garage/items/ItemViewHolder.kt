/*
 * Holds one grid cell. It hands the item's data to GarageItemViewDataHandler for display, and on
 * each bind it sets a click handler that sends the selection actions to the store through the
 * gateway.
 */
package tanks.client.html5.mobile.lobby.components.garage.items

import alternativa.ServiceDelegate
import alternativa.audio.service.UiSoundResources

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.minofen.redux.model.ReduxToModelGateway

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.garage.GarageSelectItem
import tanks.client.lobby.redux.garage.RemoveNewItem
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.section.ShowGarageItem

class ItemViewHolder(
        private val view: View,
        val gateway: ReduxToModelGateway<TOState>
) : RecyclerView.ViewHolder(view) {

    private val garageItemView = GarageItemViewDataHandler(view)

    fun update(item: GarageItem) {
        garageItemView.update(item)
        // The listener is replaced on every bind, so a recycled cell always acts on the item it
        // now shows, not on an earlier one.
        view.setOnClickListener {
            // Order on click: select the item, open its info screen, clear the new mark for all
            // its modification ids, show the item, then play the click sound.
            gateway.dispatch(GarageSelectItem(item.itemId))
            gateway.dispatch(NavigationActions.GoTo(NavigationRoot.Garage.ItemInfo(item.viewCategory)))
            gateway.dispatch(RemoveNewItem(item.viewCategory, item.modificationsIds))
            gateway.dispatch(ShowGarageItem(item.viewCategory, item.modificationsIds))
            soundResources.getOrCreate(R.raw.mouse_click).play()
        }
    }

    fun onRemove() {
        // Called by the adapter when the cell detaches from the window.
        garageItemView.onRemove()
    }

    private val soundResources: UiSoundResources by ServiceDelegate(UiSoundResources::class, null)
}
