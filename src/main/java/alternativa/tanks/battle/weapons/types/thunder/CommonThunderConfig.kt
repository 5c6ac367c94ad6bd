/*
 * Function object that, when invoked on a battle entity, attaches the shared set of Thunder weapon
 * components and initializes each one from the constructor's data. Forces come from commonData,
 * the same distance weakening goes to the hit, splash and shell components, and the sound and
 * visual components get the SFX data. Splash impact is added only when splashParams is non-null,
 * and additionalShellConfig is handed on to the shell factory.
 */
package alternativa.tanks.battle.weapons.types.thunder

import alternativa.tanks.battle.weapons.components.RotatingTurretParamsCalculator
import alternativa.tanks.battle.weapons.components.ShotDustEffectComponent
import alternativa.tanks.battle.weapons.components.ShotSoundComponent
import alternativa.tanks.battle.weapons.components.SplashImpactComponent
import alternativa.tanks.battle.weapons.components.TargetHitImpactComponent
import alternativa.tanks.battle.weapons.components.WeaponLifecycle
import alternativa.tanks.battle.weapons.components.WeaponRecoilEffectComponent
import alternativa.tanks.battle.weapons.types.thunder.components.ThunderShellFactory
import alternativa.tanks.battle.weapons.types.thunder.components.ThunderShotEffectComponent
import alternativa.tanks.battle.weapons.types.thunder.components.UltraSkinShotEffectComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapon.splash.SplashParams
import alternativa.tanks.models.weapon.thunder.ThunderSFXData
import alternativa.tanks.models.weapon.weakening.DistanceWeakening
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.thunder.ThunderCC

/**
 * isLocal reaches only the shot sound component; additionalShellConfig defaults to null and is
 * passed through unchanged.
 */
class CommonThunderConfig(
        private val thunderCC: ThunderCC,
        private val commonData: WeaponCommonData,
        private val distanceWeakening: DistanceWeakening,
        private val splashParams: SplashParams?,
        private val sfxData: ThunderSFXData,
        private val isLocal: Boolean,
        private val additionalShellConfig: ((BattleEntity) -> Unit)? = null
) : (BattleEntity) -> Unit {

    /**
     * Each call creates one of each listed component on the given entity, and the config holds no
     * mutable state, so one instance can be invoked for several entities.
     */
    override fun invoke(entity: BattleEntity) {
        entity.createComponent(WeaponLifecycle::class) {}
        entity.createComponent(WeaponRecoilEffectComponent::class) {
            init(commonData.recoilForce)
        }
        entity.createComponent(TargetHitImpactComponent::class) {
            init(commonData.impactForce, distanceWeakening)
        }
        // A null splashParams builds the entity without a SplashImpactComponent; every other
        // component is created regardless.
        if (splashParams != null) {
            entity.createComponent(SplashImpactComponent::class) {
                init(splashParams, distanceWeakening)
            }
        }
        entity.createComponent(ShotSoundComponent::class) {
            init(sfxData.shotSound, isLocal)
        }
        entity.createComponent(ShotDustEffectComponent::class) {
            init(7)
        }
        entity.createComponent(ThunderShotEffectComponent::class) {
            init(sfxData, sfxData.shotLightAnimation)
        }
        entity.createComponent(UltraSkinShotEffectComponent::class) {}
        entity.createComponent(RotatingTurretParamsCalculator::class) {}
        entity.createComponent(ThunderShellFactory::class) {
            // The shell factory gets commonData.impactForce, the same force given to
            // TargetHitImpactComponent, together with the shared distanceWeakening.
            init(thunderCC, sfxData, distanceWeakening, commonData.impactForce, additionalShellConfig)
        }
    }

}
