package alternativa.tanks.battle.weapons.types.thunder.components

import alternativa.tanks.battle.weapons.gauss.messages.GaussPowerShotMessage

/**
 * Ultra-skin shot effect driven by GaussPowerShotMessage, with fixed recoil and effect time.
 */
class GaussPowerUltraSkinShotEffectComponent : UltraSkinShotEffectComponent() {
    init {
        setMessageClass(GaussPowerShotMessage::class)
        setRecoilLength(130.toFloat())
        setEffectTime(1000.toFloat())
    }
}
