/*
 * Builds the local player's Terminator weapon on a battle entity by attaching its trigger, barrel
 * switching, weapon, targeting, highlighting, shooting, HUD, laser pointer and resistance
 * components. The config is itself a function of BattleEntity, so it can be passed and applied
 * wherever an entity initializer is expected.
 */
package alternativa.tanks.battle.weapons.types.railgun

import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.components.OnlyActiveWeaponFire
import alternativa.tanks.battle.weapons.components.ResistancePropertyComponent
import alternativa.tanks.battle.weapons.types.striker.components.StrikerHUD
import alternativa.tanks.battle.weapons.types.striker.components.StrikerLocalLaserPointer
import alternativa.tanks.battle.weapons.types.terminator.components.TerminatorLocalShootingModule
import alternativa.tanks.battle.weapons.types.terminator.components.TerminatorLocalWeapon
import alternativa.tanks.battle.weapons.types.terminator.components.TerminatorSwitchBarrelModule
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAiming
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapon.shared.shot.DiscreteShotCharacteristics
import alternativa.tanks.models.weapons.targeting.TargetHighlightingComponent
import projects.tanks.clients.html5.libraries.tanksservices.service.aimassist.AimAssistSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.terminator.TerminatorCC
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty

class LocalTerminatorConfig(
        private val weaponCommonData: WeaponCommonData,
        private val terminatorCC: TerminatorCC,
        private val reloadTimeMs: DiscreteShotCharacteristics,
        private val autoAiming: VerticalAutoAiming,
        private val aimAssistSettings: AimAssistSettings
) : (BattleEntity) -> Unit {
    /**
     * Each createComponent block calls init on the new component with values taken from the
     * constructor arguments.
     */
    override fun invoke(entity: BattleEntity) {
        entity.createComponent<WeaponTrigger>()
        entity.createComponent<TerminatorSwitchBarrelModule>()
        entity.createComponent<TerminatorLocalWeapon> {
            // Only the reloadTimeMs field of the shot characteristics reaches the weapon, and the
            // same autoAiming instance is also given to the targeting system.
            init(terminatorCC, reloadTimeMs.reloadTimeMs, autoAiming)
        }
        entity.createComponent<RailgunTargetingSystem> {
            // The targeting system takes its weakening coefficient from the primary settings of
            // the Terminator configuration.
            init(autoAiming, terminatorCC.primaryCC.weakeningCoeff, aimAssistSettings)
        }
        entity.createComponent<TargetHighlightingComponent> {
            init(weaponCommonData.highlightDistance)
        }
        entity.createComponent<TerminatorLocalShootingModule>()
        entity.createComponent<OnlyActiveWeaponFire>()
        // The HUD and laser pointer are Striker components reused for this weapon.
        entity.createComponent<StrikerHUD>()
        entity.createComponent<StrikerLocalLaserPointer>()
        entity.createComponent<ResistancePropertyComponent> {
            // Resistance is looked up under the TERMINATOR_RESISTANCE item property.
            init(ItemProperty.TERMINATOR_RESISTANCE)
        }
    }
}
