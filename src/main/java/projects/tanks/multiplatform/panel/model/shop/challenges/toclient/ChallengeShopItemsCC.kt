/*
 * Carries a game object for the shop battle pass together with a numeric id, set by the
 * two-argument constructor or assigned later, and prints both in toString.
 */
package projects.tanks.multiplatform.panel.model.shop.challenges.toclient

import alternativa.client.type.IGameObject

class ChallengeShopItemsCC {
    /**
     * Reading this before it is assigned, even through toString, throws
     * UninitializedPropertyAccessException; the id below instead defaults to 0.
     */
    lateinit var shopBattlePass: IGameObject
    var shopBattlePassId: Long = 0

    constructor()

    constructor(shopBattlePass: IGameObject, shopBattlePassId: Long) {
        this.shopBattlePass = shopBattlePass
        this.shopBattlePassId = shopBattlePassId
    }

    override fun toString(): String {
        var res = "ChallengeShopItemsCC [" + "shopBattlePass = $shopBattlePass" + " "
        res += ("shopBattlePassId = $shopBattlePassId" + " "
                + "]")
        return res
    }
}
