/*
 * An entity message that carries a local railgun shot result, with a companion that hands out one
 * reused instance instead of a new message.
 */
package alternativa.tanks.battle.weapons.types.railgun.messages

import alternativa.tanks.battle.weapons.types.railgun.RailgunShotResult
import alternativa.tanks.entity.EntityMessage

class RailgunShotMessage(var shotResult: RailgunShotResult) : EntityMessage {
    companion object {
        private val cached = RailgunShotMessage(RailgunShotResult())
        // Returns one shared instance; each call overwrites its shot result.
        fun get(shotResult: RailgunShotResult): RailgunShotMessage {
            // Any earlier reference to the returned message now sees this result, so handle it
            // before calling get again.
            cached.shotResult = shotResult
            return cached
        }
    }
}
