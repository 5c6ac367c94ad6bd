/*
 * Sets up the components that every gauss weapon entity needs, whether or not it is local.
 * Invoking it on a BattleEntity attaches recoil, muzzle flash, shell creation, shot sound,
 * antenna, power-shot, aiming-sound and ultra-skin shot effect components. Each is initialised
 * from the sfx data, common weapon data, distance weakening and gauss parameters given to the
 * constructor. Because the class is itself a function from entity to Unit, it can be passed
 * wherever an entity configurator is expected. isLocal and additionalShellConfig each reach
 * exactly one component.
 */
package alternativa.tanks.battle.weapons.types.gauss

import alternativa.tanks.battle.weapons.aiming.components.AimingSoundEffectsComponent
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.components.RotatingTurretParamsCalculator
import alternativa.tanks.battle.weapons.components.ShotSoundComponent
import alternativa.tanks.battle.weapons.components.WeaponLifecycle
import alternativa.tanks.battle.weapons.components.WeaponRecoilEffectComponent
import alternativa.tanks.battle.weapons.gauss.components.GaussShellFactory
import alternativa.tanks.battle.weapons.types.gauss.components.GaussAntennaEffectComponent
import alternativa.tanks.battle.weapons.types.gauss.components.GaussPowerShotComponent
import alternativa.tanks.battle.weapons.types.gauss.components.GaussPowerShotEffectsComponent
import alternativa.tanks.battle.weapons.types.gauss.components.MuzzleShotEffectComponent
import alternativa.tanks.battle.weapons.types.gauss.effects.GaussMuzzleEffect
import alternativa.tanks.battle.weapons.types.gauss.sfx.GaussSfxData
import alternativa.tanks.battle.weapons.types.thunder.components.GaussPowerUltraSkinShotEffectComponent
import alternativa.tanks.battle.weapons.types.thunder.components.GaussUltraSkinShotEffectComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapon.splash.toSplashParams
import alternativa.tanks.models.weapon.weakening.DistanceWeakening

import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.gauss.GaussCC

class CommonGaussConfig(
    private val sfxData: GaussSfxData,
    private val weaponCommonData: WeaponCommonData,
    private val distanceWeakening: DistanceWeakening,
    private val gaussCC: GaussCC,
    private val additionalShellConfig: ((BattleEntity) -> Unit)? = null,
    private val isLocal: Boolean
) : (BattleEntity) -> Unit {
    override fun invoke(entity: BattleEntity) {
        // The secondary splash params are converted once, before any component exists, and only
        // the power-shot component uses them.
        val secondarySplashParams = gaussCC.secondarySplashParams.toSplashParams()
        with(entity) {
            createComponent<WeaponLifecycle>()

            createComponent<WeaponRecoilEffectComponent> {
                init(weaponCommonData.recoilForce)
            }
            createComponent<RotatingTurretParamsCalculator>()

            // getComponent runs while this component is being configured, so the
            // GunParamsCalculator that the muzzle effect uses must already be available on the
            // entity when invoke reaches this line.
            createComponent<MuzzleShotEffectComponent> {
                init(
                    GaussMuzzleEffect(sfxData, entity.getComponent<GunParamsCalculator>()),
                    sfxData.primaryShotLightAnimation
                )
            }
            // The shell factory gets the gauss params, sfx data, distance weakening, impact force
            // and the optional shell configurator, which stays null when the caller supplies none.
            createComponent<GaussShellFactory> {
                init(
                    gaussCC, sfxData, distanceWeakening, weaponCommonData.impactForce, additionalShellConfig
                )
            }

            createComponent<ShotSoundComponent> {
                // Only the shot sound component receives isLocal.
                init(sfxData.primaryShotSound, isLocal)
            }

            createComponent<GaussAntennaEffectComponent> {
                init(sfxData)
            }

            // The power shot gets the raw gauss params together with the splash params converted
            // at the top of invoke.
            createComponent<GaussPowerShotComponent> {
                init(gaussCC, secondarySplashParams)
            }
            createComponent<GaussPowerShotEffectsComponent> {
                init(sfxData)
            }

            createComponent<AimingSoundEffectsComponent> {
                init(sfxData.startAimingSound, sfxData.targetLockSound, sfxData.targetLostSound)
            }

            // These two ultra-skin effect components are created without an init block, unlike
            // most of the components above.
            createComponent<GaussUltraSkinShotEffectComponent>()
            createComponent<GaussPowerUltraSkinShotEffectComponent>()
        }
    }
}
