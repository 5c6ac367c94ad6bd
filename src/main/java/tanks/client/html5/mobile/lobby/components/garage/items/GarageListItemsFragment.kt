/*
 * Shows the garage items of the store's current category in a two-column grid and keeps that grid
 * in step with the store. The state from mapStoreToGarageItems reaches onChange, which hands it to
 * the adapter and picks a full or a per-item refresh. After that, once per category that has
 * items, the fragment picks an item to show details for and scrolls the grid to it.
 */
package tanks.client.html5.mobile.lobby.components.garage.items

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.minofen.redux.RState

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.garage.GarageSelectItem
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

class GarageListItemsFragment : ConnectedFragment<GarageListItemsFragment.State>(::mapStoreToGarageItems) {

    data class State(
            val itemsInCategory: List<GarageItem>,
            val category: ItemViewCategoryEnum
    ) : RState

    private val adapter = ItemAdapter()
    private lateinit var layoutManager: RecyclerView.LayoutManager
    /**
     * Category whose default item was already handled; null until the first non-empty category
     * arrives.
     */
    private var selectFirstItemOnCategory: ItemViewCategoryEnum? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.garage_list_items, container, false)

        view.findViewById<RecyclerView>(R.id.items_container).apply {
            setHasFixedSize(true)
            // The adapter's state is lateinit and getItemCount reads it, so it must be set before
            // the adapter is attached below.
            this@GarageListItemsFragment.adapter.state = this@GarageListItemsFragment.state
            // Kept in a field so goToItem can scroll the grid later.
            this@GarageListItemsFragment.layoutManager = GridLayoutManager(requireContext(), 2)
            layoutManager = this@GarageListItemsFragment.layoutManager
            adapter = this@GarageListItemsFragment.adapter
        }

        return view
    }

    /**
     * A new category or a changed list size rebuilds the whole grid; otherwise only positions
     * whose item differs by equals are refreshed.
     */
    override fun onChange(state: State, oldState: State?) {
        adapter.state = state
        if (oldState == null) {
            adapter.notifyDataSetChanged()
        } else if (state.category != oldState.category) {
            adapter.notifyDataSetChanged()
        } else if (state.itemsInCategory.size != oldState.itemsInCategory.size) {
            adapter.notifyDataSetChanged()
        } else {
            // Sizes are equal here, so indexing oldState by the new index cannot go out of range.
            state.itemsInCategory.forEachIndexed { index, garageItem ->
                if (garageItem != oldState.itemsInCategory[index]) {
                    adapter.notifyItemChanged(index)
                }
            }
        }

        showInfoAboutDefaultItem(state)
    }

    private fun showInfoAboutDefaultItem(state: State) {
        // Returning before the marker is set means the default pick still runs once items arrive
        // for this category.
        if (state.itemsInCategory.isEmpty()) return

        // Runs only when the category changes. Switching from A to B and back to A picks again.
        if (selectFirstItemOnCategory == state.category) return
        selectFirstItemOnCategory = state.category

        val toState = store.state

        val currentIndex = toState.garage.currentItemId?.let { id ->
            state.itemsInCategory.indexOfFirst { it.itemId == id }
        } ?: -1

        // The already selected item is only shown, not selected again
        if (currentIndex != -1) {
            // The item is already selected, so only its details are shown and the grid scrolls to
            // it, with no new select dispatch.
            goToItem(currentIndex)
            return
        }

        // Falls back to the mounted item, then to the first. With [A, B(mounted), C] and no
        // current item in the list, index 1 (B) is selected.
        var index = state.itemsInCategory.indexOfFirst { it.isMounted }
        if (index == -1) index = 0

        store.dispatch(GarageSelectItem(state.itemsInCategory[index].itemId))
        goToItem(index)
    }

    /**
     * Opens the item-info screen for the item's view category and scrolls the grid to its
     * position.
     */
    private fun goToItem(index: Int) {
        val item = state.itemsInCategory[index]
        store.dispatch(NavigationActions.GoTo(NavigationRoot.Garage.ItemInfo(item.viewCategory)))

        layoutManager.scrollToPosition(index)
    }
}
