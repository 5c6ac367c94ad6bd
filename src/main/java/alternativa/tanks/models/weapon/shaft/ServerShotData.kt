/*
 * A mutable record of one shot's hit points, target, incarnation and positions. Only tank is
 * read-only, and every reference field may be null.
 */
package alternativa.tanks.models.weapon.shaft

import alternativa.client.type.IGameObject
import alternativa.math.Vector3

class ServerShotData(
    var staticHitPoint: Vector3?,
    var hitPoint: Vector3?,
    val tank: IGameObject?,
    var incarnation: Int,
    var tankPosition: Vector3?,
    var targetPositionGlobal: Vector3?
) {

}
