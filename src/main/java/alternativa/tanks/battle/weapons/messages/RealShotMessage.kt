/*
 * Reports a shot for one barrel index through a single reused message instance.
 */
package alternativa.tanks.battle.weapons.messages

import alternativa.tanks.entity.EntityMessage

class RealShotMessage(
        var barrelIndex: Byte
): EntityMessage {

    companion object {
        private val cached = RealShotMessage(0)

        /**
         * Overwrites the shared instance's barrel index and returns it.
         */
        fun get(barrelIndex: Byte): RealShotMessage {
            val message = cached
            message.barrelIndex = barrelIndex
            return message
        }
    }
}
