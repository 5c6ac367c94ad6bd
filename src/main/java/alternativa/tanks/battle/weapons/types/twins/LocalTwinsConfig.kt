/*
 * Adds the components that let a locally controlled twins weapon fire: shot triggering and buff
 * cooldown, targeting with vertical auto-aiming, raycast shells, target highlighting and
 * auto-fire, and reload timing. Calling the config with an entity runs invoke, which creates the
 * components one after another inside apply and passes each its settings from the constructor
 * arguments. Besides the data objects, the Redux gateway reaches only the auto-fire highlighting
 * component, and the aim-assist settings reach only the targeting system.
 */
package alternativa.tanks.battle.weapons.types.twins

import alternativa.tanks.battle.weapons.CommonTargetingSystemComponent
import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.components.DiscreteShotModule
import alternativa.tanks.battle.weapons.components.DiscreteShotTrigger
import alternativa.tanks.battle.weapons.components.OnlyActiveWeaponFire
import alternativa.tanks.battle.weapons.components.ReloadTimeComponent
import alternativa.tanks.battle.weapons.components.ResistancePropertyComponent
import alternativa.tanks.battle.weapons.components.WeaponBuffCooldown
import alternativa.tanks.battle.weapons.components.WeaponReloadTimeStatus
import alternativa.tanks.battle.weapons.raycastshell.RaycastShellWeapon
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAiming
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapon.shared.shot.DiscreteShotCharacteristics
import alternativa.tanks.models.weapon.weakening.DistanceWeakening
import alternativa.tanks.models.weapons.targeting.AutoFireComponent
import alternativa.tanks.models.weapons.targeting.AutoFireHighlightedComponent
import alternativa.tanks.models.weapons.targeting.TargetHighlightingComponent

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.clients.html5.libraries.tanksservices.service.aimassist.AimAssistSettings
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty

import tanks.client.lobby.redux.TOState

class LocalTwinsConfig(
    private val gateway: ReduxToModelGateway<TOState>,
    private val weaponCommonData: WeaponCommonData,
    private val reloadTime: DiscreteShotCharacteristics,
    private val autoAiming: VerticalAutoAiming,
    private val distanceWeakening: DistanceWeakening,
    private val aimAssistSettings: AimAssistSettings
) : (BattleEntity) -> Unit {

    companion object {
        /**
         * Float value of 1,000,000, passed to the targeting system as its distance argument next
         * to the distance weakening's full-damage distance.
         */
        private const val MAX_DISTANCE = 1e6f
    }

    override fun invoke(entity: BattleEntity) {
        entity.apply {
            createComponent(WeaponBuffCooldown::class) {
                init(weaponCommonData.buffShotCooldownMs)
            }
            createComponent<WeaponTrigger>()
            createComponent<DiscreteShotTrigger>()
            createComponent(DiscreteShotModule::class) {
                init(2)
            }
            createComponent(CommonTargetingSystemComponent::class) {
                // The targeting system gets the vertical auto-aiming, the fixed large distance,
                // the distance up to which full damage applies, a true flag and the aim-assist
                // settings.
                init(autoAiming, MAX_DISTANCE, distanceWeakening.fullDamageDistance, true, aimAssistSettings)
            }
            createComponent<RaycastShellWeapon>()
            createComponent(TargetHighlightingComponent::class) {
                // Highlighting range is taken from the common weapon data rather than from the
                // distance weakening.
                init(weaponCommonData.highlightDistance, false)
            }
            createComponent<AutoFireComponent>()
            createComponent(AutoFireHighlightedComponent::class) {
                init(gateway, false)
            }
            createComponent<OnlyActiveWeaponFire>()
            createComponent(ReloadTimeComponent::class) {
                init(reloadTime)
            }
            createComponent<WeaponReloadTimeStatus>()
            createComponent(ResistancePropertyComponent::class) {
                // Ties the weapon to the twins resistance item property.
                init(ItemProperty.TWINS_RESISTANCE)
            }
        }
    }
}
