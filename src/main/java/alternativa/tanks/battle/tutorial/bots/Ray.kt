/*
 * Holds a ray as an origin and a direction, and maps it to another frame by writing into a ray the
 * caller supplies.
 */
package alternativa.tanks.battle.tutorial.bots

import alternativa.math.Matrix4
import alternativa.math.Vector3

class Ray(val origin: Vector3, val direction: Vector3) {

    fun transformLocalToWorld(matrix: Matrix4, resultRay: Ray) {
        val originLocal = origin
        val originWorld = resultRay.origin
        // The origin goes through the 3x3 part of the matrix and is then offset by the translation
        // column m03, m13, m23.
        originWorld.x = matrix.m00 * originLocal.x + matrix.m01 * originLocal.y + matrix.m02 * originLocal.z + matrix.m03
        originWorld.y = matrix.m10 * originLocal.x + matrix.m11 * originLocal.y + matrix.m12 * originLocal.z + matrix.m13
        originWorld.z = matrix.m20 * originLocal.x + matrix.m21 * originLocal.y + matrix.m22 * originLocal.z + matrix.m23
        matrix.transformVector(direction, resultRay.direction)
    }
}
