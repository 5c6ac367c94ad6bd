/*
 * Spins a wheel mesh about X by the arc its track moved.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.engine3d.objects.mesh.Mesh

class Wheel(val mesh: Mesh) {
    private val radius = mesh.aabb.sizeZ * 0.5f

    // X rot axis
    fun rotate(delta: Float) {
        // Angle equals distance divided by radius.
        mesh.rotationX -= delta / radius
    }
}
