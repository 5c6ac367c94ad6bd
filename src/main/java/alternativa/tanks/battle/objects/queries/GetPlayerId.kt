/*
 * Query message whose playerId stays 0 unless a receiver sets it.
 */
package alternativa.tanks.battle.objects.queries

import alternativa.tanks.entity.EntityMessage

class GetPlayerId : EntityMessage {
    var playerId = 0L
}
