/*
 * Laser pointer direction message that reuses one shared instance.
 */
package alternativa.tanks.battle.weapons.laserpointer.messages

import alternativa.tanks.entity.EntityMessage

class LaserDirectionMessage(
        var directionUp: Float
): EntityMessage {
    companion object {
        private val cached = LaserDirectionMessage(0f)

        /**
         * Each call overwrites and returns that same instance, so an earlier reference sees the
         * new value.
         */
        operator fun get(directionUp: Float): LaserDirectionMessage {
            val message = cached
            message.directionUp = directionUp
            return message
        }
    }
}
