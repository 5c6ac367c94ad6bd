/*
 * Turns a random gold bonus take into an orange battle HUD text message, dispatched as a Redux
 * action through a gateway resolved by a service delegate.
 */
package alternativa.tanks.models.bonus.randomgold.notification

import alternativa.ServiceDelegate
import alternativa.client.type.IGameObject

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.battlefield.bonus.randomgold.notification.RandomGoldBonusTakeModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.hud.BattleMessageActions
import tanks.client.lobby.redux.battle.hud.BattleMessageType

internal class RandomGoldBonusTakeModel : RandomGoldBonusTakeModelBase() {
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class, null)
    override fun showBonusNotification(uid: String, tank: IGameObject, battleTopMessage: String, battleLogMessage: String) {
        // Each %USERNAME% placeholder in the top message is replaced with uid, so "%USERNAME% took
        // gold" becomes "<uid> took gold".
        gateway.dispatch(BattleMessageActions.AddTextMessage(BattleMessageType.ORANGE, battleTopMessage.replace("%USERNAME%", uid)))
    }
}
