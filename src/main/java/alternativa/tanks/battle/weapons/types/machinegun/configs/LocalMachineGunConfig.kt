/*
 * Adds the components that only a locally controlled machine gun tank needs: fire triggers,
 * ricochet targeting, firing status, the shooting module, target highlighting, auto fire, buff
 * cooldown and a model callback. Like the common config, the class is a (BattleEntity) -> Unit.
 * Invoking it on an entity creates each component and initialises it from the constructor values.
 * Several components are driven by the CC's range and ricochet data and the common data's
 * distances and cooldowns.
 */
package alternativa.tanks.battle.weapons.types.machinegun.configs

import alternativa.client.type.IGameObject
import alternativa.tanks.battle.weapons.ContinuousFireTrigger
import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.components.OnlyActiveWeaponFire
import alternativa.tanks.battle.weapons.components.ResistancePropertyComponent
import alternativa.tanks.battle.weapons.components.WeaponBuffCooldown
import alternativa.tanks.battle.weapons.raycastshell.RaycastShellWeapon
import alternativa.tanks.battle.weapons.types.machinegun.components.MachineGunShootingModule
import alternativa.tanks.battle.weapons.types.machinegun.components.MachineGunStatus
import alternativa.tanks.battle.weapons.types.machinegun.components.MachineGunWeaponModelCallback
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAiming
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapon.ricochet.RicochetTargetingSystemComponent
import alternativa.tanks.models.weapon.shared.shot.DiscreteShotCharacteristics
import alternativa.tanks.models.weapons.targeting.AutoFireComponent
import alternativa.tanks.models.weapons.targeting.TargetHighlightingComponent

import projects.tanks.clients.html5.libraries.tanksservices.service.aimassist.AimAssistSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.machinegun.MachineGunModelServer
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.machinegun.cc.MachineGunCC
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty

/**
 * group of components that needed only for local tank
 *
 * for description of params see [CommonMachineGunConfig]
 */
class LocalMachineGunConfig(
        private val machineGunCC: MachineGunCC,
        private val weaponCommonData: WeaponCommonData,
        private val autoAiming: VerticalAutoAiming,
        private val reloadTimeMs: DiscreteShotCharacteristics,
        private val aimAssistSettings: AimAssistSettings,
        private val server: MachineGunModelServer,
        private val weaponObject: IGameObject
) : (BattleEntity) -> Unit {
    /**
     * Unlike the common config, this method creates every component unconditionally.
     */
    override fun invoke(entity: BattleEntity) {
        entity.createComponent(OnlyActiveWeaponFire::class) {}
        entity.createComponent(RaycastShellWeapon::class) {}
        entity.createComponent(ResistancePropertyComponent::class) {
            this.init(ItemProperty.MACHINE_GUN_RESISTANCE)
        }
        entity.createComponent(RicochetTargetingSystemComponent::class) {
            // Math.min caps the ricochet count given to targeting at 1. A CC value of 3 gives 1
            // and a value of 0 stays 0, so targeting never receives more than one ricochet,
            // whatever the CC allows. Shot range comes straight from the CC.
            this.init(autoAiming, machineGunCC.shotRange, Math.min(1, machineGunCC.maxRicochetCount), aimAssistSettings)
        }
        // The plain trigger is initialised with false, and a ContinuousFireTrigger is added next
        // to it.
        entity.createComponent(WeaponTrigger::class) { this.init(false) }
        entity.createComponent(ContinuousFireTrigger::class) {}
        entity.createComponent(MachineGunStatus::class) {
            this.init(machineGunCC)
        }
        entity.createComponent(MachineGunShootingModule::class) {
            // reloadTimeMs holds a DiscreteShotCharacteristics object, not a number. The common
            // config passes the same kind of object to the barrel rotation effect.
            this.init(reloadTimeMs)
        }
        // The highlighting range is the highlightDistance from the common weapon data.
        entity.createComponent(TargetHighlightingComponent::class) { init(weaponCommonData.highlightDistance, false) }
        entity.createComponent(AutoFireComponent::class) {}
        entity.createComponent(WeaponBuffCooldown::class) {
            // The cooldown value is the common data's buffShotCooldownMs, taken as is.
            this.init(weaponCommonData.buffShotCooldownMs)
        }
        entity.createComponent(MachineGunWeaponModelCallback::class) {
            // The callback is built from the weapon game object and the MachineGunModelServer
            // passed into this config.
            this.init(weaponObject, server)
        }
    }
}
