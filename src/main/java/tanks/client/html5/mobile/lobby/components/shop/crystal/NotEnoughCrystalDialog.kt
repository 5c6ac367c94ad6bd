/*
 * Shows a dialog fragment inflated from the not_enough_crystal layout; the selector handed to
 * ConnectedFragment ignores the store and always returns NoState, so onChange has nothing to react
 * to.
 */
package tanks.client.html5.mobile.lobby.components.shop.crystal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.minofen.redux.NoState
import com.minofen.redux.Store
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState

class NotEnoughCrystalDialog :
        ConnectedFragment<NoState>({ _: Store<TOState>, _: NoState? -> NoState }) {
    override fun onChange(state: NoState, oldState: NoState?) {
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Passing false inflates the layout without attaching it, leaving the fragment machinery
        // to add the view to the container.
        return inflater.inflate(R.layout.not_enough_crystal, container, false)
    }
}
