/*
 * Attaches to a battle entity the shotgun components fed only by weapon data, sound and effect
 * settings, pellet directions and a flag. One invoke call adds lifecycle, recoil, hit impact,
 * dust, shot sound, shot effects, turret parameter and buff cooldown components in a single pass.
 * The same DistanceWeakening serves two components: the whole object goes to the hit impact, its
 * distance alone to the shot effects.
 */
package alternativa.tanks.battle.weapons.types.shotgun.config

import alternativa.tanks.battle.weapons.components.RotatingTurretParamsCalculator
import alternativa.tanks.battle.weapons.components.ShotDustEffectComponent
import alternativa.tanks.battle.weapons.components.ShotSoundComponent
import alternativa.tanks.battle.weapons.components.TargetHitImpactComponent
import alternativa.tanks.battle.weapons.components.WeaponBuffCooldown
import alternativa.tanks.battle.weapons.components.WeaponLifecycle
import alternativa.tanks.battle.weapons.components.WeaponRecoilEffectComponent
import alternativa.tanks.battle.weapons.types.shotgun.PelletDirectionCalculator
import alternativa.tanks.battle.weapons.types.shotgun.ShotgunShotEffectsComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapon.weakening.DistanceWeakening

import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.sfx.ShotgunSFXCC

/**
 * As a function from BattleEntity to Unit, it keeps its constructor values and reads them only
 * when invoked, once for each entity it is applied to.
 */
class CommonShotgunConfig(
        private val commonData: WeaponCommonData,
        private val distanceWeakening: DistanceWeakening,
        private val sfx: ShotgunSFXCC,
        private val pelletDirectionCalculator: PelletDirectionCalculator,
        private val isLocal: Boolean
) : (BattleEntity)->Unit {

    override fun invoke(entity: BattleEntity) {
        entity.createComponent<WeaponLifecycle>()
        entity.createComponent(WeaponRecoilEffectComponent::class) { init(commonData.recoilForce) }
        entity.createComponent(TargetHitImpactComponent::class) { init(commonData.impactForce, distanceWeakening) }

        // The dust effect gets a fixed 7 rather than a value from the constructor data.
        entity.createComponent(ShotDustEffectComponent::class) { init(7) }
        // isLocal is used only here, so the local flag affects the shot sound alone.
        entity.createComponent(ShotSoundComponent::class) { init(sfx.shotSound.audioData, isLocal) }
        entity.createComponent(ShotgunShotEffectsComponent::class) {
            // The shot effects get the full sfx settings plus the pellet direction calculator.
            init(pelletDirectionCalculator, distanceWeakening.distance, sfx)
        }

        entity.createComponent<RotatingTurretParamsCalculator>()
        // The cooldown comes from the common weapon data, so it is not set per shotgun here.
        entity.createComponent(WeaponBuffCooldown::class) { init(commonData.buffShotCooldownMs) }
    }

}
