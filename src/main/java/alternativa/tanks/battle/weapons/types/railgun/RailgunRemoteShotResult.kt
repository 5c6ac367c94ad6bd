/*
 * Holds what a railgun shot fired by another tank hit: an optional static point, plus parallel
 * lists of struck bodies and their hit points.
 */
package alternativa.tanks.battle.weapons.types.railgun

import alternativa.math.Vector3
import alternativa.physics.Body

import java.util.ArrayList

class RailgunRemoteShotResult {
    var staticHitPoint: Vector3? = null
    val targetsBodies = ArrayList<Body>()
    val targetsHitPoints = ArrayList<Vector3>()

    fun clear() {
        targetsBodies.clear()
        targetsHitPoints.clear()
    }
}
