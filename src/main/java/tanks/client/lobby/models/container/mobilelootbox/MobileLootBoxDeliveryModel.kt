/*
 * On load, pushes the lootbox delivery timing from the init parameters into the Redux store, with
 * both values in seconds.
 */
package tanks.client.lobby.models.container.mobilelootbox

import alternativa.client.model.ObjectLoadListener

import com.minofen.redux.model.ReduxToModelGateway

import java.util.concurrent.TimeUnit

import projects.tanks.multiplatform.garage.models.item.mobilelootbox.deliverylootbox.MobileLootBoxDeliveryModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.lootboxes.ContainerActions

class MobileLootBoxDeliveryModel(
    val gateway: ReduxToModelGateway<TOState>
) : MobileLootBoxDeliveryModelBase(), ObjectLoadListener {
    override fun objectLoaded() {
        gateway.dispatch(ContainerActions.LootBoxSetRemainingTime(initParam.remainingTimeToGiveLootBoxInSec))
        // The period arrives in minutes, is widened to Long for TimeUnit and then narrowed back to
        // Int; for example, 30 minutes becomes 1800 seconds.
        gateway.dispatch(ContainerActions.LootBoxSetPeriodOfGiveInSec(TimeUnit.MINUTES.toSeconds(initParam.periodOfGiveLootBoxInMin.toLong()).toInt()))
    }
}
