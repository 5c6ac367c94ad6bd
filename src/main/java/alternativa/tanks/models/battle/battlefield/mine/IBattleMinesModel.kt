/*
 * Gives the minimum mine distance from a base and looks up mine positions by id, possibly null.
 */
package alternativa.tanks.models.battle.battlefield.mine

import alternativa.math.Vector3

interface IBattleMinesModel {
    val minDistanceFromBase: Float

    fun getMinePosition(mineId: Long): Vector3?
}
