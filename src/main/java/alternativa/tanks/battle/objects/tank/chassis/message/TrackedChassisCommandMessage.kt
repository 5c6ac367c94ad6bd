package alternativa.tanks.battle.objects.tank.chassis.message

import alternativa.tanks.battle.objects.tank.chassis.tracked_chassis.TrackedChassisControlState
import alternativa.tanks.entity.EntityMessage

// TODO is it necessary to store mutable state in message?
class TrackedChassisCommandMessage(val state: TrackedChassisControlState) : EntityMessage {

    /**
     * Loads the argument into the held state and returns this message, so callers can reuse one
     * instance for every send.
     */
    operator fun invoke(state: TrackedChassisControlState): TrackedChassisCommandMessage {
        this.state.init(state)
        return this
    }
}
