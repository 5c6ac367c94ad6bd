/*
 * A fragment connected to the redux store that reduces the store to the current screen id and
 * whether any loot boxes are loaded. On each change it replaces its container's content with the
 * loot-box list or the info screen for a single box. Nothing is swapped in while no loot boxes are
 * loaded, or when the screen id matches neither screen.
 */
package tanks.client.html5.mobile.lobby.components.lootboxes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.minofen.redux.RState
import com.minofen.redux.Store

import tanks.client.android.ui.extension.replace
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.navigation.ScreenId

/**
 * This selector reads only the store; the previous State passed in is ignored.
 */
class LootBoxFragment : ConnectedFragment<LootBoxFragment.State>({ store: Store<TOState>, _: LootBoxFragment.State? ->
    LootBoxFragment.State(
            store.state.screen.current,
            store.state.lootBoxes.lootBoxes.isNotEmpty()
    )
}) {
    data class State(val screenId: ScreenId, val isLoadedLootBoxes: Boolean) : RState

    // Resolved on first use, which must come after onCreateView has produced the fragment's view.
    private val lootBoxContainer by lazy { view.findViewById<View>(R.id.loot_box_container) as FrameLayout }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.loot_box_fragment, container, false)

    // oldState is not compared, so each call made while boxes are loaded builds a fresh screen
    // instance and replaces the container's content.
    override fun onChange(state: State, oldState: State?) {
        if (state.isLoadedLootBoxes) {
            val screen =
                    when (state.screenId) {
                        is NavigationRoot.Lobby.Lootboxes.LootBoxItems -> tanks.client.html5.mobile.lobby.components.lootboxes.Lootboxes()
                        is NavigationRoot.Lobby.Lootboxes.LootBoxInfo -> LootBoxInfoFragment(state.screenId.idBox)
                        else -> null
                    }

            screen?.let {
                replace(lootBoxContainer, it)
            }
        }
    }
}
