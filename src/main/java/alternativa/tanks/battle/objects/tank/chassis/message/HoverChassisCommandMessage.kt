package alternativa.tanks.battle.objects.tank.chassis.message

import alternativa.tanks.battle.objects.tank.chassis.hover_chassis.HoverChassisControlState
import alternativa.tanks.entity.EntityMessage

// TODO is it necessary to store mutable state in message?
class HoverChassisCommandMessage(val state: HoverChassisControlState) : EntityMessage {

    /**
     * Loads the given state into the held state object and returns this same message instead of
     * allocating a new one.
     */
    operator fun invoke(state: HoverChassisControlState): HoverChassisCommandMessage {
        this.state.init(state)
        return this
    }
}
