package alternativa.tanks.battle.objects.tank.messages

import alternativa.tanks.entity.EntityMessage

/**
 * Asks the chassis to emit [strength] bursts of dust, e.g. on a shot's recoil.
 */
class CreateDustMessage(var strength: Int) : EntityMessage {

    companion object {
        private val cached = CreateDustMessage(0)

        /**
         * Reuses a single instance; strength holds only until the next get call.
         */
        fun get(strength: Int): CreateDustMessage {
            val message = cached
            message.strength = strength
            return message
        }
    }
}
