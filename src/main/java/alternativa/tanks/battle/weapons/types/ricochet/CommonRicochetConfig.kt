/*
 * Acts as a function that fits a ricochet weapon entity with the components it shares in every
 * setup. These are its lifecycle, recoil from the common recoil force, shot dust, shot sound, a
 * plane muzzle flash, a shell factory and turret parameter calculation. Each invoke call creates
 * and initialises these from the constructor data. Of that data, isLocal reaches only the shot
 * sound.
 */
package alternativa.tanks.battle.weapons.types.ricochet

import alternativa.tanks.battle.weapons.components.PlaneMuzzleFlashEffects
import alternativa.tanks.battle.weapons.components.RotatingTurretParamsCalculator
import alternativa.tanks.battle.weapons.components.ShotDustEffectComponent
import alternativa.tanks.battle.weapons.components.ShotSoundComponent
import alternativa.tanks.battle.weapons.components.WeaponLifecycle
import alternativa.tanks.battle.weapons.components.WeaponRecoilEffectComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapon.ricochet.RicochetSFXData
import alternativa.tanks.models.weapon.weakening.DistanceWeakening

import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.ricochet.RicochetCC

class CommonRicochetConfig(
        private val ricochetCC: RicochetCC,
        private val weaponCommonData: WeaponCommonData,
        private val distanceWeakening: DistanceWeakening,
        private val sfxData: RicochetSFXData,
        private val additionalShellConfig: ((BattleEntity) -> Unit)? = null,
        private val isLocal: Boolean
) : (BattleEntity) -> Unit {

    override fun invoke(entity: BattleEntity) {
        entity.createComponent<WeaponLifecycle>()
        entity.createComponent(WeaponRecoilEffectComponent::class) {
            this.init(weaponCommonData.recoilForce)
        }
        entity.createComponent(ShotDustEffectComponent::class) {
            this.init(1)
        }
        entity.createComponent(ShotSoundComponent::class) {
            this.init(sfxData.shotSound, isLocal)
        }
        entity.createComponent(PlaneMuzzleFlashEffects::class) {
            // MUZZLE_FLASH_SIZE is passed for two arguments in a row, and the flash duration
            // follows it.
            init(sfxData.muzzleFlashMaterial, sfxData.muzzleFlashLightAnimation, MUZZLE_FLASH_SIZE, MUZZLE_FLASH_SIZE, MUZZLE_FLASH_DURATION)
        }
        entity.createComponent(RicochetShellFactory::class) {
            // The optional extra shell configuration is passed on as it is, null included. The
            // impact force from the common weapon data goes with it.
            init(ricochetCC, sfxData, weaponCommonData.impactForce, distanceWeakening, additionalShellConfig)
        }
        entity.createComponent<RotatingTurretParamsCalculator>()
    }

    /**
     * Constants used only by the muzzle flash setup in invoke.
     */
    companion object {
        const val MUZZLE_FLASH_DURATION = 100
        const val MUZZLE_FLASH_SIZE = 150f
    }
}
