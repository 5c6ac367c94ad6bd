/*
 * When the challenge shop items have loaded, it sends the battle pass shop id from initParam to
 * the lobby Redux store as a ShopBattlePassLoaded action through the gateway.
 */
package tanks.client.lobby.models.lobby.challenge

import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.shop.challenges.toclient.ChallengeShopItemsModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.quests.ChallengesActions

class ChallengeShopItemsModel(val gateway: ReduxToModelGateway<TOState>) : ChallengeShopItemsModelBase() {
    override fun itemsLoaded() {
        gateway.dispatch(ChallengesActions.ShopBattlePassLoaded(initParam.shopBattlePassId))
    }
}
