/*
 * Attaches to a battle entity the machine gun components shared by local and remote tanks. The
 * class is itself a (BattleEntity) -> Unit, so calling it with an entity creates each component
 * and runs that component's init block with the values held from the constructor. The machine gun
 * CC and the SFX data feed several components. The distance weakening goes to both the splash part
 * and the shell factory.
 */
package alternativa.tanks.battle.weapons.types.machinegun.configs

import alternativa.tanks.battle.weapons.components.RotatingTurretParamsCalculator
import alternativa.tanks.battle.weapons.components.SplashImpactComponent
import alternativa.tanks.battle.weapons.components.WeaponLifecycle
import alternativa.tanks.battle.weapons.components.WeaponRecoilEffectComponent
import alternativa.tanks.battle.weapons.stream.components.StreamWeaponLifecycle
import alternativa.tanks.battle.weapons.types.machinegun.components.MachineGunBarrelRotationEffect
import alternativa.tanks.battle.weapons.types.machinegun.components.MachineGunGyroscope
import alternativa.tanks.battle.weapons.types.machinegun.components.MachineGunShellFactory
import alternativa.tanks.battle.weapons.types.machinegun.components.MachineGunSpinner
import alternativa.tanks.battle.weapons.types.machinegun.effects.MachineGunEffects
import alternativa.tanks.battle.weapons.types.machinegun.effects.MachineGunSFXData
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapon.shared.shot.DiscreteShotCharacteristics
import alternativa.tanks.models.weapon.splash.SplashParams
import alternativa.tanks.models.weapon.weakening.DistanceWeakening

import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.machinegun.cc.MachineGunCC

/**
 * group of components that common for local and remote tank
 *
 * @property commonData weapon common data
 * @property distanceWeakening distance weakening
 * @property splashParams splash params
 * @property machineGunCC weapon battle cc
 * @property sfx weapon sfx
 * @property reloadTimeMs discrete shot characteristics
 * @property additionalShellConfig optional additional shell config
 */
class CommonMachineGunConfig(
        private val commonData: WeaponCommonData,
        private val distanceWeakening: DistanceWeakening,
        private val splashParams: SplashParams?,
        private val machineGunCC: MachineGunCC,
        private val sfx: MachineGunSFXData,
        private val reloadTimeMs: DiscreteShotCharacteristics,
        private val additionalShellConfig: ((BattleEntity) -> Unit)? = null
) : (BattleEntity) -> Unit {
    /**
     * Each createComponent lambda runs with the new component as its receiver, so this.init
     * configures that component right after it is created.
     */
    override fun invoke(entity: BattleEntity) {
        entity.createComponent(WeaponLifecycle::class) {}
        entity.createComponent(StreamWeaponLifecycle::class) {}

        entity.createComponent(MachineGunSpinner::class) {
            this.init(machineGunCC)
        }
        entity.createComponent(MachineGunBarrelRotationEffect::class) {
            this.init(reloadTimeMs)
        }
        entity.createComponent(MachineGunGyroscope::class) {}
        entity.createComponent(MachineGunEffects::class) {
            this.init(machineGunCC, sfx)
        }
        entity.createComponent(WeaponRecoilEffectComponent::class) {
            // Recoil takes recoilForce from the common data, while the shell factory below takes
            // impactForce from the same object.
            this.init(commonData.recoilForce)
        }
        entity.createComponent(RotatingTurretParamsCalculator::class) {}
        // Splash is optional: with null splashParams no SplashImpactComponent is created, and
        // distanceWeakening then reaches only the shell factory.
        if (splashParams != null) {
            entity.createComponent(SplashImpactComponent::class) {
                this.init(splashParams, distanceWeakening)
            }
        }
        entity.createComponent(MachineGunShellFactory::class) {
            // additionalShellConfig is handed over unchanged, so the factory receives null
            // whenever the caller relied on the constructor default.
            this.init(machineGunCC, sfx, distanceWeakening, commonData.impactForce, additionalShellConfig)
        }
    }
}
