/*
 * Entity message reporting that a facility's shell exploded at the given position.
 */
package alternativa.tanks.models.tank.ultimate.ares

import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

class AresUltimateShellExplosionMessage(val facilityObject: IGameObject, val position: Vector3) : EntityMessage
