/*
 * Pushes a tank's gear score into the lobby Redux store, keyed by the id of the object the model
 * is currently running for. The initial score comes from the init parameters on load, and later
 * updates go through the same dispatch path.
 */
package alternativa.tanks.models.tank.gearscore

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battlefield.models.tankparts.gearscore.BattleGearScoreModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.statistics.BattleUsersActions

class BattleGearScoreModel : BattleGearScoreModelBase(), ObjectLoadListener {

	override fun objectLoaded() {
		setGearScore(initParam.score)
	}

	override fun setGearScore(score: Int) {
		// Model.currentObject must be the object this score belongs to at call time.
		gateway.dispatch(BattleUsersActions.SetGearScore(Model.currentObject.id, score))
	}

	private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class)
}
