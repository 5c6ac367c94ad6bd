/*
 * Keeps the battle pass purchase state in the Redux store. On object load it dispatches
 * SetBattlePass with the purchased flag from initParam, which sets the starting state. A later
 * battlePassPurchased notification dispatches PurchaseBattlePass to record a purchase made after
 * loading.
 */
package tanks.client.lobby.models.lobby.challenge.battlepass

import alternativa.client.model.ObjectLoadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.battlepass.purchasenotifier.BattlePassPurchaseNotifierModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.quests.ChallengesActions

class BattlePassPurchaseNotifierModel(val gateway: ReduxToModelGateway<TOState>) : BattlePassPurchaseNotifierModelBase(), ObjectLoadListener {

    override fun objectLoaded() {
        gateway.dispatch(ChallengesActions.SetBattlePass(initParam.purchased))
    }

    override fun battlePassPurchased() {
        gateway.dispatch(ChallengesActions.PurchaseBattlePass)
    }
}
