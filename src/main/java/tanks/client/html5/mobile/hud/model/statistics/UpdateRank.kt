/*
 * Entity message that pairs a player id with a rank number.
 */
package tanks.client.html5.mobile.hud.model.statistics

import alternativa.tanks.entity.EntityMessage

data class UpdateRank(val playerId : Long, val rank : Int)  : EntityMessage
