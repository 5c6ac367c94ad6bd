/*
 * Builds an emitter from a scene object: a copy of its position, plus a direction taken as axis 1
 * of the rotation matrix built from its Euler angles. The shared matrix means parse calls must not
 * overlap.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.engine3d.core.Object3D
import alternativa.math.Matrix3
import alternativa.math.Vector3

class Emitter(val position: Vector3, val direction: Vector3) {
    companion object {
        private val m3 = Matrix3()

        fun parse(obj: Object3D): Emitter {
            val position = obj.position.clone()
            m3.init(obj.rotationX, obj.rotationY, obj.rotationZ)
            obj.getRotation(Vector3())
            val direction = Vector3()
            m3.getAxis(1, direction)
            return Emitter(position, direction)
        }
    }
}
