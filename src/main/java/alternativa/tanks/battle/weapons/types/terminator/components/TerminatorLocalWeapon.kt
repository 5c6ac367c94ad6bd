package alternativa.tanks.battle.weapons.types.terminator.components

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.tanks.models.weapon.GlobalGunParams

/**
 * Shared scratch vector overwritten by every call.
 */
private val vector = Vector3(0.0f, 0.0f, 0.0f)

/**
 * Checks for static geometry on the way from the tank body's position to the barrel origin.
 */
fun isBarrelInsideStaticGeometry(tankBody: Body, gunParams: GlobalGunParams): Boolean {
    val position = tankBody.state.position
    val barrelOrigin = gunParams.barrelOrigin
    vector.x = barrelOrigin.x - position.x
    vector.y = barrelOrigin.y - position.y
    vector.z = barrelOrigin.z - position.z
    // Returns false when the body has no scene or collision detector.
    return tankBody.scene?.collisionDetector?.hasStaticHit(position, vector, 1.0f, 16) ?: false
}
