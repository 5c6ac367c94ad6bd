/*
 * Plays the cannon's muzzle visuals for its entity, using one ThunderShotEffect built from the
 * turret skin root and the first muzzle point, plus an animated light. init must run before
 * initComponent, because initComponent creates the shot effect from sfxData. Each ShotMessage adds
 * both existing effect instances to the world again, so every shot reuses the same objects.
 */
package alternativa.tanks.battle.weapons.types.thunder.components

import alternativa.math.Vector3
import alternativa.tanks.battle.objects.tank.tankskin.CommonTurretSkinComponent
import alternativa.tanks.battle.objects.tank.components.TurretDescriptorComponent
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.effects.AnimatedLightEffect
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.thunder.ThunderSFXData
import alternativa.tanks.sfx.LightAnimation

class ThunderShotEffectComponent : EntityComponent() {

    private lateinit var sfxData: ThunderSFXData
    private lateinit var gunParamsCalculator: GunParamsCalculator
    private lateinit var shotEffect: ThunderShotEffect
    private lateinit var animatedLightEffect: AnimatedLightEffect

    fun init(sfxData: ThunderSFXData, shotLightAnimation: LightAnimation) {
        this.sfxData = sfxData
        // The light gets its position through muzzlePositionProvider, so it follows barrel 0's
        // muzzle as reported by GunParamsCalculator rather than the skin transform.
        animatedLightEffect = AnimatedLightEffect(shotLightAnimation, positionProvider = this::muzzlePositionProvider)
    }

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        val descriptors = entity.getComponent(TurretDescriptorComponent::class).descriptor
        val tankSkin = entity.getComponent(CommonTurretSkinComponent::class)
        shotEffect = ThunderShotEffect(tankSkin.root, descriptors.muzzles[0], sfxData)
        entity.on(ShotMessage::class, 0, false) {
            createMuzzleShotEffects()
        }
    }

    private fun createMuzzleShotEffects() {
        world.addGraphicEffect(shotEffect)
        world.addGraphicEffect(animatedLightEffect)
    }

    private fun muzzlePositionProvider(position: Vector3) {
        position.init(gunParamsCalculator.getBarrelParams(0).muzzlePosition)
    }
}
