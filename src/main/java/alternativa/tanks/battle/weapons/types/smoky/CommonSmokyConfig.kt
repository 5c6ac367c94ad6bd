/*
 * Sets up the weapon components a Smoky turret entity needs, whether local or remote. It covers
 * the lifecycle, recoil, hit impact, firing sound and visuals, explosions with their marks, the
 * critical-hit effect and turret rotation parameters. Each component is created on the entity and
 * initialized from weapon common data, distance weakening and SFX data captured at construction.
 */
package alternativa.tanks.battle.weapons.types.smoky

import alternativa.tanks.battle.weapons.components.RotatingTurretParamsCalculator
import alternativa.tanks.battle.weapons.components.ShotDustEffectComponent
import alternativa.tanks.battle.weapons.components.ShotSoundComponent
import alternativa.tanks.battle.weapons.components.TargetHitImpactComponent
import alternativa.tanks.battle.weapons.components.WeaponLifecycle
import alternativa.tanks.battle.weapons.components.WeaponRecoilEffectComponent
import alternativa.tanks.battle.weapons.effects.components.ExplosionEffectsComponent
import alternativa.tanks.battle.weapons.effects.components.ExplosionMarkComponent
import alternativa.tanks.battle.weapons.types.smoky.components.SmokyCriticalHitEffectComponent
import alternativa.tanks.battle.weapons.types.smoky.components.SmokyMuzzleFlashComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapon.smoky.sfx.SmokySFXData
import alternativa.tanks.models.weapon.weakening.DistanceWeakening

/**
 * Acts as a plain function on BattleEntity, so it can be combined with other entity configs. It
 * keeps only the data it was constructed with.
 */
class CommonSmokyConfig(
        private val commonData: WeaponCommonData,
        private val distanceWeakening: DistanceWeakening,
        private val sfxData: SmokySFXData,
        private val isLocal: Boolean
) : (BattleEntity) -> Unit {
    override fun invoke(entity: BattleEntity) {
        entity.createComponent<WeaponLifecycle>()
        // Recoil uses only the base recoil force from the common data.
        entity.createComponent(WeaponRecoilEffectComponent::class) {
            init(commonData.recoilForce)
        }
        // Hit impact receives both the base impact force and the distance weakening, so the force
        // applied can depend on range.
        entity.createComponent(TargetHitImpactComponent::class) {
            init(commonData.impactForce, distanceWeakening)
        }
        // isLocal reaches only the shot sound component in this setup.
        entity.createComponent(ShotSoundComponent::class) {
            init(sfxData.shotSound, isLocal)
        }
        entity.createComponent(ShotDustEffectComponent::class) {
            init(7)
        }
        entity.createComponent(SmokyMuzzleFlashComponent::class) {
            init(sfxData.muzzleFlashMaterial, sfxData.shotLightAnimation)
        }
        entity.createComponent(ExplosionEffectsComponent::class) {
            init(sfxData.hitLightAnimation, 110f, sfxData.explosionAnimation, sfxData.explosionSize, sfxData.explosionSound)
        }
        entity.createComponent(ExplosionMarkComponent::class) {
            init(sfxData.explosionMarkMaterial, 250f)
        }
        // The critical-hit effect receives the whole SFX data rather than selected fields.
        entity.createComponent(SmokyCriticalHitEffectComponent::class) {
            init(sfxData)
        }
        entity.createComponent<RotatingTurretParamsCalculator>()
    }
}
