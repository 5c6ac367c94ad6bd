/*
 * Extension functions that set a Matrix3 from a Transform3D's rotation, or a Matrix4 from its
 * position and rotation, through each matrix's own init.
 */
package alternativa.tanks.physics

import alternativa.engine3d.core.Transform3D
import alternativa.math.Matrix3
import alternativa.math.Matrix4

fun Matrix3.init(transform3d: Transform3D) {
    init(transform3d.rotationX, transform3d.rotationY, transform3d.rotationZ)
}

fun Matrix4.init(transform3d: Transform3D) {
    init(transform3d.x, transform3d.y, transform3d.z, transform3d.rotationX, transform3d.rotationY, transform3d.rotationZ)
}
