/*
 * Spreads pellet directions over an elliptical cone around the gun direction. next() rolls one 2D
 * offset for each pellet. getDirections() turns the stored offsets into unit 3D vectors,
 * overwriting and returning the same list of vectors on every call.
 */
package alternativa.tanks.battle.weapons.types.shotgun

import alternativa.math.Vector3
import alternativa.math.frandom
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.aiming.ShotGunAimingCC

class PelletDirectionCalculator(
  params: ShotGunAimingCC
) {

    /**
     * Tangent of half the cone angle, so an offset of maxX tilts a pellet by exactly that half
     * angle: a 0.5 rad cone gives tan(0.25) ≈ 0.255.
     */
    private val maxX: Float = Math.tan((params.coneHorizontalAngle * 0.5f).toDouble()).toFloat()
    private val maxY: Float = Math.tan((params.coneVerticalAngle * 0.5f).toDouble()).toFloat()

    /**
     * Starts as zero offsets, so until next() runs every pellet points straight along the gun
     * direction.
     */
    private val directions: Array<Vector3> = Array(params.pelletCount) { Vector3() }
    private val result: List<Vector3> = ArrayList<Vector3>(params.pelletCount).apply {
        for (i in 1..params.pelletCount) {
            add(Vector3())
        }
    }
    private val up = Vector3()

    // Picks a random offset for each pellet inside the elliptical cone cross-section
    fun next() {
        for (direction in directions) {
            val r = frandom()
            val th = frandom() * 2 * Math.PI.toFloat()
            direction.x = r * Math.cos(th.toDouble()).toFloat() * maxX
            direction.y = r * Math.sin(th.toDouble()).toFloat() * maxY
        }
    }

    /**
     * Adds each offset along gunRotateAxis and along up (gunRotateAxis cross gunDirection), then
     * normalizes. With axis (1,0,0) and direction (0,1,0), up is (0,0,1), and an x offset of 0.255
     * yields (0.255,1,0) before normalizing, which is 0.25 rad off the gun direction.
     */
    fun getDirections(gunRotateAxis: Vector3, gunDirection: Vector3): List<Vector3> {
        up.x = gunRotateAxis.y * gunDirection.z - gunRotateAxis.z * gunDirection.y
        up.y = gunRotateAxis.z * gunDirection.x - gunRotateAxis.x * gunDirection.z
        up.z = gunRotateAxis.x * gunDirection.y - gunRotateAxis.y * gunDirection.x
        var length = up.x * up.x + up.y * up.y + up.z * up.z
        if (length == 0f) {
            up.x = 1f
        } else {
            length = 1f / Math.sqrt(length.toDouble()).toFloat()
            up.x *= length
            up.y *= length
            up.z *= length
        }

        directions.forEachIndexed { index, direction ->
            val d = result[index]
            d.init(gunDirection)
            d.x += direction.x * gunRotateAxis.x
            d.y += direction.x * gunRotateAxis.y
            d.z += direction.x * gunRotateAxis.z
            d.x += direction.y * up.x
            d.y += direction.y * up.y
            d.z += direction.y * up.z
            length = d.x * d.x + d.y * d.y + d.z * d.z
            if (length == 0f) {
                d.x = 1f
            } else {
                length = 1f / Math.sqrt(length.toDouble()).toFloat()
                d.x *= length
                d.y *= length
                d.z *= length
            }
        }
        return result
    }
}
