/*
 * Pushes the challenge main prize image into the lobby Redux store: once the model's object is
 * loaded, it dispatches the image from initParam as a SetChallengeMainPrizeImage action through
 * the gateway.
 */
package tanks.client.lobby.models.lobby.challenge

import alternativa.client.model.ObjectLoadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.challenge.rewarding.ChallengeMainPrizeModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.quests.SetChallengeMainPrizeImage

class ChallengeMainPrizeModel(val gateway: ReduxToModelGateway<TOState>) : ChallengeMainPrizeModelBase(), ObjectLoadListener {
    override fun objectLoaded() {
        gateway.dispatch(SetChallengeMainPrizeImage(initParam.mainPrizeImage))
    }
}
