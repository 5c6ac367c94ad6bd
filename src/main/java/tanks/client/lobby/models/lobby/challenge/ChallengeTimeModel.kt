/*
 * Copies the remaining challenge time, in seconds from initParam, into the Redux store as a
 * SetTimeLeft action once the object loads. This model dispatches it only at that moment.
 */
package tanks.client.lobby.models.lobby.challenge

import alternativa.client.model.ObjectLoadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.commons.models.challenge.time.ChallengesTimeModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.quests.ChallengesActions

class ChallengeTimeModel(val gateway: ReduxToModelGateway<TOState>) : ChallengesTimeModelBase(),
    ObjectLoadListener {
    override fun objectLoaded() {
        gateway.dispatch(ChallengesActions.SetTimeLeft(initParam.timeLeftSec))
    }
}
