/*
 * Hosts the loot box screens in one container and swaps in a child fragment chosen from the
 * current navigation screen. The store mapper reduces global state to the current screen id and
 * whether the loot box list is non-empty.
 */
package tanks.client.html5.mobile.lobby.components.lootboxes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.minofen.redux.RState

import tanks.client.android.ui.extension.replace
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.navigation.ScreenId

class LootBoxesFragment : ConnectedFragment<LootBoxesFragment.State>({ store, _ ->
    State(
            store.state.screen.current,
            store.state.lootBoxes.lootBoxes.isNotEmpty()
    )
}) {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.loot_boxes_fragment, container, false)

    override fun onChange(state: State, oldState: State?) {
        // Nothing is placed in the container while the loot box list is empty.
        if (state.isLoadedLootBoxes) {
            state.screenId.run {
                // Screens other than these two give null, so the container is left as it is.
                when (this) {
                    is NavigationRoot.Lobby.LootBoxes.LootBoxItems -> LootBoxItemsFragment()
                    is NavigationRoot.Lobby.LootBoxes.LootBoxInfo -> LootBoxInfoFragment(idBox)
                    else -> null
                }
            }?.let {
                replace(R.id.loot_box_container, it)
            }
        }
    }

    data class State(
            val screenId: ScreenId,
            val isLoadedLootBoxes: Boolean
    ) : RState
}
