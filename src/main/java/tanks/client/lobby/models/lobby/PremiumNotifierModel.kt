/*
 * Keeps the premium time remaining in the Redux store up to date. The value is seeded from the
 * init parameters on load, and each later updateTimeLeft call dispatches the same action, which
 * replaces it.
 */
package tanks.client.lobby.models.lobby

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.tanksservices.model.notifier.premium.PremiumNotifierData
import projects.tanks.multiplatform.tanksservices.model.notifier.premium.PremiumNotifierModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.user.UserActions

class PremiumNotifierModel() : PremiumNotifierModelBase(), ObjectLoadListener {

    /**
     * Obtained through ServiceDelegate rather than passed in the constructor.
     */
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()
    override fun objectLoaded() {
        // Seeds the store with lifeTimeInSeconds. Later updateTimeLeft calls dispatch the same
        // action type with the new count.
        gateway.dispatch(UserActions.SetPremiumRemainingSeconds(initParam.lifeTimeInSeconds))
    }

    override fun sendData(users: List<PremiumNotifierData>) {
    }

    override fun updateTimeLeft(leftTimeInSeconds: Int) {
        gateway.dispatch(UserActions.SetPremiumRemainingSeconds(leftTimeInSeconds))
    }
}
