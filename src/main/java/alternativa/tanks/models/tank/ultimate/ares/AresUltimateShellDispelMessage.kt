/*
 * Entity message asking for dispel effects of a facility at one position.
 */
package alternativa.tanks.models.tank.ultimate.ares

import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

class AresUltimateShellDispelMessage(val facilityObject: IGameObject, val position: Vector3) : EntityMessage
