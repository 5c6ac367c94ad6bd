/*
 * Feeds a list of LootBoxData to a RecyclerView. Each row holder is created with the shared parent
 * view and the three open and close callbacks, and on bind it receives its data's amount, type and
 * images before the data is linked back to it. updateItems keeps the existing data objects when
 * the ids match position by position and copies only the new amounts into them, so the bound
 * holders update in place. Otherwise it replaces the list and redraws every row.
 */
package tanks.client.html5.mobile.lobby.components.lootboxes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tanks.client.html5.mobile.lobby.components.R

class LootBoxesAdapter(
        private val parentView: View,
        private var items: List<LootBoxData>,
        private val onStartOpenBox: () -> Unit,
        private val onEndOpenBox: () -> Unit,
        private val onBoxClosed: () -> Unit
) : RecyclerView.Adapter<LootBoxViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LootBoxViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.loot_box, parent, false)
        return LootBoxViewHolder(
                view = view,
                parent = parentView,
                onStartOpenBox = onStartOpenBox,
                onEndOpenBox = onEndOpenBox,
                onBoxClosed = onBoxClosed
        )
    }

    override fun onBindViewHolder(holder: LootBoxViewHolder, position: Int) {
        val data = items[position]
        holder.amount = data.amount
        holder.type = data.type
        holder.setOpenedImg(data.openedImg)
        holder.setClosedImg(data.closedImg)
        // Linking the data to the holder gives later amount updates and open or close calls from
        // the data a view to act on.
        data.bindView(holder)
    }

    override fun getItemCount(): Int = items.size

    fun getDataAtPosition(position: Int): LootBoxData {
        return items[position]
    }

    fun updateItems(newItems: List<LootBoxData>) {
        if (newItems.size != items.size) {
            items = newItems
            notifyDataSetChanged()
        } else {
            for (i in 0 until items.size) {
                // If the ids differ at any index, the whole list is replaced. Amounts at earlier
                // indices were already copied into the old objects that are now dropped. For
                // example, going from ids [1,2] to [1,3] updates box 1's amount and then does a
                // full reset at index 1.
                if (items[i].id != newItems[i].id) {
                    items = newItems
                    notifyDataSetChanged()
                    break
                } else {
                    val item = items[i]
                    val newItem = newItems[i]
                    item.updateAmount(newItem.amount)
                }
            }
        }
    }

}
