/*
 * Shot message for a barrel index with a power factor, served from one cached instance.
 */
package alternativa.tanks.battle.weapons.messages

import alternativa.tanks.entity.EntityMessage

class ShotMessage(
        var barrelIndex: Byte,
        var shotPower: Float = 1f
): EntityMessage {

    companion object {
        private val cached = ShotMessage(0)

        /**
         * Power defaults to 1f when omitted, so get(2) yields barrel 2 at power 1.
         */
        operator fun get(barrelIndex: Byte, shotPower: Float = 1f): ShotMessage {
            cached.barrelIndex = barrelIndex
            cached.shotPower = shotPower
            return cached
        }
    }
}
