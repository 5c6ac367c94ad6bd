/*
 * Defines an ultra-skin shot effect whose message class is GaussPowerShotMessage, with a recoil
 * length of 130 and an effect time of 1000.
 */
package alternativa.tanks.battle.weapons.types.thunder.components

import alternativa.tanks.battle.weapons.gauss.messages.GaussPowerShotMessage

class GaussPowerUltraSkinShotEffectComponent : UltraSkinShotEffectComponent() {
    init {
        messageClass = GaussPowerShotMessage::class
        recoilLength = 130.toFloat()
        effectTime = 1000.toFloat()
    }
}
