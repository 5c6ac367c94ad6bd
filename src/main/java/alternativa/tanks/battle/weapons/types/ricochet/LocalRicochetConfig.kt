/*
 * Acts as a function that fits the local ricochet weapon entity with its firing, aiming and
 * resource components. One invoke call creates targeting bound by shot distance and the maximum
 * ricochet count. It also adds trigger and discrete shot handling, raycast shells, target
 * highlighting with auto fire, and reload timing. An energy pool, a ricochet resistance property
 * and a buff shot cooldown complete the setup. Each component is initialised from the constructor
 * data, and invoke reads that data but never changes it.
 */
package alternativa.tanks.battle.weapons.types.ricochet

import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.components.DiscreteShotModule
import alternativa.tanks.battle.weapons.components.DiscreteShotTrigger
import alternativa.tanks.battle.weapons.components.OnlyActiveWeaponFire
import alternativa.tanks.battle.weapons.components.ReloadTimeComponent
import alternativa.tanks.battle.weapons.components.ResistancePropertyComponent
import alternativa.tanks.battle.weapons.components.WeaponBuffCooldown
import alternativa.tanks.battle.weapons.components.WeaponEnergy
import alternativa.tanks.battle.weapons.components.WeaponEnergyStatus
import alternativa.tanks.battle.weapons.raycastshell.RaycastShellWeapon
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAiming
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapon.ricochet.RicochetTargetingSystemComponent
import alternativa.tanks.models.weapon.shared.shot.DiscreteShotCharacteristics
import alternativa.tanks.models.weapons.targeting.AutoFireComponent
import alternativa.tanks.models.weapons.targeting.AutoFireHighlightedComponent
import alternativa.tanks.models.weapons.targeting.TargetHighlightingComponent

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.clients.html5.libraries.tanksservices.service.aimassist.AimAssistSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.ricochet.RicochetCC
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty

import tanks.client.lobby.redux.TOState

class LocalRicochetConfig(
        private val gateway: ReduxToModelGateway<TOState>,
        private val weaponCommonData: WeaponCommonData,
        private val ricochetCC: RicochetCC,
        private val autoAiming: VerticalAutoAiming,
        private val reloadTimeMs: DiscreteShotCharacteristics,
        private val aimAssistSettings: AimAssistSettings
) : (BattleEntity) -> Unit {

    override fun invoke(entity: BattleEntity) {
        entity.createComponent(RicochetTargetingSystemComponent::class) {
            // Targeting takes the range and ricochet limit from the ricochet parameters, plus the
            // vertical auto aiming and the aim assist settings.
            init(autoAiming, ricochetCC.shotDistance, ricochetCC.maxRicochetCount, aimAssistSettings)
        }
        entity.createComponent<WeaponTrigger>()
        entity.createComponent<DiscreteShotTrigger>()
        entity.createComponent<DiscreteShotModule>()
        entity.createComponent<RaycastShellWeapon>()
        entity.createComponent(TargetHighlightingComponent::class) {
            // Highlighting reaches as far as the common highlight distance, and the second
            // argument is passed as false.
            init(weaponCommonData.highlightDistance, false)
        }
        entity.createComponent(AutoFireHighlightedComponent::class) {
            // The lobby state gateway is used only here, where it is handed to the highlighted
            // auto fire component together with false.
            init(gateway, false)
        }
        entity.createComponent<AutoFireComponent>()
        entity.createComponent<OnlyActiveWeaponFire>()
        entity.createComponent(ReloadTimeComponent::class) {
            // reloadTimeMs holds shot characteristics, not a bare number, and is passed whole to
            // the reload component.
            init(reloadTimeMs)
        }
        entity.createComponent(WeaponEnergy::class) {
            // Capacity, cost per shot and recharge speed all come from the ricochet parameters,
            // not from the common weapon data.
            init(ricochetCC.energyCapacity, ricochetCC.energyPerShot, ricochetCC.energyRechargeSpeed)
        }
        entity.createComponent<WeaponEnergyStatus>()
        entity.createComponent(ResistancePropertyComponent::class) {
            // Ties this weapon to the ricochet resistance item property.
            init(ItemProperty.RICOCHET_RESISTANCE)
        }
        entity.createComponent(WeaponBuffCooldown::class) {
            // The buff shot cooldown comes from the common weapon data rather than from the
            // ricochet parameters.
            init(weaponCommonData.buffShotCooldownMs)
        }
    }
}
