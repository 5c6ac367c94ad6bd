/*
 * Sends the user's quest progress into the store. On load it dispatches the current step and
 * remaining seconds, and later it dispatches each step change passed to changeProgress.
 */
package tanks.client.lobby.models.mobilequest

import alternativa.client.model.ObjectLoadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.mobilequest.profile.MobileQuestProfileModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.mobilequest.MobileQuestChangeStep
import tanks.client.lobby.redux.mobilequest.MobileQuestSetUserData

class MobileQuestProfileModel(
    val gateway: ReduxToModelGateway<TOState>
) : MobileQuestProfileModelBase(), ObjectLoadListener {

    override fun objectLoaded() {
        gateway.dispatch(MobileQuestSetUserData(initParam.currentStep, initParam.remainingTimeInSec))
    }

    /**
     * Only the new step is dispatched here; the remaining time is sent once, at load.
     */
    override fun changeProgress(currentStep: Int) {
        gateway.dispatch(MobileQuestChangeStep(currentStep))
    }
}
