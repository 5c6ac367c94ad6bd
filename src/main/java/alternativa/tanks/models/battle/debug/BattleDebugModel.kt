/*
 * Implements the battle debug model base with three drawing requests: a frame through a list of
 * points, a marker at a point, and a gizmo at a point with a direction, each with size, colour and
 * timeout.
 */
package alternativa.tanks.models.battle.debug

import alternativa.math.Vector3
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.debug.BattleDebugModelBase

class BattleDebugModel : BattleDebugModelBase() {
    override fun addFrame(size: Float, color: Int, debugFrame: List<Vector3>, timeout: Int) {
        TODO("not implemented")
    }

    override fun addMarker(size: Float, color: Int, point: Vector3, timeout: Int) {
        TODO("not implemented")
    }

    override fun addGizmo(size: Float, color: Int, point: Vector3, direction: Vector3, timeout: Int) {
        TODO("not implemented")
    }
}
