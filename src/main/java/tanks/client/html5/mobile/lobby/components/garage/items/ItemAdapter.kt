/*
 * Binds each GarageItem in the fragment's state to a grid cell. It builds holders from the
 * garage_list_item layout and gives each one the store gateway. When a cell leaves the window, it
 * tells the holder so the holder can tidy up.
 */
package tanks.client.html5.mobile.lobby.components.garage.items

import alternativa.ServiceDelegate

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.minofen.redux.model.ReduxToModelGateway

import kotlin.reflect.KClass

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.TOState

class ItemAdapter : RecyclerView.Adapter<ItemViewHolder>() {

    /**
     * Set by the fragment before the adapter is attached and replaced on every change; each count
     * and bind reads it.
     */
    lateinit var state: GarageListItemsFragment.State

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.garage_list_item, parent, false)
        return ItemViewHolder(view, gateway)
    }

    override fun getItemCount(): Int {
        return state.itemsInCategory.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.update(state.itemsInCategory[position])
    }

    override fun onViewDetachedFromWindow(holder: ItemViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Lets the cell's view handler release what it holds once the cell is off screen.
        holder.onRemove()
    }

    /**
     * Found through ServiceDelegate and shared by every holder. A class literal cannot carry a
     * type argument, so the cast is needed.
     */
    @Suppress("UNCHECKED_CAST")
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(
            ReduxToModelGateway::class as KClass<ReduxToModelGateway<TOState>>, null)
}
