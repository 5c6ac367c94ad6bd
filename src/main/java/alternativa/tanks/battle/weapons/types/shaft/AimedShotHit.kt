/*
 * Sealed base for aimed hits, holding the hit point and shot direction.
 */
package alternativa.tanks.battle.weapons.types.shaft

import alternativa.math.Vector3

sealed class AimedShotHit(
        val hitPoint: Vector3,
        val direction: Vector3
)
