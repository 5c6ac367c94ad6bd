/*
 * Builds an oriented collision box from a turret mesh: half of its bounding-box size, plus a
 * transform at the box centre shifted by the object's position with its three rotations; a
 * non-Mesh argument makes the cast throw.
 */
package alternativa.tanks.battle.objects.tank.tankskin.turret

import alternativa.engine3d.core.Object3D
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.AABB
import alternativa.math.Matrix4
import alternativa.math.Vector3

class TurretCollisionBox(object3D: Object3D) {
    val halfSize: Vector3
    val transform: Matrix4 = Matrix4()

    init {
        val boundBox: AABB = (object3D as Mesh).aabb
        halfSize = boundBox.size.scale(0.5f)
        val center: Vector3 = boundBox.center.add(object3D.position)
        transform.init(
            center.x, center.y, center.z, object3D.rotationX, object3D.rotationY,
            object3D.rotationZ
        )
    }
}
