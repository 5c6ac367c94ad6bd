/*
 * Entity message naming a game object to register as a facility.
 */
package alternativa.tanks.models.battle.facilities

import alternativa.client.type.IGameObject
import alternativa.tanks.entity.EntityMessage

class RegisterFacilityMessage(
        val facilityObject: IGameObject
) : EntityMessage
