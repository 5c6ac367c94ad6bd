/*
 * Holds one spawn point's type, position and facing direction.
 */
package alternativa.tanks.battle.map

import alternativa.math.Vector3

data class SpawnPoint(val type: SpawnPointType, val position: Vector3, val direction: Float)
