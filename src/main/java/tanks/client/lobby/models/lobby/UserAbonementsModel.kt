/*
 * Forwards abonement data to the Redux store. On load it dispatches the full abonementDataList
 * from the init parameters, and later server updates go through the same
 * UserActions.UpdateAbonements action.
 */
package tanks.client.lobby.models.lobby

import alternativa.client.model.ObjectLoadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.abonements.ShopAbonementData
import projects.tanks.multiplatform.panel.model.abonements.UserAbonementsCC
import projects.tanks.multiplatform.panel.model.abonements.UserAbonementsModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.user.UserActions

class UserAbonementsModel(
        val gateway: ReduxToModelGateway<TOState>
) : UserAbonementsModelBase(), ObjectLoadListener {

    override fun objectLoaded() {
        gateway.dispatch(UserActions.UpdateAbonements(initParam.abonementDataList))
    }

    /**
     * A single changed abonement is wrapped in a one-element list so that it can reuse
     * UpdateAbonements. Whether it replaces or merges with the stored list depends on that
     * action's reducer.
     */
    override fun updateAbonement(abonement: ShopAbonementData) {
        gateway.dispatch(UserActions.UpdateAbonements(listOf(abonement)))
    }
}
