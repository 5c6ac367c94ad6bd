/*
 * Holds gun geometry vectors, which are mutated in place; the barrel length is derived from two of
 * them.
 */
package alternativa.tanks.models.weapon

import alternativa.math.Vector3

class GlobalGunParams {
    val muzzlePosition = Vector3()
    val barrelOrigin = Vector3()
    val elevationAxis = Vector3()
    val direction = Vector3()

    val barrelLength: Float
        get() = barrelOrigin.distance(muzzlePosition)
}
