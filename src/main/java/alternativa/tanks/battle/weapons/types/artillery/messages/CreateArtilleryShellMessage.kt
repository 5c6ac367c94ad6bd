/*
 * Reusable message that carries a shell id and shot power from the sender to the shell-creation
 * handler.
 */
package alternativa.tanks.battle.weapons.types.artillery.messages

import alternativa.tanks.entity.EntityMessage

class CreateArtilleryShellMessage(
    var shellId: Int,
    var shotPower: Float
) : EntityMessage {
    companion object {
        // Single shared instance, refilled on every get() call
        private val cached = CreateArtilleryShellMessage(0, 0f)

        /**
         * Every call returns the same object, so a handler must read its fields before the next
         * get() call overwrites them.
         */
        fun get(shellId: Int, shotPower: Float): CreateArtilleryShellMessage {
            return cached.also {
                it.shellId = shellId
                it.shotPower = shotPower
            }
        }
    }
}
