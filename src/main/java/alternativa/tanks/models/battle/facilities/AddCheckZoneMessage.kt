/*
 * Carries a request to add a facility's check zone to the battle entity; localTankZone is true
 * when the facility object is the local tank.
 */
package alternativa.tanks.models.battle.facilities

import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

class AddCheckZoneMessage(
        val facilityObject: IGameObject,
        val checkRadius: Float,
        val checkRaycast: Boolean,
        val positionProvider: () -> Vector3,
        val localTankZone: Boolean
) : EntityMessage
