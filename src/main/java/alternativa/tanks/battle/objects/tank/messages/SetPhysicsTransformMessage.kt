/*
 * Entity message holding one reusable TankState; invoke copies a new transform into it in place
 * rather than allocating a fresh message.
 */
package alternativa.tanks.battle.objects.tank.messages

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage
import projects.tanks.multiplatform.battlefield.types.TankState

class SetPhysicsTransformMessage(
        val state: TankState = TankState(
                Vector3(),
                Vector3(),
                Vector3(),
                Vector3()
        )
) : EntityMessage {
    /**
     * Overwrites the four vectors inside the existing state and returns this same instance, so
     * anyone still holding an earlier reference sees the new values.
     */
    operator fun invoke(newState: TankState) : SetPhysicsTransformMessage {
        state.position.init(newState.position)
        state.orientation.init(newState.orientation)
        state.linearVelocity.init(newState.linearVelocity)
        state.angularVelocity.init(newState.angularVelocity)
        return this
    }
}
