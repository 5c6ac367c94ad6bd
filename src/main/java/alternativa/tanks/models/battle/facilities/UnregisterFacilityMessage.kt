/*
 * Entity message naming the facility game object that should be unregistered.
 */
package alternativa.tanks.models.battle.facilities

import alternativa.client.type.IGameObject
import alternativa.tanks.entity.EntityMessage

class UnregisterFacilityMessage(
        val facilityObject: IGameObject
) : EntityMessage
