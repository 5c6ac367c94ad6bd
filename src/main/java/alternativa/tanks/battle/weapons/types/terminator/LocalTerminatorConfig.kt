/*
 * Equips a battle entity with the components of a locally controlled Terminator weapon, passing
 * each one its settings from the constructor. The weapon component builds its state machine from
 * the Terminator parameters, and the targeting component shares the same vertical auto-aiming.
 * TerminatorLocalWeapon and TerminatorLocalShootingModule look up other components through the
 * entity. They expect GunParamsCalculator to be present already, and the weapon also expects
 * TankPhysicsComponent and TankComponent, none of which are created here.
 */
package alternativa.tanks.battle.weapons.types.terminator

import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.components.OnlyActiveWeaponFire
import alternativa.tanks.battle.weapons.components.ResistancePropertyComponent
import alternativa.tanks.battle.weapons.types.railgun.RailgunTargetingSystem
import alternativa.tanks.battle.weapons.types.striker.components.StrikerHUD
import alternativa.tanks.battle.weapons.types.striker.components.StrikerLocalLaserPointer
import alternativa.tanks.battle.weapons.types.terminator.components.TerminatorLocalShootingModule
import alternativa.tanks.battle.weapons.types.terminator.components.TerminatorLocalWeapon
import alternativa.tanks.battle.weapons.types.terminator.components.TerminatorSwitchBarrelModule
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAiming
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapon.shared.shot.DiscreteShotCharacteristics
import alternativa.tanks.models.weapons.targeting.AutoFireComponent
import alternativa.tanks.models.weapons.targeting.AutoFireHighlightedComponent
import alternativa.tanks.models.weapons.targeting.TargetHighlightingComponent

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.clients.html5.libraries.tanksservices.service.aimassist.AimAssistSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.terminator.TerminatorCC
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty

import tanks.client.lobby.redux.TOState

/**
 * As a (BattleEntity) -> Unit it can be used wherever an entity initialiser function is expected.
 * Each call adds a new set of components to the entity it is given.
 */
class LocalTerminatorConfig(
        private val gateway: ReduxToModelGateway<TOState>,
        private val weaponCommonData: WeaponCommonData,
        private val terminatorCC: TerminatorCC,
        private val reloadTimeMs: DiscreteShotCharacteristics,
        private val autoAiming: VerticalAutoAiming,
        private val aimAssistSettings: AimAssistSettings
) : (BattleEntity) -> Unit {

    override fun invoke(entity: BattleEntity) {
        entity.run {
            createComponent(WeaponTrigger::class)
            createComponent(TerminatorSwitchBarrelModule::class)
            createComponent(TerminatorLocalWeapon::class) {
                // Only the reload time is taken from the shot characteristics; the weapon
                // overwrites its copy when a WeaponReloadTimeChanged message arrives.
                init(terminatorCC, reloadTimeMs.reloadTimeMs, autoAiming)
            }
            createComponent(RailgunTargetingSystem::class) {
                // Uses the same autoAiming instance as the weapon, together with the weakening
                // coefficient of the primary parameters.
                init(autoAiming, terminatorCC.primaryCC.weakeningCoeff, aimAssistSettings)
            }
            createComponent(TargetHighlightingComponent::class) {
                init(weaponCommonData.highlightDistance, false)
            }
            createComponent(AutoFireHighlightedComponent::class) {
                init(gateway, true)
            }
            createComponent(AutoFireComponent::class)
            createComponent(TerminatorLocalShootingModule::class)
            createComponent(OnlyActiveWeaponFire::class)
            createComponent(StrikerHUD::class)
            createComponent(StrikerLocalLaserPointer::class)
            createComponent(ResistancePropertyComponent::class) {
                init(ItemProperty.TERMINATOR_RESISTANCE)
            }
        }
    }
}
