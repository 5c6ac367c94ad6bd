/*
 * Message carrying a callback that writes the point to track into a given vector.
 */
package alternativa.tanks.battle.tutorial.tankcomponents

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

class StartPointTracking(
        val positionProvider: (Vector3) -> Unit
) : EntityMessage
