/*
 * Entity message naming the facility object whose check zone is removed.
 */
package alternativa.tanks.models.battle.facilities

import alternativa.client.type.IGameObject
import alternativa.tanks.entity.EntityMessage

class RemoveCheckZoneMessage(
        val facilityObject: IGameObject
) : EntityMessage
