/*
 * Attaches to a battle entity the components a twins weapon needs whoever controls it: lifecycle,
 * recoil, muzzle and dust effects, shot sound, shell creation and turret parameter calculation.
 * The config is a function object, so calling it with an entity runs invoke, which creates each
 * component in turn and feeds it values taken from the constructor arguments.
 */
package alternativa.tanks.battle.weapons.types.twins

import alternativa.tanks.battle.weapons.components.RotatingTurretParamsCalculator
import alternativa.tanks.battle.weapons.components.ShotDustEffectComponent
import alternativa.tanks.battle.weapons.components.ShotSoundComponent
import alternativa.tanks.battle.weapons.components.WeaponLifecycle
import alternativa.tanks.battle.weapons.components.WeaponRecoilEffectComponent
import alternativa.tanks.battle.weapons.types.twins.components.TwinsMuzzleEffects
import alternativa.tanks.battle.weapons.types.twins.components.TwinsShellFactory
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapon.twins.TwinsSFXData
import alternativa.tanks.models.weapon.weakening.DistanceWeakening

import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.twins.TwinsCC

/**
 * additionalShellConfig defaults to null and is forwarded unchanged to the shell factory as the
 * last argument of its init.
 */
class CommonTwinsConfig(
    private val twinsCC: TwinsCC,
    private val sfxData: TwinsSFXData,
    private val commonData: WeaponCommonData,
    private val distanceWeakening: DistanceWeakening,
    private val additionalShellConfig: ((BattleEntity) -> Unit)? = null,
    private val isLocal: Boolean
) : (BattleEntity) -> Unit {

    override fun invoke(entity: BattleEntity) {
        entity.apply {
            createComponent<WeaponLifecycle>()
            createComponent(WeaponRecoilEffectComponent::class) {
                init(commonData.recoilForce)
            }
            createComponent(TwinsMuzzleEffects::class) {
                init(sfxData)
            }
            createComponent(ShotDustEffectComponent::class) {
                init(1)
            }
            createComponent(ShotSoundComponent::class) {
                // isLocal reaches only the shot sound component here, so it is the one component
                // whose setup depends on that flag.
                init(sfxData.shotSound, isLocal)
            }
            createComponent(TwinsShellFactory::class) {
                init(twinsCC, sfxData, commonData.impactForce, distanceWeakening, additionalShellConfig)
            }
            createComponent<RotatingTurretParamsCalculator>()
        }
    }
}
