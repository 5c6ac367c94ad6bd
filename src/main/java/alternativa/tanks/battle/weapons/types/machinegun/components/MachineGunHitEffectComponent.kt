/*
 * This shows machine-gun hit visuals: each hit message picks one of three effects by hit type and
 * moves it to the hit point. Every effect owns its own looped animated sprite, so at most one
 * effect per hit type is in the world at a time, and later hits move it instead of spawning
 * another. init must run with the SFX data before the first hit message arrives.
 */
package alternativa.tanks.battle.weapons.types.machinegun.components

import alternativa.tanks.battle.weapons.effects.GlobalPositionProvider
import alternativa.tanks.battle.weapons.raycastshell.MachineGunHitMessage
import alternativa.tanks.battle.weapons.raycastshell.MachineGunHitType
import alternativa.tanks.battle.weapons.types.machinegun.effects.MachineGunHitEffect
import alternativa.tanks.battle.weapons.types.machinegun.effects.MachineGunSFXData
import alternativa.tanks.engine3d.AnimatedSprite3D
import alternativa.tanks.entity.EntityComponent

class MachineGunHitEffectComponent : EntityComponent() {
    private lateinit var staticHitEffect: MachineGunHitEffect
    private val staticSparkles = AnimatedSprite3D(SPARKLES_SIZE, SPARKLES_SIZE)

    private lateinit var tankHitEffect: MachineGunHitEffect
    private val tankSparkles = AnimatedSprite3D(TANK_SPARKLES_SIZE, TANK_SPARKLES_SIZE)

    private lateinit var ricochetHitEffect: MachineGunHitEffect
    private val ricochet = AnimatedSprite3D(RICOCHET_SIZE, RICOCHET_SIZE)

    /**
     * This provider is public and shared by all three hit types. It is built with
     * HIT_EFFECT_OFFSET_TO_CAMERA and holds the position of the latest hit, whatever its type.
     */
    val positionProvider: GlobalPositionProvider = GlobalPositionProvider(HIT_EFFECT_OFFSET_TO_CAMERA)

    fun init(sfxData: MachineGunSFXData) {
        tankHitEffect = MachineGunHitEffect(sfxData, tankSparkles)
        tankSparkles.looped = true
        tankSparkles.setAnimationData(sfxData.tankSparklesAnimation)

        staticHitEffect = MachineGunHitEffect(sfxData, staticSparkles)
        staticSparkles.looped = true
        staticSparkles.setAnimationData(sfxData.sparklesAnimation)

        ricochetHitEffect = MachineGunHitEffect(sfxData, ricochet)
        ricochet.looped = true
        ricochet.setAnimationData(sfxData.ricochetAnimation)
    }

    override fun initComponent() {
        entity.on<MachineGunHitMessage> { showHitEffects(it) }
    }

    private fun showHitEffects(m: MachineGunHitMessage) {
        val hitEffect: MachineGunHitEffect = when (m.hitType) {
            MachineGunHitType.TANK -> tankHitEffect
            MachineGunHitType.STATIC -> staticHitEffect
            MachineGunHitType.RICOCHET -> ricochetHitEffect
        }
        positionProvider.init(m.position)

        // An effect that is still alive is already in the world, so it is not added again and only
        // its target position changes.
        if (!hitEffect.isAlive) {
            world.addGraphicEffect(hitEffect)
        }
        hitEffect.targetPosition.init(m.position)
    }

    companion object {
        private const val HIT_EFFECT_OFFSET_TO_CAMERA = 50.0f
        private const val RICOCHET_SIZE = 150.0f
        private const val SPARKLES_SIZE = 150.0f
        private const val TANK_SPARKLES_SIZE = 200.0f
    }
}
