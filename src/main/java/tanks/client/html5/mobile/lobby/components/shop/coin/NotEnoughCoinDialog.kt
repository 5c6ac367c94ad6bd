/*
 * Shows the not-enough-coin dialog from a fixed layout; its mapper turns every store state into
 * NoState, so onChange has nothing to react to.
 */
package tanks.client.html5.mobile.lobby.components.shop.coin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.minofen.redux.NoState
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment

class NotEnoughCoinDialog : ConnectedFragment<NoState>({ _, _ -> NoState }) {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.not_enough_coin, container, false)
    }

    override fun onChange(state: NoState, oldState: NoState?) {

    }
}
