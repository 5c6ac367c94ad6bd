/*
 * Shows the name and description of the loot box whose id is given to the constructor, and lets
 * the user return to the loot box item list. The selector passed to ConnectedFragment looks the
 * box up in the store's lootBoxes map and maps it to State. onChange then writes both State fields
 * into the text views. A click on the close button dispatches navigation to the LootBoxItems
 * route.
 */
package tanks.client.html5.mobile.lobby.components.lootboxes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.minofen.redux.RState
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

class LootBoxInfoFragment(val lootboxItemId: Long) : ConnectedFragment<LootBoxInfoFragment.State>(
        { store, _ ->
            val lootBox = store.state.lootBoxes.lootBoxes[lootboxItemId] ?: throw RuntimeException("Not found lootbox type: $lootboxItemId")
            /**
             * An id missing from the map throws RuntimeException instead of producing a State, so
             * the box must be present whenever the selector runs.
             */
            State(
                    name = lootBox.name,
                    description = lootBox.description
            )
        }
) {

    data class State(
            val name: String,
            val description: String?
    ) : RState

    private val closeButton by lazyView<ImageView>(R.id.loot_box_close_button)
    private val description by lazyView<TextView>(R.id.loot_box_description)
    private val name by lazyView<TextView>(R.id.loot_box_name)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.loot_box_info_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        closeButton.setOnClickListener {
            store.dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.LootBoxes.LootBoxItems()))
        }
    }

    override fun onChange(state: State, oldState: State?) {
        description.text = state.description
        name.text = state.name
    }
}
