/*
 * Query message whose state reads DISABLED when no receiver overwrites it.
 */
package alternativa.tanks.battle.objects.queries

import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.entity.EntityMessage

class GetTankState : EntityMessage {
    var state = ClientTankState.DISABLED
}
