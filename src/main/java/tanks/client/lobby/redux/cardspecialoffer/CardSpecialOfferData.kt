/*
 * Holds one special-offer card's shop item id, sort position and optional icon.
 */
package tanks.client.lobby.redux.cardspecialoffer

import alternativa.resources.types.ScalableImageResource

data class CardSpecialOfferData(
        val itemId: Long,
        val sortIndex: Int,
        val icon: ScalableImageResource?
)
