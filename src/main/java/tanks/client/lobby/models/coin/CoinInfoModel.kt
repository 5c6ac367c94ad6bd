/*
 * Keeps the coin balance in the Redux store: the absolute amount from the init parameters is set
 * once at load, and later server changes arrive as deltas that are dispatched as additions on top
 * of it.
 */
package tanks.client.lobby.models.coin

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.coin.CoinInfoModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.user.UserActions

class CoinInfoModel : CoinInfoModelBase(), ObjectLoadListener {

    /**
     * The gateway is resolved through ServiceDelegate instead of being passed to the constructor.
     */
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class, null)

    override fun objectLoaded() {
        gateway.dispatch(UserActions.SetCoins(initParam.coins))
    }

    override fun changeBy(delta: Int) {
        gateway.dispatch(UserActions.AddCoins(delta))
    }
}
