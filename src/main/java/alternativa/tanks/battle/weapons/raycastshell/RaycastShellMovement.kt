/*
 * Declares the movement contract for a shell: a query that takes a time step and two vectors for
 * the next position and direction and returns a Float, and a setter for the actual position,
 * direction and trajectory length.
 */
package alternativa.tanks.battle.weapons.raycastshell

import alternativa.math.Vector3
import alternativa.tanks.entity.IEntityComponent

interface RaycastShellMovement : IEntityComponent {

    fun getExpectedState(dt: Float, nextPosition: Vector3, nextDirection: Vector3): Float

    fun setActualState(position: Vector3, direction: Vector3, trajectoryLength: Float)
}
