/*
 * Keeps the store's star count in step with the server: the initial count from the init parameters
 * is dispatched on load, and every later setStars call dispatches the same UpdateStars action.
 */
package tanks.client.lobby.models.lobby.challenge.stars

import alternativa.client.model.ObjectLoadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.challenge.stars.StarsInfoModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.quests.ChallengesActions

class StarsInfoModel(val gateway: ReduxToModelGateway<TOState>) : StarsInfoModelBase(), ObjectLoadListener {

    override fun objectLoaded() = gateway.dispatch(ChallengesActions.UpdateStars(initParam.stars))

    override fun setStars(stars: Int) = gateway.dispatch(ChallengesActions.UpdateStars(stars))
}
