/*
 * Keeps the store's upgrading items in step with the server. On load it dispatches the
 * notifications from the init parameters, and each later server update dispatches the same action
 * with the new list.
 */
package tanks.client.lobby.models.lobby

import alternativa.client.model.ObjectLoadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.garage.upgrading_notifications.UpgradingNotification
import projects.tanks.multiplatform.panel.model.garage.upgrading_notifications.UpgradingNotificationsCC
import projects.tanks.multiplatform.panel.model.garage.upgrading_notifications.UpgradingNotificationsModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.section.UpdateUpgradingItems

class UpgradingNotificationsModel(
        val gateway: ReduxToModelGateway<TOState>
) : UpgradingNotificationsModelBase(), ObjectLoadListener {

    override fun objectLoaded() {
        gateway.dispatch(UpdateUpgradingItems(initParam.upgradingNotifications))
    }

    /**
     * Every update sends a whole list through the same action used at load. Whether it replaces or
     * extends the earlier list is decided by the reducer for UpdateUpgradingItems.
     */
    override fun updateUpgradingNotifications(upgradingNotifications: List<UpgradingNotification>) {
        gateway.dispatch(UpdateUpgradingItems(upgradingNotifications))
    }
}
