package alternativa.tanks.physics

import alternativa.math.Vector3
import alternativa.physics.Body

/**
 * Computes point velocity from rigid body point position, rigid body angular velocity, and rigidbody velocity.
 */
fun Vector3.setBodyPointVelocity(r: Vector3, omega: Vector3, v: Vector3) {
    // The cross product omega × r is written before v is added, so r and omega must not be this
    // vector.
    x = omega.y * r.z - omega.z * r.y
    y = omega.z * r.x - omega.x * r.z
    z = omega.x * r.y - omega.y * r.x
    add(v)
}

/**
 * Computes a point velocity in a rigid body from rigid body point position, rigid body angular velocity, and rigid body
 * velocity.
 */
fun Vector3.setBodyPointVelocity(r: Vector3, body: Body) {
    val angularVelocity: Vector3 = body.state.angularVelocity
    val velocity: Vector3 = body.state.velocity
    // Same as the overload above, with omega and v taken from the body state.
    x = angularVelocity.y * r.z - angularVelocity.z * r.y
    y = angularVelocity.z * r.x - angularVelocity.x * r.z
    z = angularVelocity.x * r.y - angularVelocity.y * r.x
    add(velocity)
}
