/*
 * Receives a stream weapon's start-fire, stop-fire and hit commands, each stamped with an integer
 * time.
 */
package alternativa.tanks.models.weapon.shared.streamweapon

import alternativa.client.type.IGameObject
import alternativa.math.Vector3

interface StreamWeaponServer {
    fun hitCommand(time: Int, targets: List<IGameObject>, incarnations: List<Short>, positions: List<Vector3>, hitPointsWorld: List<Vector3>)
    fun startFireCommand(time: Int)
    fun stopFireCommand(time: Int)
}
