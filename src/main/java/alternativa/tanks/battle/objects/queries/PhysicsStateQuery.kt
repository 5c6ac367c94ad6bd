/*
 * Query message that collects a body's bound sphere radius, position, rotation, velocities and
 * BodyState. The vectors are fixed and filled in place, while radius and state are vars a receiver
 * assigns.
 */
package alternativa.tanks.battle.objects.queries

import alternativa.math.Vector3
import alternativa.physics.BodyState
import alternativa.tanks.entity.EntityMessage

class PhysicsStateQuery : EntityMessage {
    var boundSphereRadius = 0f
    val position = Vector3()
    val rotation = Vector3()
    val velocity = Vector3()
    val angularVelocity = Vector3()
    var state = BodyState()
}
